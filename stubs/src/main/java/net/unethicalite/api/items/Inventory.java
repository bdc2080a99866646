// Stand-in of the game client: the items the player holds.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory
{
	public static List<Item> getAll(Predicate<Item> filter)
	{
		return Static.getClient().inventory.stream().filter(filter).collect(Collectors.toList());
	}

	public static int getCount(Predicate<Item> filter)
	{
		return getAll(filter).size();
	}

	public static int getCount(int... ids)
	{
		return getCount(item -> IntStream.of(ids).anyMatch(id -> id == item.getId()));
	}

	public static Item getFirst(int... ids)
	{
		return getAll(item -> IntStream.of(ids).anyMatch(id -> id == item.getId())).stream().findFirst().orElse(null);
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getCount(filter) > 0;
	}

	public static boolean contains(int... ids)
	{
		return getCount(ids) > 0;
	}

	public static boolean contains(String... names)
	{
		return contains(item -> Arrays.asList(names).contains(item.getName()));
	}
}
