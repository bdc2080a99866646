/*
 * Base of every bot step: TaskManager calls run() once a tick, and a task pauses by storing a tick
 * budget and a condition that isWaiting() spends one tick at a time.
 */
package gg.normetro.client.plugins.fw;

import java.util.function.BooleanSupplier;

/**
 * One step of a bot. {@link #run()} is called on the client thread every game tick; it returns true when the
 * task acted. A task waits by counting ticks, never by blocking the thread.
 */
public abstract class Task
{
	private int waitTicks;
	private BooleanSupplier waitCondition;

	public abstract boolean run();

	/** Waits the given number of game ticks. */
	protected void sleep(int ticks)
	{
		sleepWhile(ticks, () -> true);
	}

	/** Waits while the condition holds, at most the given number of game ticks. */
	protected void sleepWhile(int ticks, BooleanSupplier condition)
	{
		waitTicks = ticks;
		waitCondition = condition;
	}

	/** Spends one tick of the wait; false once the wait is over. */
	boolean isWaiting()
	{
		// Ticks are checked first, so a condition still null because the task never slept is never
		// called; after sleep(2) this gives true twice, then false.
		if (waitTicks <= 0 || !waitCondition.getAsBoolean())
		{
			waitTicks = 0;
			return false;
		}
		waitTicks--;
		return true;
	}
}
