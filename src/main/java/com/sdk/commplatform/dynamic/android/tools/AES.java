package com.sdk.commplatform.dynamic.android.tools;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) and the hex helpers, the same code as
 * {@link com.huawei.ability.aes.AESECBSecurity} behind a static API. A null key (a key that is
 * not in the build, see {@link AESKEY}) fails with {@link InvalidKeyException}.
 */
public class AES {
    private final static String HEX = "0123456789ABCDEF";

    /**
     * Encrypts the UTF-8 bytes of the text.
     */
    public static byte[] aes128encrypt(String content, SecretKeySpec key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return doFinal(Cipher.ENCRYPT_MODE, content.getBytes(StandardCharsets.UTF_8), key);
    }

    /**
     * Decrypts to UTF-8 text.
     */
    public static String aes128decrypt(byte[] content, SecretKeySpec key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return new String(aes128decrypt2Byte(content, key), StandardCharsets.UTF_8);
    }

    public static byte[] aes128decrypt2Byte(byte[] content, SecretKeySpec key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return doFinal(Cipher.DECRYPT_MODE, content, key);
    }

    private static byte[] doFinal(int mode, byte[] content, SecretKeySpec key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (key == null) {
            throw new InvalidKeyException("no key");
        }
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, key);
        return cipher.doFinal(content);
    }

    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f))
                .append(HEX.charAt(b & 0x0f));
    }

    /**
     * Bytes to hex text (upper case; null gives "")
     */
    public static String bytesToHex(byte[] buf) {
        if (buf == null) {
            return "";
        } else {
            StringBuffer result = new StringBuffer(2 * buf.length);
            for (int i = 0; i < buf.length; i++) {
                appendHex(result, buf[i]);
            }
            return result.toString();
        }
    }

    /**
     * Hex text to bytes (null for null or odd length)
     */
    public static byte[] hexToByte(String hex) {
        if (hex == null) {
            return null;
        }
        int hexlen = hex.length();
        byte[] result;
        if (hexlen % 2 == 1) {
            return null;
        } else {
            result = new byte[hexlen / 2];
            int j = 0;
            for (int i = 0; i != hexlen / 2; i++) {
                String byteStr = hex.substring(j, j + 2);
                int decimal = Integer.parseInt(byteStr, 16);
                result[i] = (byte) decimal;
                j += 2;
            }
        }
        return result;
    }
}
