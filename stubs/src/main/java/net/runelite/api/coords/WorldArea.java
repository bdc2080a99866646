// Stand-in of the game client: a rectangle of tiles on one plane.
package net.runelite.api.coords;

public class WorldArea
{
	private final WorldPoint southWest;
	private final int width;
	private final int height;

	public WorldArea(WorldPoint southWest, int width, int height)
	{
		this.southWest = southWest;
		this.width = width;
		this.height = height;
	}

	public boolean contains(WorldPoint point)
	{
		return point.getPlane() == southWest.getPlane() && distanceTo2D(point) == 0;
	}

	public int distanceTo2D(WorldPoint point)
	{
		int dx = Math.max(0, Math.max(southWest.getX() - point.getX(), point.getX() - (southWest.getX() + width - 1)));
		int dy = Math.max(0, Math.max(southWest.getY() - point.getY(), point.getY() - (southWest.getY() + height - 1)));
		return Math.max(dx, dy);
	}

	public WorldPoint getCenter()
	{
		return southWest.dx(width / 2).dy(height / 2);
	}
}
