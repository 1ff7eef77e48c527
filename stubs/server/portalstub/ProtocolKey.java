// Stand-in for the platform server: part of the test server in stubs/server, not the real one.
package portalstub;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol key of the createPay secret and of the nonce/thirdParam replies, and the cipher the
 * SDK uses with it: AES-128, "AES" (ECB, PKCS5 padding), upper-case hex.
 */
final class ProtocolKey {

    /**
     * Copy of the 16 bytes of AESKEY.getKey5() in src/main (com.sdk.commplatform.dynamic.android.tools);
     * the server does not depend on the SDK's classes, so the two must be changed together.
     */
    private static final SecretKeySpec KEY5 =
            new SecretKeySpec("stand-in-key-005".getBytes(StandardCharsets.US_ASCII), "AES");

    private static final String HEX = "0123456789ABCDEF";

    private ProtocolKey() {
    }

    /** Hex of the AES encryption of the UTF-8 text. */
    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, KEY5);
            return toHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES not available", e);
        }
    }

    /** Text of a hex AES cipher text, or null when it is not one made with this key. */
    static String decrypt(String hex) {
        byte[] bytes = fromHex(hex);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, KEY5);
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
        }
        return hex.toString();
    }

    private static byte[] fromHex(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
