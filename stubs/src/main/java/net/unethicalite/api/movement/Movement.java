// Stand-in of the game client: walking and running. A walk puts the player on the tile at once.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class Movement
{
	public static boolean isRunEnabled()
	{
		return Static.getClient().runEnabled;
	}

	public static int getRunEnergy()
	{
		return Static.getClient().runEnergy;
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		// Run flips at once here, where the client changes it only after the game answers.
		client.runEnabled = !client.runEnabled;
		client.log.add("toggleRun " + (client.runEnabled ? "on" : "off"));
	}

	// A new walk is due when the player is not already on the way.
	public static boolean shouldWalk()
	{
		return !Players.getLocal().isMoving();
	}

	public static void walkTo(WorldPoint tile)
	{
		Static.getClient().log.add("walkTo " + tile);
		Players.getLocal().setWorldLocation(tile);
	}
}
