// Stand-in of the game client: looks tile objects up in the world.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObjects
{
	public static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		return Static.getClient().objects.stream().filter(filter).collect(Collectors.toList());
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return NPCs.nearest(Static.getClient().objects, Players.getLocal().getWorldLocation(), filter);
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(object -> IntStream.of(ids).anyMatch(id -> id == object.getId()));
	}

	public static TileObject getFirstAt(WorldPoint tile, Predicate<TileObject> filter)
	{
		return getAll(object -> object.getWorldLocation().equals(tile) && filter.test(object)).stream()
			.findFirst().orElse(null);
	}

	public static TileObject getFirstAt(int x, int y, int plane, int... ids)
	{
		return getFirstAt(new WorldPoint(x, y, plane), object -> IntStream.of(ids).anyMatch(id -> id == object.getId()));
	}
}
