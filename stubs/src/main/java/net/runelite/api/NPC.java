// Stand-in of the game client: an NPC; clicking it makes the player interact with it.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPC extends Actor
{
	public NPC(int id, String nameAndActions, WorldPoint worldLocation)
	{
		super(id, nameAndActions, worldLocation);
	}

	@Override
	public void interact(String action)
	{
		super.interact(action);
		// Unlike the client, the player starts interacting at once, before any game tick passes.
		Static.getClient().getLocalPlayer().interacting = this;
	}
}
