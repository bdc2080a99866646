// Stand-in of the game client: a plug-in's settings, an interface whose default methods give the defaults.
package net.runelite.client.config;

public interface Config
{
}
