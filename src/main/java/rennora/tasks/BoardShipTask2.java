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
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Boarding ship",
        priority = 10,
        blocking = true
)
public class BoardShipTask2 extends RennoraTask2 {
    private int boardingState = 0;

    @Inject
    protected BoardShipTask2(TaskContext helper, SquireRennoraConfig config, Client client, SquireRennora rennora) {
        super(helper, config, client, rennora);
    }

    @Override
    public boolean checkReady() {
        // Only act from outside the instance
        Player local = Players.getLocal();
        if (isNull(local)) return false;
        if (isNonZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) return false;

        // The required item has to be in the inventory
        if (isZero(Inventory.contains(STRINGS[0]) ? 1 : 0)) {
            boardingState = 0;
            return false;
        }

        // Nearest object matching both the name part and the action
        TileObject currShip = TileObjects.getNearest(obj ->
                isNonZero(obj.getName().contains(STRINGS[4]) ? 1 : 0) &&
                        isNonZero(obj.hasAction(STRINGS[5]) ? 1 : 0)
        );
        if (isNull(currShip)) return false;

        // Reference object at a fixed tile
        TileObject currPlank = TileObjects.getFirstAt(INTS[2], INTS[3], 0, INTS[4]);
        if (isNull(currPlank)) return false;

        boolean planksUp = isLessOrEqual(local.getWorldLocation().getX(), currPlank.getWorldLocation().getX());
        if (!planksUp || isNonZero(local.isMoving() ? 1 : 0)) return false;

        currShip.interact(STRINGS[1]);

        // Wait while still moving or while the matching item is still held
        sleepWhile(INTS[5], () -> !(isZero(local.isMoving() ? 1 : 0) && !isNonZero(Inventory.contains(item ->
                isNonZero(item.getName().contains(STRINGS[2]) ? 1 : 0) &&
                        isZero(item.hasAction(STRINGS[3]) ? 1 : 0)
        ) ? 1 : 0)));

        return true;
    }

    private static String desDecrypt(String strToDecrypt, String secret) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), INTS[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(INTS[6], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    static {
        initInts();
        initStrings();
    }

    private static String xorDecode(String strToDecrypt, String secret) {
        strToDecrypt = new String(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] secretKeys = secret.toCharArray();
        int n = INTS[0];
        for (char c : strToDecrypt.toCharArray()) {
            output.append((char) (c ^ secretKeys[n % secretKeys.length]));
            ++n;
        }
        return String.valueOf(output);
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static void initInts() {
        INTS = new int[11];
        INTS[0] = 0;
        INTS[1] = 1;
        INTS[2] = 3135;
        INTS[3] = 2840;
        INTS[4] = 41305;
        INTS[5] = 3;
        INTS[6] = 2;
        INTS[7] = 4;
        INTS[8] = 5;
        INTS[9] = 6;
        INTS[10] = 8;
    }

    private static boolean isLessOrEqual(int n, int n2) {
        return n <= n2;
    }

    private static void initStrings() {
        STRINGS = new String[INTS[9]];
        STRINGS[0] = desDecrypt("", "");
        STRINGS[1] = desDecrypt("", "");
        STRINGS[2] = desDecrypt("", "");
        STRINGS[3] = cipherDecrypt("", "");
        STRINGS[4] = xorDecode("", "");
        STRINGS[5] = xorDecode("", "");
    }

    private static String cipherDecrypt(String strToDecrypt, String secret) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(INTS[6], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static int[] INTS;
    private static String[] STRINGS;
}
