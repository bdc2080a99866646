/*
 * Draws a bottom-left overlay panel with the elapsed run time, the task manager's current task,
 * two counters with per-hour rates, and a detail value taken from the task context. Its labels and
 * format strings come from a static string table. That table is filled once at class load by
 * decoding Base64 text, either with a repeating XOR key or with a block cipher keyed from a
 * message digest. A static int table supplies the indexes, sizes and cipher mode, so it must be
 * filled first.
 */
package gg.normetro.rennora.overlay;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.rennora.SquireRennora;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

import rennora.tasks.TaskContext;

public class RennoraInfoBox extends OverlayPanel {
	/**
	 * Supplies the paint-disabled flag and the start time used by ratePerHour.
	 */
	private final SquireRennora plugin;
	/**
	 * Supplies the timer, both counters and the detail value shown in each frame.
	 */
	private final TaskContext stats;
	private final TaskManager taskManager;
	/**
	 * Label and format text indexed through intConstants, and any slot that is never assigned or
	 * fails to decode stays null.
	 */
	private static String[] strings;

	private static int[] intConstants;

	static {
		// This must run before initStrings, because the decoders and the array indexes both read
		// intConstants.
		initIntConstants();
		initStrings();
	}

	@Inject
	public RennoraInfoBox(SquireRennora plugin, TaskContext stats) {
		this.plugin = plugin;
		this.stats = stats;
		// The manager is read from the plugin only once, at construction, and render keeps using
		// that same instance.
		this.taskManager = plugin.getManager();
		setPosition(OverlayPosition.BOTTOM_LEFT);
	}

	@Override
    public Dimension render(Graphics2D g) {
		// Returning null while paint is disabled skips adding any children and draws nothing.
		if (isNonZero(plugin.isPaintDisabled() ? 1 : 0)) {
			return null;
		}

		panelComponent.setBorder(new Rectangle(intConstants[0], intConstants[0], intConstants[0], intConstants[0]));
		String titleText = strings[intConstants[1]];
		panelComponent.getChildren()
				.add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(titleText).build());
		panelComponent.setPreferredSize(new Dimension(intConstants[2] + intConstants[3], intConstants[1]));
		panelComponent.getChildren()
				.add(LineComponent.builder().left(strings[intConstants[4]])
						.right(stats.getTimer().toElapsedString()).build());
		panelComponent.getChildren()
				.add(LineComponent.builder().left(strings[intConstants[5]]).right(taskManager.getCurrentTask()).build());
		// The format string receives the raw count and its hourly rate as two arguments.
		panelComponent.getChildren()
				.add(LineComponent.builder().left(strings[intConstants[6]])
						.right(String.format(strings[intConstants[7]],
								stats.getPrimaryCount(), ratePerHour(stats.getPrimaryCount())))
						.build());
		panelComponent.getChildren()
				.add(LineComponent.builder().left(strings[intConstants[8]])
						.right(String.format(strings[intConstants[9]],
								stats.getSecondaryCount(), ratePerHour(stats.getSecondaryCount())))
						.build());
		panelComponent.getChildren()
				.add(LineComponent.builder().left(strings[intConstants[10]]).right(String.valueOf(stats.getDetail()))
						.build());

		return super.render(g);
	}

	/**
	 * Scales value to one hour as value times 3,600,000 ms divided by the elapsed ms since the
	 * plugin's start time, so a value of 30 after 20 minutes (1,200,000 ms) gives 90.0.
	 */
	public double ratePerHour(int value) {
		Duration duration = Duration.between(plugin.getStarted(), Instant.now());
		// When no time has elapsed the division is skipped and 0 is returned.
		if (isZero(duration.isZero() ? 1 : 0)) {
			return (double) value * Duration.ofHours(1).toMillis() / duration.toMillis();
		}
		return 0;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String decodeXor(String s, String key) {
		// The decoded bytes are read back as UTF-8 text, so the XOR that follows works on chars,
		// not raw bytes.
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		for (int i = intConstants[1], j = intConstants[1], l = s.toCharArray().length; isLessThan(i, l); i++, j++) {
			// The modulo wraps the key index, so a key shorter than the text repeats from its
			// start.
			result.append((char) (s.toCharArray()[i] ^ keyChars[j % keyChars.length]));
		}

		return String.valueOf(result);
	}

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	/**
	 * Hashes the key string into key bytes, then Base64-decodes the input and decrypts it, and on
	 * any exception it prints the trace and returns null.
	 */
	private static String decryptDigestKey(String input, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"");
			Cipher cipher = Cipher.getInstance("");
			// The value 2 passed here is Cipher.DECRYPT_MODE.
			cipher.init(intConstants[5], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// DES key is the first 8 bytes of the digest of the key string
	private static String decryptDes(String input, String key) {
		try {
			byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
			MessageDigest md = MessageDigest.getInstance("");
			keyBytes = Arrays.copyOf(md.digest(keyBytes), intConstants[11]);
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[5], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void initStrings() {
		// The array is sized from intConstants[11], and only the slots listed below are assigned.
		strings = new String[intConstants[11]];

		strings[intConstants[1]] = decryptDes("", "");
		strings[intConstants[4]] = decryptDes("", "");
		strings[intConstants[5]] = decodeXor("", "");
		strings[intConstants[6]] = decryptDigestKey("", "");
		strings[intConstants[7]] = decryptDes("", "");
		strings[intConstants[8]] = decryptDigestKey("", "");
		strings[intConstants[9]] = decryptDes("", "");
		strings[intConstants[10]] = decodeXor("", "");
	}

	private static void initIntConstants() {
		// The array has twelve slots, one for each index this class reads, and each value is
		// worked out from literal arithmetic when the class loads.
		intConstants = new int[12];

		intConstants[0] = 164 ^ 174;
		intConstants[1] = (29 ^ 44 ^ (108 ^ 15)) & (120 ^ 72 ^ (104 ^ 10) ^ -1);
		intConstants[2] = 172 + 188 - 269 + 102;
		intConstants[3] = 73 ^ 44 ^ (228 ^ 149);
		intConstants[4] = 1;
		intConstants[5] = 2;
		intConstants[6] = 3;
		intConstants[7] = 50 ^ 54;
		intConstants[8] = 55 ^ 115 ^ (128 ^ 193);
		intConstants[9] = 150 ^ 144;
		intConstants[10] = 141 ^ 138;
		intConstants[11] = 91 ^ 25 ^ (193 ^ 139);
	}
}
