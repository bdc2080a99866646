package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Harpooning pools", priority = 600, blocking = true)
public class HarpoonTask extends RennoraTask
{
    public static final int HARPOON_ANIM_A = 2771;
    public static final int HARPOON_ANIM_B = 832;

    // Action names are stored encoded and decoded once when the class loads
    private static String[] strings;

    private int runEnergyThreshold;
    private final Random random = new Random();
    private boolean needsReset = false;

    static
    {
        strings = new String[2];
        strings[0] = decodeXor("", "");
        strings[1] = decryptAes("", "");
    }

    @Override
    public boolean meetsPrerequisites()
    {
        return (!this.context.isPaused() &&
                this.context.isRoundActive() &&
                this.context.hasHarpoon() &&
                (!this.config.solo() ||
                        (!Inventory.contains(SquireRennora.COOKED_FISH) &&
                                !Inventory.contains(SquireRennora.RAW_FISH))));
    }

    @Override
    public boolean executeTask()
    {
        WorldPoint spot = this.context.getSpots().getSeventhSpot();
        NPC cloud = NPCs.getNearest(spot, 10571);
        NPC highTide = NPCs.getNearest(spot, 10570);

        Player local = Players.getLocal();

        if (local == null)
        {
            return false;
        }

        // Turn run back on once energy exceeds a randomised threshold
        if (!Movement.isRunEnabled()
                && (local.isMoving() || local.isAnimating())
                && Movement.getRunEnergy() > runEnergyThreshold)
        {
            Movement.toggleRun();
            runEnergyThreshold = random.nextInt(10) + 20;
        }

        // Walk back to the spot when no target is in sight
		if (cloud == null && highTide == null) {
			final RennoraSpots spots = this.context.getSpots();
			if (local.distanceTo(spots.getSeventhSpot()) > 5) {
				return this.context.walkTo(spots.getSeventhSpot());
			}
        }

		if (this.config.solo()) {
			NPC fire = NPCs.getNearest(npc -> npc.getId() == SquireRennora.FIRE && npc.hasAction(strings[1]));
			final int energy = this.rennora.getEnergy();
			if (fire == null) {
				final int stateCode = this.context.getStateCode();
				if (stateCode == 1 && energy < this.context.getLowThreshold()) {
					this.context.setActive(false);
					this.context.reset();
					this.needsReset = false;
					return false;
				}
				if (stateCode == 2 && energy < this.context.getHighThreshold()) {
					this.context.setActive(false);
					this.context.reset();
					this.needsReset = false;
					return false;
				}
			}
		}

		if (cloud != null && cloud.equals(local.getInteracting())) {
			final int animationId = local.getAnimation();
			cloud.getWorldArea().distanceTo2D(local.getWorldLocation());
			// Any other animation while interacting means the harpooning was interrupted
			if (local.isAnimating() && animationId != HARPOON_ANIM_B && animationId != HARPOON_ANIM_A) {
				this.needsReset = true;
			}
			return false;
		}

        NPC nearestCloud = cloud != null ? cloud : highTide;

        if (nearestCloud != null && local.distanceTo(nearestCloud) > 4)
        {
            if (Movement.shouldWalk())
            {
                return this.context.walkTo(cloud != null ? cloud : highTide);
            }

            return true;
        }

        // Call it done if there are no more clouds
        if (cloud == null)
        {
            if (needsReset)
            {
				this.context.setActive(false);
				this.context.reset();
                this.needsReset = false;
            }

            return false;
        }

        return this.context.interact(cloud, strings[0]);
    }

	@Inject
	protected HarpoonTask(TaskContext ctx, SquireRennoraConfig config, Client client, SquireRennora rennora) {
		super(ctx, config, client, rennora);
		this.runEnergyThreshold = this.random.nextInt(10) + 20;
	}

	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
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
