package rennora.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;

public abstract class RennoraTask extends Task
{
	protected final TaskContext context;
	protected final SquireRennoraConfig config;
	protected final Client client;
	protected final SquireRennora rennora;

	public boolean run() {
		if (!this.client.isInInstancedRegion()) {
			return false;
		}

		if (!this.meetsPrerequisites()) {
			return false;
		}

		if (this.context.getSpots() == null) {
			return false;
		}

		if (!this.config.solo()) {
			final WorldPoint spot = this.context.getSpots().getSeventhSpot();
			if (NPCs.getNearest(spot, 10571) != null) {
				this.context.setActive(true);
			}
		}

		if (this.context.isGameOver()) {
			return false;
		}

		return this.executeTask();
	}

	protected RennoraTask(TaskContext ctx, SquireRennoraConfig config, Client client,
							SquireRennora rennora) {
		this.context = ctx;
		this.config = config;
		this.client = client;
		this.rennora = rennora;
	}

	public abstract boolean meetsPrerequisites();

	public abstract boolean executeTask();
}
