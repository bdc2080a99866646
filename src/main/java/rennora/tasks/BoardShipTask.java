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

import lombok.val;

import net.runelite.api.Client;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.client.Static;

/**
 * Interacts with the boarding object while the player is outside an instanced region, stands east of it and is not
 * moving.
 */
@TaskDesc(
		name = "Boarding ship",
		priority = 10,
		blocking = true
)
public class BoardShipTask extends RennoraTask2 {
	
	private static String[] interactStrings;
	private static int[] constants;
	
	@Inject
	protected BoardShipTask(
			TaskContext taskContext,
			SquireRennoraConfig config,
			Client client,
			SquireRennora plugin
	) { super(taskContext, config, client, plugin); }
	
	@Override
	public boolean checkReady() {
		val player = Players.getLocal();
		if (isNull(player)) return constants[0] != 0;
		if (isNonZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) return constants[0] != 0;
		val planks = TileObjects.getFirstAt(constants[1], constants[2], constants[0], constants[4]);
		if (isNull(planks)) return constants[0] != 0;
		if (isGreater(player.getWorldLocation().getX(), planks.getWorldLocation().getX())
				&& !isNonZero(player.isMoving()?1:0)) {
			if (isNonZero(config.solo()?1:0)) {
				planks.interact(interactStrings[constants[0]]);
			} else {
				planks.interact(interactStrings[constants[3]]);
			}
			return constants[3] != 0;
		}
		return constants[0] != 0;
	}
	
	private static boolean isNull(final Object o) {
		return o == null;
	}
	
	private static boolean isNonZero(final int n) {
		return n != 0;
	}
	
	private static boolean isGreater(final int n, final int n2) {
		return n > n2;
	}
	
	private static String decryptDes(String input, String secret) {
		try {
			// Create key and cipher
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// decrypt the text
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
			                  StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	static {
		initConstants();
		initStrings();
	}
	
	private static void initConstants() {
		(constants = new int[7])[0] = (0x62 ^ 0x77) & ~(0x9 ^ 0x1C);
		constants[1] = ~0x5280 & '\u5ebf';
		constants[2] = -(~0x218 & 0x623B) & (~0x5 & 0x6B3F);
		constants[3] = " ".length();
		constants[4] = ~0x4086 & 0xE1DF;
		constants[5] = "  ".length();
		constants[6] = 0xAE ^ 0xA6;
	}
	
	private static void initStrings() {
		(interactStrings = new String[constants[5]])[constants[0]] = decryptDes("", "");
		interactStrings[constants[3]] = decryptDes("", "");
	}
	
}
