/*
 * Per-round state that update refreshes once a tick from the client, the inventory and the
 * plug-in's HUD readings, and that tasks read and set between updates. The spots are built once,
 * on the first instanced tick without spots, from the nearest mast, the southernmost mast and the
 * side of the mast the player stands on; they stay until refresh clears them. A rise in fires or a
 * change in boss state turns on flags that stay on until cleared, and the primary and secondary
 * counts only grow.
 */
package rennora.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.time.Duration;
import java.time.Instant;
import java.util.Comparator;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

/**
 * The round's state, read by every task: the spots, built from the mast once the player is in the instance,
 * the round's flags, and the counts that the stats overlay shows.
 */
@Singleton
public class TaskContext
{
	private static final int HARPOON = 311;
	private static final int SPECIAL_HARPOON = 21028;
	private static final int ROPE = 954;
	private static final int FILLED_BUCKET = 3727;
	private static final int FIRE = 8643;
	private static final int RAW_FISH = 25564;

	/**
	 * Matches the value SquireRennora.getState gives for a boss open to the harpoon.
	 */
	private static final int BOSS_OPEN = 1;
	/**
	 * A wave stays incoming for this many update calls after the chat warning.
	 */
	private static final int WAVE_TICKS = 10;
	/**
	 * Gives getArea a square 21 tiles wide.
	 */
	private static final int AREA_RADIUS = 10;
	private static final int LOW_THRESHOLD = 20;
	private static final int HIGH_THRESHOLD = 50;

	private final Client client;
	private final SquireRennora rennora;
	private final SquireRennoraConfig config;

	@Getter
	private final Timer timer = new Timer();
	@Getter
	private RennoraSpots spots;
	@Setter
	private boolean active;
	@Setter
	private boolean fireNearby;
	private boolean gameOver;
	private int waveTicks;
	private int lastRawFish;
	private int lastFireCount;
	private int lastState;
	@Getter
	private int primaryCount;
	@Getter
	private int secondaryCount;

	@Inject
	TaskContext(Client client, SquireRennora rennora, SquireRennoraConfig config)
	{
		this.client = client;
		this.rennora = rennora;
		this.config = config;
	}

	/**
	 * Case-insensitive, so "Broken mast" and "Mast" both match.
	 */
	private static boolean isMast(TileObject object)
	{
		return object.getName().toLowerCase().contains("mast");
	}

	/** Reads the world once a tick. */
	public void update()
	{
		boolean instanced = client.isInInstancedRegion();
		// Only looked for while no spots exist, so the spots stay fixed for the round.
		TileObject mast = instanced && spots == null ? getNearestMast() : null;
		if (mast != null)
		{
			TileObject southern = TileObjects.getAll(TaskContext::isMast).stream()
				.min(Comparator.comparingInt(object -> object.getWorldLocation().getY()))
				.get();
			spots = new RennoraSpots(mast.getWorldLocation(), southern.getWorldLocation(),
				Players.getLocal().getWorldLocation().getX() < mast.getWorldLocation().getX());
		}

		int rawFish = Inventory.getCount(RAW_FISH);
		// Only gains are added, so using up a raw fish never lowers the count: 0 to 2 adds 2, 2 to
		// 1 adds 0, and 1 to 2 adds 1, for a total of 3.
		secondaryCount += Math.max(0, rawFish - lastRawFish);
		lastRawFish = rawFish;

		int fires = getFireCount();
		// Only a rise in the number of fires turns this on; only the setter, reset or refresh
		// turns it off.
		if (fires > lastFireCount)
		{
			fireNearby = true;
		}
		lastFireCount = fires;

		int state = rennora.getState();
		// Set on the tick the state becomes 1, not on each tick it stays 1, so a task that clears
		// it keeps it clear until the boss closes and opens again.
		if (state == BOSS_OPEN && lastState != BOSS_OPEN)
		{
			active = true;
		}
		lastState = state;

		if (waveTicks > 0)
		{
			waveTicks--;
		}

		// A missing HUD also reads as energy 0; the gameOver guard makes each round count only
		// once.
		if (instanced && spots != null && !gameOver && rennora.getEnergy() == 0)
		{
			gameOver = true;
			primaryCount++;
		}
	}

	/** Forgets the last round, in the lobby. */
	public void refresh()
	{
		spots = null;
		gameOver = false;
		reset();
	}

	public void reset()
	{
		active = false;
		waveTicks = 0;
		fireNearby = false;
	}

	public void startWave()
	{
		waveTicks = WAVE_TICKS;
	}

	public boolean isRoundActive()
	{
		return active;
	}

	public boolean isFireHandlingEnabled()
	{
		return fireNearby;
	}

	public boolean isWaveIncoming()
	{
		return waveTicks > 0;
	}

	public boolean isEmergency()
	{
		return isWaveIncoming();
	}

	public boolean isPaused()
	{
		return isWaveIncoming();
	}

	public boolean isBusy()
	{
		return active || isWaveIncoming();
	}

	public boolean isGameOver()
	{
		return gameOver;
	}

	public boolean isInGame()
	{
		return client.isInInstancedRegion() && spots != null && !gameOver;
	}

	public boolean shouldFish()
	{
		return !config.solo() && isInGame() && !isBusy() && rennora.getFishCount() < config.numberOfFish();
	}

	public int getStateCode()
	{
		return rennora.getState();
	}

	public int getDetail()
	{
		return getStateCode();
	}

	public int getLowThreshold()
	{
		return LOW_THRESHOLD;
	}

	public int getHighThreshold()
	{
		return HIGH_THRESHOLD;
	}

	public boolean hasHarpoon()
	{
		return Inventory.contains(HARPOON, SPECIAL_HARPOON) || Equipment.contains(HARPOON, SPECIAL_HARPOON);
	}

	public boolean hasRope()
	{
		return Inventory.contains(ROPE);
	}

	public int getFilledBuckets()
	{
		return Inventory.getCount(FILLED_BUCKET);
	}

	public int getFireCount()
	{
		return NPCs.getAll(FIRE).size();
	}

	public TileObject getNearestMast()
	{
		return TileObjects.getNearest(TaskContext::isMast);
	}

	/** A square around the spots' anchor. */
	public WorldArea getArea()
	{
		// Needs the spots to be built; the corner is 10 tiles west and south of the anchor.
		return new WorldArea(spots.getAnchor().dx(-AREA_RADIUS).dy(-AREA_RADIUS), 2 * AREA_RADIUS + 1,
			2 * AREA_RADIUS + 1);
	}

	public boolean walkTo(WorldPoint tile)
	{
		Movement.walkTo(tile);
		return true;
	}

	public boolean walkTo(NPC npc)
	{
		return walkTo(npc.getWorldLocation());
	}

	public boolean interact(NPC npc, String action)
	{
		npc.interact(action);
		return true;
	}

	/** Time since the plug-in started. */
	public static class Timer
	{
		/**
		 * Taken when the Timer, and so the TaskContext holding it, is built.
		 */
		private final Instant start = Instant.now();

		public String toElapsedString()
		{
			long seconds = Duration.between(start, Instant.now()).getSeconds();
			// For 3725 seconds: 3725 / 3600 = 1, 3725 / 60 % 60 = 2 and 3725 % 60 = 5, giving
			// 01:02:05.
			return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
	}
}
