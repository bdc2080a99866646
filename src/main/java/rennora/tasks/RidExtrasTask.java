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
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Rid extras", priority = 50)
public class RidExtrasTask extends RennoraTask {
	
	private static int[] constants;
	private static String[] interactStrings;
	
	@Inject
	protected RidExtrasTask(
			TaskContext taskContext,
			SquireRennoraConfig config,
			Client client,
			SquireRennora plugin
	) { super(taskContext, config, client, plugin); }
	
	@Override
	public boolean executeTask() {
		int[] array = new int[constants[0]];
		array[constants[1]] = constants[2];
		if (isGreater(Inventory.getCount(array), constants[0])) {
			Inventory.getFirst(new int[] { constants[2] }).interact(interactStrings[constants[1]]);
			return constants[0] != 0;
		} else if (isGreater(context.getFilledBuckets(), config.numberOfBuckets())) {
			Inventory.getFirst(new int[] { constants[3] }).interact(interactStrings[constants[0]]);
		}
		return constants[1] != 0;
	}
	
	private static boolean isLessOrEqual(final int n, final int n2) {
		return n <= n2;
	}
	
	private static boolean isGreater(final int n, final int n2) {
		return n > n2;
	}
	
	private static String decryptDes(String input, String secret) {
		try {
			// Create key and cipher
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// decrypt the text
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
			                  StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public boolean meetsPrerequisites() {
		int[] array = new int[constants[0]];
		array[constants[1]] = constants[2];
		return (isLessOrEqual(Inventory.getCount(array), constants[0])
		        && !isGreater(context.getFilledBuckets(), config.numberOfBuckets())) ? (constants[1] != 0) : (constants[0] != 0);
	}
	
	static {
		initConstants();
		initStrings();
	}
	
	private static void initConstants() {
		(constants = new int[5])[0] = " ".length();
		constants[1] = (0xC ^ 0x2C) & ~(0x26 ^ 0x6);
		constants[2] = ~" ".length() & 954;
		constants[3] = -(0x397D & ~0x182C) & (0x3FFF & ~0x1020);
		constants[4] = "  ".length();
	}
	
	private static void initStrings() {
		(interactStrings = new String[constants[4]])[constants[1]] = decryptDes("", "");
		interactStrings[constants[0]] = decryptDes("", "");
	}
}
