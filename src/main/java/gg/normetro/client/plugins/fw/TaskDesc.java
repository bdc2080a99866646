/*
 * Read at run time from each task's class by TaskManager to sort the task, to end the tick after
 * it acts and to name it; getAnnotation gives null for a class without it.
 */
package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a task and places it in the task manager's order: a higher priority runs first, and a blocking task
 * that acts ends the tick.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{
	String name();

	int priority();

	boolean blocking() default false;
}
