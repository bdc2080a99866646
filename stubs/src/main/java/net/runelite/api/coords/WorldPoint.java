// Stand-in of the game client: a tile of the world.
package net.runelite.api.coords;

import lombok.Value;

@Value
public class WorldPoint
{
	int x;
	int y;
	int plane;

	public WorldPoint dx(int dx)
	{
		return new WorldPoint(x + dx, y, plane);
	}

	public WorldPoint dy(int dy)
	{
		return new WorldPoint(x, y + dy, plane);
	}

	// Tiles between two points, diagonal steps counting one; another plane is out of reach.
	public int distanceTo(WorldPoint other)
	{
		return other.plane != plane ? Integer.MAX_VALUE : Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public WorldPoint getWorldLocation()
	{
		return this;
	}

	/**
	 * Gives just x,y,plane, unlike RuneLite's Lombok form that names each field, so log lines stay
	 * short.
	 */
	@Override
	public String toString()
	{
		return x + "," + y + "," + plane;
	}
}
