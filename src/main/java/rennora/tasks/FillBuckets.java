package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Filling empty buckets",
        priority = 10,
        blocking = true
)
public class FillBuckets extends RennoraTask {
    private static int[] intConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    private int remainingTicks = intConstants[0];
    private static String[] stringConstants;

    private static String decryptCipher(String encoded, String keyText) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[1], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String keyText) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), intConstants[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String decodeXor(String encoded, String keyText) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = keyText.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int index = intConstants[0]; isLess(index, length); ++index) {
            char current = chars[index];
            result.append((char) (current ^ keyChars[keyIndex++ % keyChars.length]));
        }

        return String.valueOf(result);
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[12]];
        stringConstants[intConstants[0]] = decodeXor("", "");
        stringConstants[intConstants[3]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[5]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decryptDes("", "");
        stringConstants[intConstants[8]] = decodeXor("", "");
        stringConstants[intConstants[9]] = decryptCipher("", "");
        stringConstants[intConstants[10]] = decodeXor("", "");
        stringConstants[intConstants[11]] = decryptCipher("", "");
    }

    @Inject
    protected FillBuckets(
            TaskContext taskContext,
            SquireRennoraConfig config,
            Client client,
            SquireRennora rennora
    ) {
        super(taskContext, config, client, rennora);
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    @Override
    public boolean meetsPrerequisites() {
        return isTrue(context.isInGame() ? 1 : 0)
                && isZero(context.isWaveIncoming() ? 1 : 0)
                && isTrue(Inventory.contains(item -> isTrue(item.getName().contains(stringConstants[intConstants[10]]) ? 1 : 0)
                        && isZero(item.hasAction(stringConstants[intConstants[11]]) ? 1 : 0)) ? 1 : 0)
                && isZero(Inventory.contains(intConstants[2], intConstants[4]) ? 1 : 0);
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static void initIntConstants() {
        intConstants = new int[13];
        intConstants[0] = 0;
        intConstants[1] = 2;
        intConstants[2] = 25565;
        intConstants[3] = 1;
        intConstants[4] = 25564;
        intConstants[5] = 3;
        intConstants[6] = 0x3a ^ 0x3e;
        intConstants[7] = 22 + 14 - 27 + 179 ^ 26 + 87 - 63 + 126;
        intConstants[8] = 10 ^ 15;
        intConstants[9] = 52 ^ 50;
        intConstants[10] = 174 ^ 169;
        intConstants[11] = 234 ^ 166 ^ (200 ^ 140);
        intConstants[12] = 119 ^ 91 ^ (0 ^ 37);
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    @Override
    public boolean executeTask() {
        Player player = Players.getLocal();
        if (isPositive(remainingTicks)) {
            {
                if (isNotNull(player) && isTrue((player.isMoving() ? 1 : 0))) {
                    {
                        return intConstants[3] != 0;
                    }
                }

                remainingTicks -= intConstants[3];
                if (isZero((Inventory.contains(item -> isTrue(item.getName().contains(stringConstants[intConstants[8]]) ? 1 : 0)
                        && isZero(item.hasAction(stringConstants[intConstants[9]]) ? 1 : 0)) ? 1 : 0))) {
                    {
                        remainingTicks = intConstants[0];
                        return intConstants[0] != 0;
                    }
                }

                return intConstants[3] != 0;
            }
        } else {
            TileObject bucket = TileObjects.getNearest(object -> isTrue(object.getName().contains(stringConstants[intConstants[5]]) ? 1 : 0)
                    && isTrue(object.hasAction(stringConstants[intConstants[6]]) ? 1 : 0)
                    && isLess(object.getWorldLocation().distanceTo(context.getArea().getCenter()), intConstants[7]));
            {
                if (isNotNull(bucket)) {
                    {
                        if (isTrue((rennora.isFarAway(bucket) ? 1 : 0))) {
                            return rennora.walkTo(bucket);
                        }

                        bucket.interact(stringConstants[intConstants[0]]);
                        remainingTicks = Inventory.getAll(item -> isTrue(item.getName().contains(stringConstants[intConstants[3]]) ? 1 : 0)
                                && isZero(item.hasAction(stringConstants[intConstants[1]]) ? 1 : 0)).size() * intConstants[1];
                        return intConstants[3] != 0;
                    }
                }

                return intConstants[3] != 0;
            }
        }
    }
}
