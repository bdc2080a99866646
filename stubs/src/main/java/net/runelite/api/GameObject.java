// Stand-in of the game client: an object covering an area whose south-west tile is its location.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject
{
	private final int width;
	private final int height;

	public GameObject(int id, String nameAndActions, WorldPoint worldLocation, int width, int height)
	{
		super(id, nameAndActions, worldLocation);
		this.width = width;
		this.height = height;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(getWorldLocation(), width, height);
	}
}
