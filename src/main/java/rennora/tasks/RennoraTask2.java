package rennora.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;

public abstract class RennoraTask2 extends Task {
    protected final TaskContext helper;
    protected final SquireRennoraConfig config;
    protected final Client client;
    protected final SquireRennora rennora;

    protected RennoraTask2(TaskContext helper, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        this.helper = helper;
        this.config = config;
        this.client = client;
        this.rennora = rennora;
    }

    public abstract boolean checkReady();

    public boolean run() {
        if (isNonZero(client.isInInstancedRegion() ? 1 : 0)) return false;
        helper.update();
        helper.refresh();
        return checkReady();
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }
}
