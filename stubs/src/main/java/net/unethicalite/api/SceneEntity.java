// Stand-in of the game client: an NPC, player or object in the scene, named and clickable by its actions.
package net.unethicalite.api;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public abstract class SceneEntity implements Locatable
{
	@Getter
	private final int id;
	@Getter
	private final String name;
	private final List<String> actions;
	@Getter
	@Setter
	private WorldPoint worldLocation;

	// nameAndActions: the name, then the actions, split by '|'.
	protected SceneEntity(int id, String nameAndActions, WorldPoint worldLocation)
	{
		List<String> fields = Arrays.asList(nameAndActions.split("\\|"));
		this.id = id;
		this.name = fields.get(0);
		this.actions = fields.subList(1, fields.size());
		this.worldLocation = worldLocation;
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(actions::contains);
	}

	public void interact(int index)
	{
		interact(actions.get(index));
	}

	public void interact(String action)
	{
		// Only adds a line to the client's log, where the real client sends the menu action to the
		// game.
		Static.getClient().log.add("interact " + getClass().getSimpleName() + " " + id + " " + worldLocation + " " + action);
	}
}
