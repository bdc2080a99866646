/*
 * Plug-in entry point that builds the task list at start-up, passes each game tick first to the
 * shared TaskContext and then to the TaskManager, and turns a chat warning into a wave flag. It
 * also gives the tasks helpers: HUD percentages read from widget texts, distance tests against the
 * local player, walking, clicking, and fire and danger-area checks. Every helper reads the live
 * scene, so its results can change from one tick to the next.
 */
package gg.normetro.rennora;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.rennora.overlay.RennoraInfoBox;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Locatable;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.SceneEntity;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

import rennora.tasks.BoardShipTask;
import rennora.tasks.BoardShipTask2;
import rennora.tasks.CookFishTask;
import rennora.tasks.FillBuckets;
import rennora.tasks.FishingTask;
import rennora.tasks.FishingTask2;
import rennora.tasks.GatherHarpoonTask;
import rennora.tasks.GatherRopeTask;
import rennora.tasks.HandleFires;
import rennora.tasks.HarpoonTask;
import rennora.tasks.RepairMastTask;
import rennora.tasks.RidExtrasTask;
import rennora.tasks.SpecialAttackTask;
import rennora.tasks.TaskContext;

@PluginDescriptor(name = "Squire Rennora")
public class SquireRennora extends Plugin
{
	/**
	 * The order here is not the run order, since TaskManager sorts by priority; it only settles
	 * ties.
	 */
	private static final List<Class<? extends Task>> TASKS = List.of(RepairMastTask.class, FishingTask.class,
		HarpoonTask.class, GatherHarpoonTask.class, GatherRopeTask.class, RidExtrasTask.class, HandleFires.class,
		BoardShipTask.class, BoardShipTask2.class, FillBuckets.class, FishingTask2.class, SpecialAttackTask.class,
		CookFishTask.class);

	// The round's HUD: the boss's opening, the energy that harpooning drains and the storm's rise.
	private static final int HUD_GROUP = 437;
	private static final int HUD_OPENING = 35;
	private static final int HUD_ENERGY = 45;
	private static final int HUD_PROGRESS = 55;
	/**
	 * Digits right before a closing percent sign: "Energy: 95%" gives 95, while a text without
	 * one, such as "gone", does not match.
	 */
	private static final Pattern PERCENT = Pattern.compile("(\\d+)%$");

	public static final int RAW_FISH = 25564;
	public static final int COOKED_FISH = 25565;
	public static final int DANGER_AREA = 41006;
	public static final int FIRE = 8643;

	private static final int NEAR_DISTANCE = 1;
	private static final int WALK_DISTANCE = 5;
	private static final int FAR_DISTANCE = 10;

	/**
	 * Matched with contains, so a message that goes on after these words, such as one ending in an
	 * exclamation mark, still starts the wave.
	 */
	private static final String WAVE_WARNING = "A colossal wave closes in";

	@Inject
	private Injector injector;
	@Inject
	private Client client;
	@Inject
	private SquireRennoraConfig config;
	@Inject
	private TaskContext context;
	@Inject
	private OverlayManager overlayManager;
	@Inject
	private RennoraInfoBox infoBox;

	@Getter
	private final TaskManager manager = new TaskManager();
	@Getter
	private Instant started;

	@Provides
	SquireRennoraConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireRennoraConfig.class);
	}

	@Override
	public void startUp()
	{
		started = Instant.now();
		// Each task is made by the injector, so it shares its injected members with this plug-in,
		// the singleton TaskContext among them.
		TASKS.forEach(type -> manager.add(injector.getInstance(type)));
		overlayManager.add(infoBox);
	}

	@Override
	public void shutDown()
	{
		// With the list emptied and current cleared, later ticks run nothing.
		manager.clear();
		overlayManager.remove(infoBox);
	}

	@Subscribe
	public void onGameTick(GameTick tick)
	{
		// The context is updated before the tasks run, so the tasks see this tick's counts and
		// flags.
		context.update();
		manager.tick();
	}

	@Subscribe
	public void onChatMessage(ChatMessage message)
	{
		if (message.getMessage().contains(WAVE_WARNING))
		{
			context.startWave();
		}
	}

	public boolean isPaintDisabled()
	{
		return config.disablePaint();
	}

	public int getEnergy()
	{
		// A missing HUD reads -1 and is clamped to 0, which TaskContext.update takes as the end of
		// the round.
		return Math.max(0, readPercent(HUD_ENERGY));
	}

	public int getProgress()
	{
		return Math.max(0, readPercent(HUD_PROGRESS));
	}

	/** 0 with no HUD, 1 while the boss is open to the harpoon, else 2. */
	public int getState()
	{
		int opening = readPercent(HUD_OPENING);
		// "Opening: 0%" gives 1, "Opening: 50%" gives 2, and no widget or no percentage gives 0.
		return opening < 0 ? 0 : opening == 0 ? 1 : 2;
	}

	// The percentage that a HUD text ends with, or -1 with no such text.
	private int readPercent(int child)
	{
		Widget widget = client.getWidget(HUD_GROUP, child);
		// A missing widget is matched as empty text, so it gives -1 like a text without a
		// percentage.
		Matcher matcher = PERCENT.matcher(widget == null ? "" : widget.getText());
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
	}

	public int getFishCount()
	{
		return Inventory.getCount(RAW_FISH, COOKED_FISH);
	}

	public boolean isFarAway(Locatable target)
	{
		return Players.getLocal().distanceTo(target) > FAR_DISTANCE;
	}

	public boolean shouldWalkTo(Locatable target)
	{
		return Players.getLocal().distanceTo(target) > WALK_DISTANCE;
	}

	public boolean isNear(Locatable target)
	{
		return Players.getLocal().distanceTo(target) <= NEAR_DISTANCE;
	}

	public boolean walkTo(SceneEntity target)
	{
		// Always true, so a task can return the walk as its having acted.
		Movement.walkTo(target.getWorldLocation());
		return true;
	}

	public void walkToSpot(WorldPoint spot)
	{
		Movement.walkTo(spot);
	}

	public boolean isAtSpot(WorldPoint spot)
	{
		return Players.getLocal().distanceTo(spot) == 0;
	}

	/** Clicks the spot object nearest the player that the round's spots find. */
	public boolean actOnSpot(WorldPoint spot)
	{
		TileObject object = context.getSpots().findClosestObject();
		// When no object is found this gives false and nothing is clicked.
		return object != null && interactWith(object);
	}

	/** False inside the danger area. */
	public boolean isValidTile(WorldPoint tile)
	{
		return TileObjects.getAll(object -> object.getId() == DANGER_AREA).stream()
			.noneMatch(object -> object instanceof GameObject && ((GameObject) object).getWorldArea().contains(tile));
	}

	/** The tile beside the NPC that is nearest the player. */
	public WorldPoint getStandingTile(NPC npc)
	{
		WorldPoint tile = npc.getWorldLocation();
		// The four tiles that share a side with the NPC are tested in this order, so a tie goes to
		// the east tile first. With the NPC at 3195,3200 and the player at 3210,3200, the east
		// tile 3196,3200 wins. The list is never empty, so get() cannot fail.
		return List.of(tile.dx(1), tile.dx(-1), tile.dy(1), tile.dy(-1)).stream()
			.min(Comparator.comparingInt(Players.getLocal()::distanceTo))
			.get();
	}

	/** A fire on or next to the target. */
	public NPC getObstacle(Locatable target)
	{
		// A fire counts when it is within one tile of the target: with the target at 3200,3200, a
		// fire at 3201,3201 blocks it and one at 3202,3202 does not.
		return NPCs.getNearest(target.getWorldLocation(), fire -> fire.getId() == FIRE && fire.distanceTo(target) <= 1);
	}

	public boolean isBlocked(Locatable target)
	{
		return getObstacle(target) != null;
	}

	public boolean handleObstacle(SceneEntity target)
	{
		NPC fire = getObstacle(target);
		return fire != null && interactWith(fire);
	}

	public boolean interactWith(SceneEntity target)
	{
		// Uses the target's first action and always reports that it acted.
		target.interact(0);
		return true;
	}
}
