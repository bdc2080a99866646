/*
 * Tests the plug-in end to end. Each test writes a world file from a base world and extra lines,
 * starts the client on it and posts game ticks to the plug-in. It then checks the log of walks,
 * clicks and toggles, the current task's name and the context's flags. Several tests expect a
 * NullPointerException and check that a given task's class is on its stack, pinning down where
 * that task stops. Lines loaded after start change the world for later ticks.
 */
package gg.normetro.rennora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.overlay.RennoraInfoBox;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.RuneLite;
import net.runelite.client.ui.overlay.OverlayManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rennora.tasks.RennoraSpots;
import rennora.tasks.TaskContext;

/** Each test starts the plug-in in the stand-in client on a small world and reads what the tasks did. */
class SquireRennoraTest
{
	/**
	 * Not instanced, with the player two tiles east of the gangplank.
	 */
	private static final String[] LOBBY = {"instanced false", "player 3137 2840 0", "object 41305 3135 2840 0 1 1 Gangplank|Cross"};
	// The mast at 3200,3200 west of the player: the seventh spot is 3185,3187, the eighth 3177,3181.
	private static final String[] ROUND = {"instanced true", "player 3210 3200 0", "object 41004 3200 3200 0 1 1 Mast|Repair",
		"widget 437 45 Energy: 95%"};
	private static final String HARPOON = "equip 311";
	private static final String ROPE = "item 954 Rope";
	private static final String RAW_FISH = "item 25564 Raw fish|Eat";
	/**
	 * 0% makes getState report the boss open (1), and 50% makes it report the boss shut (2).
	 */
	private static final String BOSS_OPEN = "widget 437 35 Opening: 0%";
	private static final String BOSS_SHUT = "widget 437 35 Opening: 50%";

	@TempDir
	Path dir;

	private RuneLite start(String[] base, String... lines) throws Exception
	{
		Path world = dir.resolve("world.txt");
		// Base lines go first, so an extra player line replaces the base one, while extra items,
		// NPCs and objects are added.
		Files.write(world, Stream.concat(Arrays.stream(base), Arrays.stream(lines)).collect(Collectors.toList()));
		return RuneLite.start(world, 0);
	}

	// Posts ticks straight to the plug-in, so that an exception fails the test instead of being printed.
	private static List<String> tick(RuneLite runeLite, int ticks)
	{
		// Cleared first, so the returned live log holds only these ticks' actions.
		runeLite.client.log.clear();
		for (int i = 0; i < ticks; i++)
		{
			runeLite.plugin.onGameTick(new GameTick());
		}
		return runeLite.client.log;
	}

	private static void assertThrownBy(Class<?> task, RuneLite runeLite)
	{
		NullPointerException e = assertThrows(NullPointerException.class, () -> tick(runeLite, 1));
		// The frame check ties the exception to that task, not to another task or to the plug-in.
		assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(frame -> frame.getClassName().equals(task.getName())), e::toString);
	}

	private static TaskContext context(RuneLite runeLite)
	{
		return runeLite.injector.getInstance(TaskContext.class);
	}

	@Test
	void startsWithItsTasksAndOverlayAndStops() throws Exception
	{
		RuneLite runeLite = start(LOBBY);
		List<?> overlays = runeLite.injector.getInstance(OverlayManager.class).overlays;
		// One per entry in SquireRennora's task list.
		assertEquals(13, runeLite.plugin.getManager().getTasks().size());
		assertTrue(overlays.get(0) instanceof RennoraInfoBox);

		runeLite.plugin.shutDown();
		assertTrue(overlays.isEmpty());
		// The cleared manager leaves ticks with nothing to do.
		assertEquals(List.of(), tick(runeLite, 1));
	}

	@Test
	void settingOfBucketsToKeepDropsFilledBuckets() throws Exception
	{
		RuneLite runeLite = start(ROUND, HARPOON, ROPE, RAW_FISH, "item 3727 Bucket of water", "item 3727 Bucket of water",
			"item 3727 Bucket of water");
		// Three buckets against the default of four: nothing to do.
		assertEquals(List.of(), tick(runeLite, 1));

		runeLite.client.load("config numberOfBuckets 2");
		// Lowering the setting to two makes one bucket be interacted with, with a null action.
		assertEquals(List.of("interact Item 3727 null"), tick(runeLite, 1));
	}

	@Test
	void boardsFromEastOfThePlanksOnly() throws Exception
	{
		RuneLite runeLite = start(LOBBY, "config solo true");
		// Alone in the lobby east of the planks, the first tick clicks the gangplank and the
		// boarding task becomes current.
		assertEquals(List.of("interact GameObject 41305 3135,2840,0 null"), tick(runeLite, 1));
		assertEquals("Boarding ship", runeLite.plugin.getManager().getCurrentTask());

		// West of the planks BoardShipTask2 looks for an item named by a hidden string, finds none and stops.
		runeLite = start(LOBBY, "player 3134 2840 0");
		assertEquals(List.of(), tick(runeLite, 1));
		assertNull(runeLite.plugin.getManager().getCurrentTask());
	}

	@Test
	void buildsTheSpotsFromTheMast() throws Exception
	{
		RuneLite runeLite = start(ROUND, "player 3205 3200 0", "object 41004 3200 3190 0 1 1 Broken mast");
		// The player at 3205 is east of the nearer mast at 3200,3200, which anchors the spots; the
		// southern mast at 3200,3190 is the reference.
		tick(runeLite, 1);
		RennoraSpots spots = context(runeLite).getSpots();
		assertFalse(spots.isMirrored());
		assertEquals(new WorldPoint(3185, 3187, 0), spots.getSeventhSpot());
		assertEquals(new WorldPoint(3200, 3190, 0), spots.getReference());

		// West of the mast, the spots are mirrored.
		runeLite = start(ROUND, "player 3195 3200 0");
		tick(runeLite, 1);
		spots = context(runeLite).getSpots();
		assertTrue(spots.isMirrored());
		assertEquals(new WorldPoint(3208, 3215, 0), spots.getSeventhSpot());
	}

	@Test
	void gathersAHarpoonFromTheReferencePoint() throws Exception
	{
		RuneLite runeLite = start(ROUND, ROPE);
		// Without a harpoon, the first tick walks to the reference point, which with only one mast
		// is the mast itself.
		assertEquals(List.of("walkTo 3200,3200,0"), tick(runeLite, 1));
		assertEquals("Gathering harpoon", runeLite.plugin.getManager().getCurrentTask());
		// A crate at the fifth spot within reach is clicked; its hidden action is empty at run time.
		runeLite.client.load("object 5 3202 3207 0 1 1 Crate||Take");
		assertEquals(List.of("interact GameObject 5 3202,3207,0 null"), tick(runeLite, 1));

		// The item-name suffix is a hidden empty string: two items of any kind send it to a harpoon it lacks.
		runeLite.client.load(RAW_FISH);
		assertThrownBy(rennora.tasks.GatherHarpoonTask.class, runeLite);
	}

	@Test
	void gathersARopeFromTheReferencePointAndLetsTheTickGoOn() throws Exception
	{
		RuneLite runeLite = start(ROUND, HARPOON);
		// The walk is logged but the task reports no action, so no task becomes current.
		assertEquals(List.of("walkTo 3200,3200,0"), tick(runeLite, 1));
		assertNull(runeLite.plugin.getManager().getCurrentTask());
	}

	@Test
	void dropsAnExtraRope() throws Exception
	{
		RuneLite runeLite = start(ROUND, HARPOON, ROPE, ROPE, RAW_FISH);
		// With two ropes, one is interacted with, with a null action, and the drop task becomes
		// current.
		assertEquals(List.of("interact Item 954 null"), tick(runeLite, 1));
		assertEquals("Rid extras", runeLite.plugin.getManager().getCurrentTask());
	}

	@Test
	void fillingBucketsStopsOnAHiddenObjectName() throws Exception
	{
		RuneLite runeLite = start(ROUND, HARPOON, ROPE, "item 1925 Bucket");
		assertThrownBy(rennora.tasks.FillBuckets.class, runeLite);
	}

	@Test
	void newFiresTurnFireHandlingOnButNoneIsClickedWithoutItsHiddenAction() throws Exception
	{
		RuneLite runeLite = start(ROUND, HARPOON, ROPE, RAW_FISH, "config solo true", "widget 437 55 Storm: 40%",
			"npc 8643 3201 3201 0 Fire|Douse", "npc 8643 3202 3202 0 Fire|Douse");
		// Two fires where the last tick saw none turn the flag on during update, yet nothing is
		// clicked.
		assertEquals(List.of(), tick(runeLite, 1));
		assertTrue(context(runeLite).isFireHandlingEnabled());
	}

	@Test
	void repairingTheMastFindsNoMastByItsHiddenAction() throws Exception
	{
		RuneLite runeLite = start(ROUND, HARPOON, ROPE, RAW_FISH, "player 3203 3200 0");
		// Three tiles east of the mast, nothing acts and no task becomes current.
		assertEquals(List.of(), tick(runeLite, 1));
		assertNull(runeLite.plugin.getManager().getCurrentTask());
	}

	@Test
	void harpoonsThePoolAndGivesUpAloneOnLowEnergy() throws Exception
	{
		RuneLite runeLite = start(ROUND, HARPOON, ROPE, RAW_FISH, BOSS_OPEN, "player 3210 3200 0 animation 832", "run off 80",
			"npc 10571 3185 3187 0 Storm cloud|Harpoon");
		// Run is off at 80 energy, so the first tick turns it on and walks to the pool at the
		// seventh spot; the second tick clicks the pool with an empty action.
		assertEquals(List.of("toggleRun on", "walkTo 3185,3187,0"), tick(runeLite, 1));
		assertEquals(List.of("interact NPC 10571 3185,3187,0 "), tick(runeLite, 1));
		assertEquals(List.of(), tick(runeLite, 1));
		// Set by update on the tick the boss first reads open.
		assertTrue(context(runeLite).isRoundActive());

		// With no pool in sight it walks back to the seventh spot, and there it waits.
		runeLite = start(ROUND, HARPOON, ROPE, RAW_FISH, BOSS_OPEN);
		assertEquals(List.of("walkTo 3185,3187,0"), tick(runeLite, 1));
		assertEquals(List.of(), tick(runeLite, 1));

		runeLite = start(ROUND, HARPOON, BOSS_OPEN, "config solo true", "widget 437 45 Energy: 10%",
			"npc 10571 3185 3187 0 Storm cloud|Harpoon");
		// Alone at 10% energy, a task clears the flag that this tick's update set.
		tick(runeLite, 1);
		assertFalse(context(runeLite).isRoundActive());
	}

	@Test
	void fishesWithTheTeamTaskOrAloneWithTheSecond() throws Exception
	{
		String[] world = {HARPOON, ROPE, RAW_FISH, BOSS_SHUT, "npc 10569 3178 3182 0 Fish|Catch"};
		// The team task matches NPC names against a hidden string that is null.
		assertThrownBy(rennora.tasks.FishingTask.class, start(ROUND, world));

		RuneLite runeLite = start(ROUND, world);
		// The solo setting loaded after start applies from the next tick, and the second fishing
		// task clicks the fish.
		runeLite.client.load("config solo true");
		List<String> log = tick(runeLite, 1);
		assertEquals(1, log.size());
		assertTrue(log.get(0).startsWith("interact NPC 10569 3178,3182,0 "), log.get(0));
		assertEquals(List.of(), tick(runeLite, 1), "already fishing that NPC");
	}

	@Test
	void cooksByWalkingToTheEighthSpot() throws Exception
	{
		// Two raw fish reach numberOfFish 2 with cooking on, so the cook task walks to the eighth
		// spot.
		RuneLite runeLite = start(ROUND, HARPOON, ROPE, RAW_FISH, RAW_FISH, "config cookFish true", "config numberOfFish 2");
		assertEquals(List.of("walkTo 3177,3181,0"), tick(runeLite, 1));
		assertEquals("Cooking fish", runeLite.plugin.getManager().getCurrentTask());

		// In the danger area, with no spot object found by its hidden action, it still walks to the eighth spot.
		runeLite.client.load("object 41006 3176 3180 0 3 3 Danger area");
		assertEquals(List.of("walkTo 3177,3181,0"), tick(runeLite, 1));
	}

	@Test
	void spendsAFullSpecialAttackInAnActiveRound() throws Exception
	{
		RuneLite runeLite = start(ROUND, ROPE, RAW_FISH, BOSS_OPEN, "equip 21028", "spec 100", "config solo true");
		// A full special attack, with the special harpoon equipped and the boss open, turns the
		// special attack on.
		assertEquals(List.of("toggleSpec"), tick(runeLite, 1));
	}

	@Test
	void statsOverlayStopsOnItsHiddenFormatUnlessPaintIsDisabled() throws Exception
	{
		RuneLite runeLite = start(LOBBY);
		RennoraInfoBox infoBox = (RennoraInfoBox) runeLite.injector.getInstance(OverlayManager.class).overlays.get(0);
		BufferedImage frame = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		// With paint on, render throws; with disablePaint set, it returns null.
		assertThrows(NullPointerException.class, () -> infoBox.render(frame.createGraphics()));

		runeLite.client.load("config disablePaint true");
		assertNull(infoBox.render(frame.createGraphics()));
	}

	/**
	 * Acts once, then sleeps two ticks. Its priority of 2000 puts it ahead of the plug-in's tasks
	 * in this test, and because it blocks, each tick in which it acts ends there.
	 */
	@TaskDesc(name = "Sleeping", priority = 2000, blocking = true)
	static class Sleeper extends Task
	{
		private int runs;

		@Override
		public boolean run()
		{
			// Only the first run acts.
			if (runs++ > 0)
			{
				return false;
			}
			sleep(2);
			return true;
		}
	}

	@Test
	void managerRunsByPriorityStopsAfterABlockingTaskAndHoldsWhileItSleeps() throws Exception
	{
		RuneLite runeLite = start(ROUND, HARPOON, ROPE, ROPE, RAW_FISH, BOSS_SHUT, "config solo true",
			"npc 10569 3178 3182 0 Fish|Catch");
		runeLite.plugin.getManager().add(new Sleeper());
		// Tick 1: the sleeper acts and blocks. Ticks 2 and 3: its wait holds every task, so
		// nothing is logged.
		assertEquals(List.of(), tick(runeLite, 3));
		assertEquals("Sleeping", runeLite.plugin.getManager().getCurrentTask());

		// The rope drop does not block, so the fishing task acts in the same tick.
		List<String> log = tick(runeLite, 1);
		assertEquals("interact Item 954 null", log.get(0));
		assertTrue(log.get(1).startsWith("interact NPC 10569"), log.get(1));
		assertEquals("Fishing", runeLite.plugin.getManager().getCurrentTask());
	}

	@Test
	void roundFlagsAndCounts() throws Exception
	{
		// In the instance with no HUD the energy reads 0: the round is over at once, and counted once.
		RuneLite runeLite = start(ROUND, HARPOON, "config solo true", "widget 437 45 gone");
		TaskContext context = context(runeLite);
		tick(runeLite, 2);
		assertTrue(context.isGameOver());
		assertEquals(1, context.getPrimaryCount());

		// The lobby forgets the round; back in, the spots are built anew.
		runeLite.client.load("instanced false");
		// One lobby tick clears the spots and the game-over flag.
		tick(runeLite, 1);
		assertNull(context.getSpots());
		assertFalse(context.isGameOver());
		runeLite.client.load("instanced true");
		runeLite.client.load("widget 437 45 Energy: 60%");
		runeLite.client.load(BOSS_SHUT);
		tick(runeLite, 1);
		// With energy at 60 and the boss shut, the player is in the game and not busy.
		assertTrue(context.isInGame());
		assertFalse(context.isBusy());

		runeLite.client.load(RAW_FISH);
		runeLite.client.load(RAW_FISH);
		tick(runeLite, 1);
		// Removing index 1 leaves one raw fish: a drop that adds nothing.
		runeLite.client.inventory.remove(1);
		tick(runeLite, 1);
		runeLite.client.load(RAW_FISH);
		tick(runeLite, 1);
		assertEquals(3, context.getSecondaryCount());

		// A fire anywhere counts, however far it is from the player.
		runeLite.client.load("npc 8643 3230 3230 0 Fire|Douse");
		runeLite.client.load(BOSS_OPEN);
		tick(runeLite, 1);
		assertTrue(context.isFireHandlingEnabled());
		assertTrue(context.isRoundActive());

		// The text goes on past the warning, yet contains still finds it.
		runeLite.plugin.onChatMessage(new net.runelite.api.events.ChatMessage("A colossal wave closes in!"));
		assertTrue(context.isWaveIncoming() && context.isPaused() && context.isEmergency());
		// Ten updates count the wave down to zero.
		tick(runeLite, 10);
		assertFalse(context.isWaveIncoming());

		// Clears only the active, wave and fire flags.
		context.reset();
		assertFalse(context.isRoundActive() || context.isFireHandlingEnabled());
	}

	@Test
	void tileAndObstacleRules() throws Exception
	{
		RuneLite runeLite = start(ROUND, "object 41006 3190 3185 0 3 3 Danger area", "npc 8643 3201 3201 0 Fire|Douse");
		SquireRennora rennora = runeLite.plugin;
		// The 3-wide area at 3190 covers x 3190 to 3192.
		assertFalse(rennora.isValidTile(new WorldPoint(3192, 3187, 0)));
		assertTrue(rennora.isValidTile(new WorldPoint(3193, 3187, 0)));
		// With the player at 3210,3200, the east neighbour is nearest.
		assertEquals(new WorldPoint(3196, 3200, 0), rennora.getStandingTile(new NPC(10569, "Fish", new WorldPoint(3195, 3200, 0))));

		net.runelite.api.TileObject mast = context(runeLite).getNearestMast();
		assertTrue(rennora.isBlocked(mast));
		// The blocking fire is clicked with its first action, Douse.
		assertTrue(rennora.handleObstacle(mast));
		assertEquals(List.of("interact NPC 8643 3201,3201,0 Douse"), runeLite.client.log);

		// Two tiles off on both axes, the fire no longer blocks the mast.
		runeLite.client.npcs.get(0).setWorldLocation(new WorldPoint(3202, 3202, 0));
		assertFalse(rennora.isBlocked(mast));
	}
}
