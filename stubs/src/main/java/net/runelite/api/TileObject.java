// Stand-in of the game client: an object on a tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.SceneEntity;

public abstract class TileObject extends SceneEntity
{
	protected TileObject(int id, String nameAndActions, WorldPoint worldLocation)
	{
		super(id, nameAndActions, worldLocation);
	}
}
