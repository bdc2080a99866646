package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@TaskDesc(name = "Using special attack", priority = 6)
public class SpecialAttackTask extends RennoraTask {
    private static int[] intConstants;
    static {
        initIntConstants();
    }

    private static boolean isNotEqual(int first, int second) {
        return first != second;
    }

    @Override
    public boolean meetsPrerequisites() {
        int[] weaponCheck = new int[SpecialAttackTask.intConstants[0x0]];
        weaponCheck[SpecialAttackTask.intConstants[0x1]] = SpecialAttackTask.intConstants[0x2];
        return Equipment.contains(weaponCheck);
    }

    private static boolean isAtMost(int value, int limit) {
        return value <= limit;
    }

    private static void initIntConstants() {
        SpecialAttackTask.intConstants = new int[0x5];
        SpecialAttackTask.intConstants[0x0] = " ".length();
        SpecialAttackTask.intConstants[0x1] = (1 + 57 - -76 + 11 ^ 80 + 38 - 37 + 84) & (0x18 ^ 7 ^ (0x76 ^ 0x5d) ^ -" ".length());
        // item id of the required weapon
        SpecialAttackTask.intConstants[0x2] = ~0x24c3 & 0x76e7;
        SpecialAttackTask.intConstants[0x3] = 0xb9 ^ 0x83 ^ (0x34 ^ 0x54);
        SpecialAttackTask.intConstants[0x4] = 0xc7 ^ 0xa3;
    }

    @Inject
    protected SpecialAttackTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora plugin) {
        super(context, config, client, plugin);
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    @Override
    public boolean executeTask(){
        if (isZero(context.isRoundActive()? 1 : 0)) {
            return SpecialAttackTask.intConstants[0x1] != 0;
        }
        if (isAtMost(rennora.getEnergy(), SpecialAttackTask.intConstants[0x3])) {
            return SpecialAttackTask.intConstants[0x1] != 0;
        }
        if (isNotEqual(Combat.getSpecEnergy(), SpecialAttackTask.intConstants[0x4])) {
            return SpecialAttackTask.intConstants[0x1] != 0;
        }
        Combat.toggleSpec();
        return SpecialAttackTask.intConstants[0x0] != 0;
    }
}
