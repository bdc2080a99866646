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
import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Cooking fish", priority = 5, blocking = true)
public class CookFishTask extends RennoraTask {

    private static String[] strings;

    static {
        initStrings();
    }


    @Override
    public boolean executeTask() {
        RennoraSpots spots = context.getSpots();
        TileObject eighth = spots.findEighthSpotObject();
        TileObject cage = TileObjects.getNearest(SquireRennora.DANGER_AREA);
        Player player = Players.getLocal();
        if ((player.getAnimation() != 896 && !player.isMoving()) || Dialog.isOpen()) {

            if (eighth != null && cage instanceof GameObject && ((GameObject) cage).getWorldArea().contains(player.getWorldLocation())) {
                System.out.println(strings[0]);
                if (rennora.getObstacle(eighth) != null) {
                    return rennora.handleObstacle(eighth);
                } else {
                    eighth.interact(strings[1]);
                    return false;
                }

            } else if (eighth == null) {
                System.out.println(strings[2]);
                return context.walkTo(spots.getEighthSpot());
            } else {
                if (rennora.isBlocked(eighth)) {
                    return rennora.handleObstacle(eighth);
                } else {
                    eighth.interact(strings[3]);
                    sleep(2);
                    return true;
                }
            }
        }
        return true;
    }

    @Inject
    protected CookFishTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora plugin) {
        super(context, config, client, plugin);
    }

    @Override
    public boolean meetsPrerequisites() {
        return !(!config.cookFish() && !config.solo() ||
                context.isBusy() ||
                this.countFishInInventory() == 0 ||
                !(this.rennora.getFishCount() >= config.numberOfFish()));
    }

    private int countFishInInventory() {
        return Inventory.getCount(SquireRennora.RAW_FISH);
    }

    // Decodes the messages and action names used by this task.
    private static void initStrings() {
        strings = new String[4];
        strings[0] = decryptCipher("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decodeXor("", "");
    }

    private static String decryptCipher(String encodedString, String secretKeyString) {
        try {
            byte[] keyBytes = MessageDigest
                    .getInstance("")
                    .digest(secretKeyString.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.
                            getDecoder().
                            decode(encodedString.
                                    getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    private static String decodeXor(String encodedString, String secretKeyString) {
        encodedString = new String(Base64.
                getDecoder().decode(encodedString.
                        getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder accumulatedXored = new StringBuilder();
        char[] secretKeyStringChars = secretKeyString.toCharArray();
        int keyIndex = 0;
        for (char ch : encodedString.toCharArray()) {
            accumulatedXored.append((char) (ch ^ secretKeyStringChars[
                    keyIndex % secretKeyStringChars.length]));
            keyIndex++;
        }
        return accumulatedXored.toString();
    }

}
