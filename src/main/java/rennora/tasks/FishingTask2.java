/*
 * Runs one step of a fishing routine each time the task fires, and reports whether it acted.
 * meetsPrerequisites lets it run only while the context is not busy and the fish count is below
 * the configured total. executeTask first rejects a missing player or a rennora state below 2. It
 * then picks a target NPC near the eighth spot and either waits, clicks it or falls back to
 * handleState at the seventh spot. Every id, count and index comes from the shared constants
 * table, and the two messages come from decryptedStrings; the static block fills both before any
 * call.
 */
package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Fishing", priority = 7, blocking = true)
public class FishingTask2 extends RennoraTask
{
	private static int[] constants;
	/**
	 * Two entries: index 0 holds the text printed when the player stands inside the found object's
	 * area, and index 1 holds the action passed to interact. An entry is null if its decryption
	 * failed.
	 */
	private static String[] decryptedStrings;
	
	static {
		// Constants must be filled first: initStrings sizes its array with constants[2] and
		// indexes it with constants[0] and [1], and both decrypt helpers pass constants[2] to
		// Cipher.init.
		FishingTask2.initConstants();
		FishingTask2.initStrings();
	}
	
	private static boolean isNull(Object argument) {
		return argument == null;
	}

	private static boolean isLessThan(int n, int n2) {
		int n3 = 0;
		if (n < n2) {
			// Shift counts are taken mod 32, so -1 >>> 23 gives 511, << 1 gives 1022 and >>> 0
			// keeps 1022. The result is nonzero, making this a plain n < n2 test.
			n3 = -1 >>> 119 << 1 >>> 128;
		}
		return n3 != 0;
	}

	// Base64 text decrypted with Blowfish, keyed by the MD5 digest of the password
	private static String decryptBlowfish(String encrypted, String password) {
		try {
			byte[] encodedBytes = encrypted.getBytes(StandardCharsets.UTF_8);
			byte[] keyBytes = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			// constants[2] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(FishingTask2.constants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encodedBytes)), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isAtMost(int n, int n2) {
		boolean all = false;
		if (n <= n2) {
			all = true;
		}
		return all;
	}

	/**
	 * Returns actOnSpot's result when already at the seventh spot. Otherwise it starts walking
	 * there and reports true, since constants[0] is 1, so the step counts as handled while moving.
	 */
	public boolean handleState(RennoraSpots spots) {
		if (FishingTask2.isNonZero(this.rennora.isAtSpot(spots.getSeventhSpot()) ? 1 : 0)) {
			return this.rennora.actOnSpot(spots.getSeventhSpot());
		}
		this.rennora.walkToSpot(spots.getSeventhSpot());
		return FishingTask2.constants[0] != 0;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	// Object and NPC ids, counts, distances and the cipher mode used by this task
	private static void initConstants() {
		FishingTask2.constants = new int[10];
		FishingTask2.constants[0] = " ".length();
		// The XOR terms reduce to 0x20 & 0x45, so this entry is 0; it serves as the false result
		// and as the first array slot.
		FishingTask2.constants[1] = (0xCF ^ 0x97 ^ (0x60 ^ 0x18)) & (" ".length() ^ (0x93 ^ 0xD7));
		FishingTask2.constants[2] = "  ".length();
		FishingTask2.constants[3] = 41006;
		FishingTask2.constants[4] = 4;
		FishingTask2.constants[5] = 10569;
		FishingTask2.constants[6] = 10565;
		FishingTask2.constants[7] = 10568;
		FishingTask2.constants[8] = 20;
		FishingTask2.constants[9] = 8;
	}

	@Override
	public boolean executeTask() {
		final Player localPlayer = Players.getLocal();
		if (FishingTask2.isNull(localPlayer)) {
			// With no local player the step returns false, because constants[1] is 0.
			return FishingTask2.constants[1] != 0;
		}
		
		final int state = this.rennora.getState();
		final RennoraSpots rennoraSpots = this.context.getSpots();
		// States 0 and 1, below constants[2] = 2, end the step with false.
		if (FishingTask2.isLessThan(state, FishingTask2.constants[2])) {
			return FishingTask2.constants[1] != 0;
		}
		
		// Builds a one-element id array holding only constants[3] for getNearest.
		int[] array = new int[FishingTask2.constants[0]];
		array[FishingTask2.constants[1]] = FishingTask2.constants[3];
		final TileObject objectInArea = TileObjects.getNearest(array);
		NPC bossFish = null;
		
		// The instanceof check guards the cast, so a null or non-GameObject result skips the
		// message.
		if (FishingTask2.isNonZero(objectInArea instanceof GameObject ? 1 : 0) && FishingTask2.isNonZero(((GameObject)objectInArea).getWorldArea().contains(localPlayer.getWorldLocation()) ? 1 : 0)) {
			System.out.println(FishingTask2.decryptedStrings[FishingTask2.constants[1]]);
		}
		
		// Example: with numberOfFish 20, a count of 15 is below 16, so only id constants[5] is
		// searched first. A count of 16 or more goes straight to the broader search.
		if (FishingTask2.isLessThan(this.rennora.getFishCount(), this.config.numberOfFish() - FishingTask2.constants[4])) {
			bossFish = NPCs.getNearest(npc -> {
				boolean all = false;
				if (FishingTask2.isEqual(FishingTask2.constants[5], npc.getId()) && FishingTask2.isAtMost(npc.getWorldLocation().distanceTo(rennoraSpots.getEighthSpot()), FishingTask2.constants[8]) && FishingTask2.isNonZero(this.rennora.isValidTile(this.rennora.getStandingTile(npc)) ? 1 : 0)) {
					all = true;
				}
				return all;
			});
		}
		
		if (FishingTask2.isNull(bossFish)) {
			// Fallback search: accepts any of three ids within 20 tiles of the eighth spot whose
			// standing tile is valid.
			bossFish = NPCs.getNearest(npc -> {
				boolean b = false;
				if (FishingTask2.isNonZero(Set.of(FishingTask2.constants[6], FishingTask2.constants[7], FishingTask2.constants[5]).contains(npc.getId()) ? 1 : 0) && FishingTask2.isAtMost(npc.getWorldLocation().distanceTo(rennoraSpots.getEighthSpot()), FishingTask2.constants[8]) && FishingTask2.isNonZero(this.rennora.isValidTile(this.rennora.getStandingTile(npc)) ? 1 : 0)) {
					b = true;
				}
				return b;
			});
		}
		
		if (FishingTask2.isNull(bossFish)) {
			return this.handleState(rennoraSpots);
		}
		
		// Already near the target on a valid tile, so nothing is clicked.
		if (FishingTask2.isNonZero(this.rennora.isNear(bossFish) ? 1 : 0) && FishingTask2.isNonZero(this.rennora.isValidTile(localPlayer.getWorldLocation()) ? 1 : 0)) {
			return FishingTask2.constants[0] != 0;
		}
		
		// Also skips clicking when already interacting with an NPC on a valid tile with no dialog
		// open. The exception is a constants[5] target while the current NPC has another id; then
		// it clicks to switch to that target.
		if (!(!FishingTask2.isNonZero(localPlayer.getInteracting() instanceof NPC ? 1 : 0)) && FishingTask2.isNonZero(this.rennora.isValidTile(localPlayer.getWorldLocation()) ? 1 : 0)
				&& (!FishingTask2.isEqual(bossFish.getId(), FishingTask2.constants[5]) || FishingTask2.isEqual(localPlayer.getInteracting().getId(), FishingTask2.constants[5]))
				&& FishingTask2.isZero(Dialog.isOpen() ? 1 : 0)) {
			return FishingTask2.constants[0] != 0;
		}
		
		// Any remaining case clicks the target, using the second decrypted string as the action.
		bossFish.interact(FishingTask2.decryptedStrings[FishingTask2.constants[0]]);
		return FishingTask2.constants[0] != 0;
	}

	private static boolean isEqual(int n, int n2) {
		return n == n2;
	}

	private static void initStrings() {
		FishingTask2.decryptedStrings = new String[FishingTask2.constants[2]];
		FishingTask2.decryptedStrings[FishingTask2.constants[1]] = FishingTask2.decryptBlowfish("exqc60iaqzx7D+NBjBNby2oZbpAK6cOzHXjMLKfhXls=", "wcvBJ");
		FishingTask2.decryptedStrings[FishingTask2.constants[0]] = FishingTask2.decryptDes("6KHPZd0gPNk=", "rzMME");
	}

	@Override
	public boolean meetsPrerequisites() {
		boolean meetsPrerequisitesResult = false;
		
		// Both checks must pass: a busy context or a count at or above numberOfFish keeps the task
		// idle.
		if (FishingTask2.isZero(this.context.isBusy() ? 1 : 0) && FishingTask2.isLessThan(this.rennora.getFishCount(), this.config.numberOfFish())) {
			meetsPrerequisitesResult = true;
		}
		
		return meetsPrerequisitesResult;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	@Inject
	protected FishingTask2(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora) {
		super(context, config, client, rennora);
	}

	// Base64 text decrypted with DES, keyed by the first bytes of the MD5 digest of the password
	private static String decryptDes(String encrypted, String password) {
		String result = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// constants[9] is 8, which cuts the 16-byte MD5 digest down to the 8-byte key that DES
			// takes.
			byte[] digestKey = Arrays.copyOf(md5.digest(password.getBytes(StandardCharsets.UTF_8)), FishingTask2.constants[9]);
			
			SecretKeySpec key = new SecretKeySpec(digestKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(FishingTask2.constants[2], key);
			
			byte[] input = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] clearText = cipher.doFinal(input);
			result = new String(clearText, StandardCharsets.UTF_8);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
		
		return result;
	}
}
