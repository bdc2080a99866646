// Stand-in of the game client: an item held in the inventory.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import net.unethicalite.client.Static;

public class Item
{
	@Getter
	private final int id;
	@Getter
	private final String name;
	private final List<String> actions;

	// nameAndActions: the name, then the actions, split by '|'.
	public Item(int id, String nameAndActions)
	{
		List<String> fields = Arrays.asList(nameAndActions.split("\\|"));
		this.id = id;
		this.name = fields.get(0);
		this.actions = fields.subList(1, fields.size());
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(actions::contains);
	}

	public void interact(String action)
	{
		// Only adds a line to the client's log, where the real client performs the action in the
		// game.
		Static.getClient().log.add("interact Item " + id + " " + action);
	}
}
