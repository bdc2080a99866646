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
import net.unethicalite.api.items.Inventory;

@TaskDesc(
		name = "Gathering harpoon",
		priority = 100,
		blocking = true
)
public class GatherHarpoonTask extends RennoraTask {
	
	private static String[] interactStrings;
	private static int[] constants;
	
	@Inject
	protected GatherHarpoonTask(
			TaskContext taskContext,
			SquireRennoraConfig config,
			Client client,
			SquireRennora plugin
	) { super(taskContext, config, client, plugin); }
	
	@Override
	public boolean executeTask() {
		int count = Inventory.getCount(
				(item) -> item.getName().toLowerCase().endsWith(interactStrings[constants[3]])
		);
		if (isGreater(count, constants[0])) {
			Inventory.getFirst(new int[] { constants[2] }).interact(interactStrings[constants[1]]);
			return constants[0] != 0;
		}
		
		val spots = context.getSpots();
		val spotObject = spots.findFifthSpotObject();
		if (isNotNull(spotObject) && isZero(rennora.isFarAway(spotObject)?1:0)) {
			spotObject.interact(interactStrings[constants[0]]);
		} else {
			context.walkTo(spots.getReference());
		}
		return constants[0] != 0;
	}
	
	private static boolean isNotNull(final Object o) {
		return o != null;
	}
	
	private static boolean isZero(final int n) {
		return n == 0;
	}
	
	private static boolean isGreater(final int n, final int n2) {
		return n > n2;
	}
	
	@Override
	public boolean meetsPrerequisites() {
		return isZero(context.hasHarpoon()?1:0) ? (constants[0] != 0) : (constants[1] != 0);
	}
	
	static {
		initConstants();
		initStrings();
	}
	
	private static void initConstants() {
		(constants = new int[6])[0] = " ".length();
		constants[1] = (0xB7 ^ 0xBE) & ~(0x0 ^ 0x9);
		constants[2] = ~0x4240 & '\u4377';
		constants[3] = "  ".length();
		constants[4] = "   ".length();
		constants[5] = 0x95 ^ 0x9D;
	}
	
	private static void initStrings() {
		(interactStrings = new String[constants[4]])[constants[1]] = decryptDes("", "");
		interactStrings[constants[0]] = decryptDes("", "");
		interactStrings[constants[3]] = decryptXor("", "");
	}
	
	private static String decryptDes(String input, String secret) {
		try {
			// Create key and cipher
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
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
	
	// Base64-decodes the input, then XORs it with the repeating key
	private static String decryptXor(String input, String secret) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder stringBuilder = new StringBuilder();
		final char[] charArray = secret.toCharArray();
		int n = constants[1];
		for (final char c : input.toCharArray()) {
			stringBuilder.append((char)(c ^ charArray[n % charArray.length]));
			++n;
		}
		return String.valueOf(stringBuilder);
	}
}
