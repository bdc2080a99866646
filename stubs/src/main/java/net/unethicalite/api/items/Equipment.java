// Stand-in of the game client: the items the player wears.
package net.unethicalite.api.items;

import java.util.stream.IntStream;

import net.unethicalite.client.Static;

public class Equipment
{
	public static boolean contains(int... ids)
	{
		return IntStream.of(ids).anyMatch(Static.getClient().equipment::contains);
	}
}
