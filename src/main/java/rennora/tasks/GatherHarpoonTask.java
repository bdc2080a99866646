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
import net.runelite.api.Locatable;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
		name = "Gathering harpoon",
		priority = 100,
		blocking = true
)
public class GatherHarpoonTask extends RennoraTask {
	
	private static String[] interactStrings;
	private static int[] constants5;
	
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
				(item) -> item.getName().toLowerCase().endsWith(interactStrings[constants5[3]])
		);
		if (isGreater(count, constants5[0])) {
			Inventory.getFirst(new int[] { constants5[2] }).interact(interactStrings[constants5[1]]);
			return constants5[0] != 0;
		}
		
		val spots = context.getSpots();
		val spotObject = spots.findFifthSpotObject();
		if (isNotNull6(spotObject) && isZero8(rennora.isFarAway((Locatable) spotObject)?1:0)) {
			spotObject.interact(interactStrings[constants5[0]]);
		} else {
			context.walkTo(spots.getReference());
		}
		return constants5[0] != 0;
	}
	
	private static boolean isNotNull6(final Object o) {
		return o != null;
	}
	
	private static boolean isZero8(final int n) {
		return n == 0;
	}
	
	private static boolean isGreater(final int n, final int n2) {
		return n > n2;
	}
	
	@Override
	public boolean meetsPrerequisites() {
		return isZero8(context.hasHarpoon()?1:0) ? (constants5[0] != 0) : (constants5[1] != 0);
	}
	
	static {
		initConstants5();
		initStrings();
	}
	
	private static void initConstants5() {
		(constants5 = new int[6])[0] = " ".length();
		constants5[1] = (0xB7 ^ 0xBE) & ~(0x0 ^ 0x9);
		constants5[2] = ~0x4240 & '\u4377';
		constants5[3] = "  ".length();
		constants5[4] = "   ".length();
		constants5[5] = 0x95 ^ 0x9D;
	}
	
	private static void initStrings() {
		(interactStrings = new String[constants5[4]])[constants5[1]] = decryptDes("", "");
		interactStrings[constants5[0]] = decryptDes("", "");
		interactStrings[constants5[3]] = decryptXor("", "");
	}
	
	private static String decryptDes(String input, String secret) {
		try {
			// Create key and cipher
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), constants5[5]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// decrypt the text
			cipher.init(Cipher.DECRYPT_MODE, key);
			String strCipherText = input;
			return new String(cipher.doFinal(Base64.getDecoder().decode(strCipherText.getBytes(StandardCharsets.UTF_8))),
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
		int n = constants5[1];
		for (final char c : input.toCharArray()) {
			stringBuilder.append((char)(c ^ charArray[n % charArray.length]));
			++n;
		}
		return String.valueOf(stringBuilder);
	}
}
