package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(
        name = "Handling fires",
        priority = 20,
        blocking = true
)
public class HandleFires extends RennoraTask {
    private static String[] stringConstants;

    private static String decryptCipher(String encoded, String keyText) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[5], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[5]];
        stringConstants[intConstants[2]] = decryptCipher("", "");
        stringConstants[intConstants[0]] = decryptCipher("", "");
    }
    private static int[] intConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    @Override
    public boolean executeTask() {
        final NPC fire = NPCs.getNearest(context.getArea().getCenter(), npc -> isEqual(npc.getId(), intConstants[4])
                && isTrue((npc.hasAction(stringConstants[intConstants[0]]) ? 1 : 0)));
        {
            if (isNull(fire)) {
                {
                    return intConstants[2] != 0;
                }
            }

            if (isGreater(fire.distanceTo(context.getArea().getCenter()), intConstants[3])) {
                {
                    context.setFireNearby(intConstants[2] != 0);
                    return intConstants[2] != 0;
                }
            }


            if (isTrue((rennora.isFarAway(fire) ? 1 : 0))) {
                {
                    System.out.println(stringConstants[intConstants[2]]);
                    rennora.walkTo(fire);
                    return intConstants[0] != 0;
                }
            }

            rennora.interactWith(fire);
            return intConstants[0] != 0;
        }
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    @Override
    public boolean meetsPrerequisites() {
        return isGreater(context.getFireCount(), intConstants[0])
                && isGreater(rennora.getProgress(), intConstants[1])
                && isTrue((context.isFireHandlingEnabled() ? 1 : 0));
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }

    @Inject
    protected HandleFires(
            TaskContext taskContext,
            SquireRennoraConfig config,
            Client client,
            SquireRennora rennora
    ) {
        super(taskContext, config, client, rennora);
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = 1;
        intConstants[1] = 35;
        intConstants[2] = 0;
        intConstants[3] = 3;
        intConstants[4] = 8643;
        intConstants[5] = 2;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }
}
