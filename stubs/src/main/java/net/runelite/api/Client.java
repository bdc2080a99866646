// Stand-in of the game client: holds the one world that a plain text world file describes, and the log
// of every click, walk and toggle made in it. See README.md for the world file's lines.
package net.runelite.api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

/**
 * RuneLite's Client is an interface implemented by the game; this stub is a plain class whose
 * whole world comes from world-file lines.
 */
public class Client
{
	public final List<String> log = new ArrayList<>();
	public final List<NPC> npcs = new ArrayList<>();
	public final List<TileObject> objects = new ArrayList<>();
	public final List<Item> inventory = new ArrayList<>();
	public final Set<Integer> equipment = new HashSet<>();
	public final Map<String, String> config = new HashMap<>();
	public final List<String> chats = new ArrayList<>();
	private final Map<List<Integer>, Widget> widgets = new HashMap<>();
	private boolean instanced;
	private Player localPlayer;
	public boolean dialogOpen;
	public boolean runEnabled;
	public int runEnergy;
	public int specEnergy;

	public static Client load(Path worldFile) throws IOException
	{
		Client client = new Client();
		Files.readAllLines(worldFile).forEach(client::load);
		return client;
	}

	// Adds one world file line to the world; a line of a kind the world holds once replaces it.
	public void load(String line)
	{
		line = line.replaceFirst("#.*", "").trim();
		if (line.isEmpty())
		{
			return;
		}
		String[] f = line.split("\\s+", 8);
		switch (f[0])
		{
			case "instanced" -> instanced = Boolean.parseBoolean(f[1]);
			case "player" -> localPlayer = new Player(point(f, 1), line.contains(" moving"),
				line.contains(" animation ") ? Integer.parseInt(line.replaceFirst(".* animation (\\S+).*", "$1")) : -1);
			case "npc" -> npcs.add(new NPC(number(f[1]), rest(line, 5), point(f, 2)));
			case "object" -> objects.add(new GameObject(number(f[1]), rest(line, 7), point(f, 2), number(f[5]), number(f[6])));
			case "item" -> inventory.add(new Item(number(f[1]), rest(line, 2)));
			case "equip" -> equipment.add(number(f[1]));
			case "spec" -> specEnergy = number(f[1]);
			case "run" ->
			{
				runEnabled = f[1].equals("on");
				runEnergy = number(f[2]);
			}
			case "dialog" -> dialogOpen = true;
			case "widget" -> widgets.put(List.of(number(f[1]), number(f[2])), new Widget(rest(line, 3)));
			case "chat" -> chats.add(rest(line, 1));
			case "config" -> config.put(f[1], rest(line, 2));
			default -> throw new IllegalArgumentException("Unknown world line: " + line);
		}
	}

	private static int number(String field)
	{
		return Integer.parseInt(field);
	}

	private static WorldPoint point(String[] f, int from)
	{
		return new WorldPoint(number(f[from]), number(f[from + 1]), number(f[from + 2]));
	}

	// The line after its first n fields.
	private static String rest(String line, int n)
	{
		return line.split("\\s+", n + 1)[n];
	}

	public boolean isInInstancedRegion()
	{
		return instanced;
	}

	public Player getLocalPlayer()
	{
		return localPlayer;
	}

	public Widget getWidget(int groupId, int childId)
	{
		return widgets.get(List.of(groupId, childId));
	}
}
