package rennora.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

public class RennoraSpots {
    private static String[] strings;

    private final WorldPoint origin;

    static {
        initStrings();
    }

    private static String decryptCipher(String encodedString, String secretKeyString) {
        try {
            byte[] keyBytes = MessageDigest
                    .getInstance("")
                    .digest(secretKeyString.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.
                            getDecoder().
                            decode(encodedString.
                                    getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encodedString, String secretKeyString) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest
                            .getInstance("")
                            .digest(secretKeyString.getBytes(StandardCharsets.UTF_8)),
                            8),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.
                    getDecoder().
                    decode(encodedString.
                            getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encodedString, String secretKeyString) {
        encodedString = new String(Base64.
                getDecoder().decode(encodedString.
                        getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder accumulatedXored = new StringBuilder();
        char[] secretKeyStringChars = secretKeyString.toCharArray();
        int keyIndex = 0;
        for (char ch : encodedString.toCharArray()) {
            accumulatedXored.append((char) (ch ^ secretKeyStringChars[
                    keyIndex % secretKeyStringChars.length]));
            keyIndex++;
        }
        return accumulatedXored.toString();
    }

    // Decodes the action names looked up on the spot objects.
    private static void initStrings() {
        strings = new String[10];
        strings[0] = decryptDes("", "");
        strings[1] = decryptCipher("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptCipher("", "");
        strings[5] = decodeXor("", "");
        strings[6] = decryptDes("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decodeXor("", "");
        strings[9] = decodeXor("", "");
    }


    private final WorldPoint firstSpot;
    private final WorldPoint secondSpot;
    private final WorldPoint thirdSpot;
    private final WorldPoint fourthSpot;
    private final WorldPoint fifthSpot;
    private final WorldPoint sixthSpot;
    private final WorldPoint seventhSpot;
    private final WorldPoint eighthSpot;
    private final WorldPoint ninthSpot;
    private final WorldPoint reference;
    private final WorldPoint anchor;
    private final boolean mirrored;

    public RennoraSpots(WorldPoint referenceObject, WorldPoint southernPoint, boolean mirrored) {
        this.origin = referenceObject;
        this.anchor = referenceObject.dx(1)
                .dy(1);
        this.reference = (southernPoint).getWorldLocation();
        this.mirrored = mirrored;
        if (mirrored) {
            this.firstSpot = referenceObject.dx(-3).dy(-1);
            this.secondSpot = referenceObject.dx(-3).dy(-2);
            this.thirdSpot = referenceObject.dx(-3).dy(-5);
            this.fourthSpot = referenceObject.dx(-3).dy(-6);
            this.fifthSpot = referenceObject.dx(-2).dy(-7);
            this.sixthSpot = referenceObject.dx(0).dy(-3);
            this.seventhSpot = referenceObject.dx(8).dy(15);
            this.eighthSpot = referenceObject.dx(3).dy(21);
            this.ninthSpot = sixthSpot.dx(2);


        } else {
            firstSpot = referenceObject.dx(3).dy(1);
            secondSpot = referenceObject.dx(3).dy(2);
            thirdSpot = referenceObject.dx(3).dy(5);
            fourthSpot = referenceObject.dx(3).dy(6);
            fifthSpot = referenceObject.dx(2).dy(7);
            sixthSpot = referenceObject.dx(0).dy(3);
            seventhSpot = referenceObject.dx(-15).dy(-13);
            eighthSpot = referenceObject.dx(-23).dy(-19);
            ninthSpot = sixthSpot.dx(-2);
        }

    }

    public TileObject findFirstSpotObject() {
        return TileObjects.getFirstAt(
                this.firstSpot,
                tileObject -> tileObject.hasAction(strings[9]));
    }

    public TileObject findSecondSpotObject() {
        return TileObjects.getFirstAt(
                this.secondSpot,
                tileObject -> tileObject.hasAction(strings[8]));
    }

    public TileObject findThirdSpotObject() {
        return TileObjects.getFirstAt(
                this.thirdSpot,
                tileObject -> tileObject.hasAction(strings[7]));
    }

    public TileObject findFourthSpotObject() {
        return TileObjects.getFirstAt(
                this.fourthSpot,
                tileObject -> tileObject.hasAction(strings[6]));
    }

    public TileObject findFifthSpotObject() {
        return TileObjects.getFirstAt(
                this.fifthSpot,
                tileObject -> tileObject.hasAction(strings[5]));
    }

    public TileObject findSixthSpotObject() {
        return TileObjects.getFirstAt(
                this.sixthSpot,
                tileObject -> tileObject.hasAction(strings[3], strings[4]));
    }

    public TileObject findSeventhSpotObject() {
        return TileObjects.getFirstAt(
                this.seventhSpot,
                tileObject -> tileObject.hasAction(strings[1], strings[2]));
    }

    public TileObject findEighthSpotObject() {
        return TileObjects.getFirstAt(
                this.eighthSpot,
                tileObject -> tileObject.hasAction(strings[0]));
    }

    public TileObject findClosestObject() {
        TileObject sixthSpot = findSixthSpotObject();
        TileObject seventhSpot = findSeventhSpotObject();

        if (sixthSpot != null && seventhSpot != null) {
            int distanceSixth = sixthSpot.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation());
            int distanceSeventh = seventhSpot.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation());
            return distanceSixth < distanceSeventh ?
                    sixthSpot :
                    seventhSpot;
        } else if (sixthSpot != null) {
            return sixthSpot;
        } else {
            return seventhSpot;
        }
    }

    public WorldPoint getNinthSpot() {
        return ninthSpot;
    }


    public WorldPoint getSixthSpot() {
        return sixthSpot;
    }

    public WorldPoint getSecondSpot() {
        return secondSpot;
    }

    public WorldPoint getThirdSpot() {
        return thirdSpot;
    }

    public WorldPoint getFourthSpot() {
        return fourthSpot;
    }

    public WorldPoint getFifthSpot() {
        return fifthSpot;
    }

    public WorldPoint getSeventhSpot() {
        return seventhSpot;
    }

    public WorldPoint getEighthSpot() {
        return eighthSpot;
    }

    public WorldPoint getReference() {
        return this.reference;
    }

    public WorldPoint getAnchor() {
        return anchor;
    }

    public WorldPoint getFirstSpot() {
        return firstSpot;
    }

    public WorldPoint getOrigin() {
        return origin;
    }


    public boolean isMirrored() {
        return this.mirrored;
    }
}
