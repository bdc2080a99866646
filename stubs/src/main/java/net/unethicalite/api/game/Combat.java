// Stand-in of the game client: the special attack bar.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Combat
{
	public static int getSpecEnergy()
	{
		return Static.getClient().specEnergy;
	}

	public static void toggleSpec()
	{
		// Only logs, and the energy stays as loaded, unlike the client.
		Static.getClient().log.add("toggleSpec");
	}
}
