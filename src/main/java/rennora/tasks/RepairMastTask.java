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
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Repairing mast", priority = Integer.MAX_VALUE, blocking = true)
public class RepairMastTask extends RennoraTask
{
    // Action names are stored encrypted and decrypted once when the class loads
    private static String[] strings;

    static
    {
        strings = new String[2];
        strings[0] = decryptAes("", "");
        strings[1] = decryptAes("", "");
    }

    @Inject
    protected RepairMastTask(TaskContext ctx, SquireRennoraConfig config, Client client, SquireRennora rennora)
    {
        super(ctx, config, client, rennora);
    }

    @Override
    public boolean meetsPrerequisites()
    {
        final TileObject mast = this.context.getNearestMast();

        return (!this.context.isRoundActive() &&
                        mast != null &&
                        this.context.hasRope() &&
                        mast.distanceTo(Players.getLocal()) <= 5) ||
                        this.context.isEmergency();
    }

    @Override
    public boolean executeTask()
    {
        final Player local = Players.getLocal();
        final TileObject nearestMast = TileObjects.getNearest(mast -> mast.hasAction(strings[1]) &&
                mast.distanceTo(local) < 15);

        if (nearestMast == null)
        {
            return false;
        }

        if (this.rennora.shouldWalkTo(nearestMast))
        {
            return this.rennora.walkTo(nearestMast);
        }

        nearestMast.interact(strings[0]);
        return true;
    }

	private static String decryptAes(String encrypted, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
