package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import lombok.val;

import net.runelite.api.Client;

@TaskDesc(
		name = "Gathering rope",
		priority = 100,
		blocking = true
)
public class GatherRopeTask extends RennoraTask {
	
	private static String[] interactStrings;
	private static int[] constants;
	
	@Inject
	protected GatherRopeTask(
			TaskContext taskContext,
			SquireRennoraConfig config,
			Client client,
			SquireRennora plugin
	) { super(taskContext, config, client, plugin); }
	
	@Override
	public boolean executeTask() {
		val spots = context.getSpots();
		val spotObject = spots.findThirdSpotObject();
		if (isNotNull(spotObject) && isZero(rennora.isFarAway(spotObject)?1:0)) {
			spotObject.interact(interactStrings[constants[1]]);
			return constants[0] != 0;
		}
		context.walkTo(spots.getReference());
		return constants[1] != 0;
	}
	
	private static boolean isNotNull(final Object o) {
		return o != null;
	}
	
	private static boolean isZero(final int n) {
		return n == 0;
	}
	
	@Override
	public boolean meetsPrerequisites() {
		return isZero(context.hasRope() ? 1 : 0) ? (constants[0] != 0) : (constants[1] != 0);
	}
	
	static {
		initConstants();
		initStrings();
	}
	
	private static void initConstants() {
		(constants = new int[2])[0] = " ".length();
		constants[1] = (0xEE ^ 0xC0) & ~(0x07 ^ 0x29);
	}
	
	private static void initStrings() {
		(interactStrings = new String[constants[0]])[constants[1]] = decryptXor("", "");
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
