// Stand-in of the game client: looks NPCs up in the world.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.SceneEntity;
import net.unethicalite.client.Static;

public class NPCs
{
	public static NPC getNearest(Predicate<NPC> filter)
	{
		return getNearest(Players.getLocal().getWorldLocation(), filter);
	}

	public static NPC getNearest(WorldPoint to, int... ids)
	{
		return getNearest(to, npc -> IntStream.of(ids).anyMatch(id -> id == npc.getId()));
	}

	public static NPC getNearest(WorldPoint to, Predicate<NPC> filter)
	{
		return nearest(Static.getClient().npcs, to, filter);
	}

	public static List<NPC> getAll(int... ids)
	{
		return Static.getClient().npcs.stream()
			.filter(npc -> IntStream.of(ids).anyMatch(id -> id == npc.getId()))
			.collect(Collectors.toList());
	}

	static <T extends SceneEntity> T nearest(List<T> entities, WorldPoint to, Predicate<? super T> filter)
	{
		return entities.stream().filter(filter)
			.min(Comparator.comparingInt(entity -> entity.getWorldLocation().distanceTo(to)))
			.orElse(null);
	}
}
