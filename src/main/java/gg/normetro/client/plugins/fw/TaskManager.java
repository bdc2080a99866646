/*
 * Keeps the tasks sorted by TaskDesc priority and runs them each tick. It remembers the last task
 * that acted, so that task's wait can hold later ticks and its name can be shown.
 */
package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Runs the tasks, highest priority first, once a game tick. A task that acts becomes the current task; a
 * blocking one ends the tick, and while the current task waits no task runs.
 */
public class TaskManager
{
	private final List<Task> tasks = new ArrayList<>();
	private Task current;

	private static TaskDesc desc(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}

	public void add(Task task)
	{
		tasks.add(task);
		// Re-sorted on every add, highest first; List.sort is stable, so equal priorities keep the
		// order they were added in.
		tasks.sort(Comparator.comparingInt((Task t) -> desc(t).priority()).reversed());
	}

	public void clear()
	{
		tasks.clear();
		current = null;
	}

	public List<Task> getTasks()
	{
		return tasks;
	}

	public void tick()
	{
		// A waiting current task holds the whole tick, even for tasks ranked above it.
		if (current != null && current.isWaiting())
		{
			return;
		}
		for (Task task : tasks)
		{
			if (task.run())
			{
				// When several non-blocking tasks act in one tick, the last of them stays current.
				current = task;
				if (desc(task).blocking())
				{
					return;
				}
			}
		}
	}

	public String getCurrentTask()
	{
		return current == null ? null : desc(current).name();
	}
}
