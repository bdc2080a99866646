// Stand-in of the game client: posted once every game tick.
package net.runelite.api.events;

public class GameTick
{
}
