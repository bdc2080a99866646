package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Fishing", priority = 1000, blocking = true)
public class FishingTask extends Task {
        private final TaskContext context;
        private static int[] intConstants;
        private final SquireRennoraConfig config;
        private static String[] stringConstants;
        private final Client client;
        private final SquireRennora plugin;
        static {
                initIntConstants();
                initStringConstants();
        }

        // Base64-decodes the input, then XORs it with the repeating key
        private static String xorDecode(String encoded, String key) {
                encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                StringBuilder stringBuilder = new StringBuilder();
                char[] xorKey = key.toCharArray();
                int xorIndex = FishingTask.intConstants[0x0];
                char[] encodedChars = encoded.toCharArray();
                int encodedCharCount = encodedChars.length;
                int charIndex = FishingTask.intConstants[0x0];
                while (isLessThan(charIndex, encodedCharCount)) {
                        char encodedChar = encodedChars[charIndex];
                        stringBuilder.append((char) (encodedChar ^ xorKey[xorIndex % xorKey.length]));
                        xorIndex++;
                        charIndex++;
                        if (((0xf0 ^ 0xa9 ^ (0x50 ^ 0x1b)) & (109 + 144 - 87 + 24 ^ 46 + 90 - 111 + 147 ^ -" ".length()))
                                        >= "  ".length()) {
                                return null;
                        }
                }
                return String.valueOf(stringBuilder);
        }

        private static boolean isLessThan(int a, int b) {
                return a < b;
        }

        public boolean run() {
                if (isZero(this.client.isInInstancedRegion()? 1 : 0)) {
                        return FishingTask.intConstants[0x0] != 0;
                }
                if (isZero(this.context.shouldFish()? 1 : 0)) {
                        return FishingTask.intConstants[0x0] != 0;
                }
                if (isNonZero(Dialog.isOpen()? 1 : 0)) {
                        return FishingTask.intConstants[0x0] != 0;
                }
                if (isZero(Movement.shouldWalk()? 1 : 0)) {
                        return FishingTask.intConstants[0x0] != 0;
                }
                NPC spot = NPCs.getNearest(npc -> {
                        boolean b = npc.getName().toLowerCase().contains(FishingTask.stringConstants[FishingTask.intConstants[0x1]]);
                        if (isNonZero(b? 1 : 0)) {
                                String[] actions = new String[FishingTask.intConstants[0x1]];
                                actions[FishingTask.intConstants[0x0]] = FishingTask.stringConstants[FishingTask.intConstants[0x2]];
                                if (isNonZero(npc.hasAction(actions)? 1 : 0)) {
                                        if ((0x8f ^ 0xb8 ^ (0x3a ^ 9)) < -" ".length()) {
                                                return ("  ".length() & ("  ".length() ^ -" ".length()) & 1) != 0;
                                        }
                                        return FishingTask.intConstants[0x1] != 0;
                                }
                        }
                        return FishingTask.intConstants[0x0] != 0;
                });
                if (isNotNull(Players.getLocal()) && !isNull(spot)) {
                        spot.interact(FishingTask.stringConstants[FishingTask.intConstants[0x0]]);
                        return FishingTask.intConstants[0x1] != 0;
                }
                return FishingTask.intConstants[0x0] != 0;
        }

        // Base64-decodes the input and decrypts it with Blowfish using a digest of the key
        private static String blowfishDecrypt(String encrypted, String key) {
                try {
                        SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
                        Cipher cipher = Cipher.getInstance("Blowfish");
                        cipher.init(FishingTask.intConstants[0x2], keySpec);
                        return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                }
        }

        private static boolean isNonZero(int a) {
                return a != 0;
        }

        private static boolean isZero(int a) {
                return a == 0;
        }

        private static boolean isNotNull(Object a) {
                return a != null;
        }

        @Inject
        protected FishingTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora plugin) {
                this.context = context;
                this.config = config;
                this.client = client;
                this.plugin = plugin;
        }

        private static boolean isNull(Object a) {
                return a == null;
        }

        private static void initIntConstants() {
                FishingTask.intConstants = new int[0x4];
                FishingTask.intConstants[0x0] = (0xe5 ^ 0xb7) & ~(0xc9 ^ 0x9b);
                FishingTask.intConstants[0x1] = " ".length();
                FishingTask.intConstants[0x2] = "  ".length();
                FishingTask.intConstants[0x3] = "   ".length();
        }

        private static void initStringConstants() {
                FishingTask.stringConstants = new String[FishingTask.intConstants[0x3]];
                FishingTask.stringConstants[FishingTask.intConstants[0x0]] = xorDecode("", "");
                FishingTask.stringConstants[FishingTask.intConstants[0x1]] = blowfishDecrypt("", "");
                FishingTask.stringConstants[FishingTask.intConstants[0x2]] = xorDecode("", "");
        }
}
