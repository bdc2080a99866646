// Stand-in of the game client: a player or an NPC.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.SceneEntity;

public abstract class Actor extends SceneEntity
{
	protected Actor(int id, String nameAndActions, WorldPoint worldLocation)
	{
		super(id, nameAndActions, worldLocation);
	}

	/**
	 * Always 1 by 1 in this stub, unlike RuneLite, which sizes an NPC's area by its size.
	 */
	public WorldArea getWorldArea()
	{
		return new WorldArea(getWorldLocation(), 1, 1);
	}
}
