// Stand-in of the game client: the local player.
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	/**
	 * This is fixed when the player is built, and walking never changes it, unlike the client.
	 */
	@Getter
	private final boolean moving;
	@Getter
	private final int animation;
	@Getter
	Actor interacting;

	public Player(WorldPoint worldLocation, boolean moving, int animation)
	{
		super(-1, "Player", worldLocation);
		this.moving = moving;
		this.animation = animation;
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}
}
