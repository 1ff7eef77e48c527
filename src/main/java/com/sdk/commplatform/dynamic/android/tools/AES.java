package com.sdk.commplatform.dynamic.android.tools;

import com.huawei.ability.aes.AESECBSecurity;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) behind a static API, as in {@link AESECBSecurity}, whose hex
 * helpers it uses. A null key (a key that is not in the build, see {@link AESKEY}) fails with
 * {@link InvalidKeyException}.
 */
public class AES {
    /**
     * Encrypts the UTF-8 bytes of the text.
     */
    public static byte[] aes128encrypt(String content, SecretKeySpec key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // A null content throws NullPointerException here, before the key is checked.
        return doFinal(Cipher.ENCRYPT_MODE, content.getBytes(StandardCharsets.UTF_8), key);
    }

    /**
     * Decrypts to UTF-8 text.
     */
    public static String aes128decrypt(byte[] content, SecretKeySpec key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // Bytes that are not valid UTF-8 become replacement characters; no exception is thrown.
        return new String(aes128decrypt2Byte(content, key), StandardCharsets.UTF_8);
    }

    public static byte[] aes128decrypt2Byte(byte[] content, SecretKeySpec key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return doFinal(Cipher.DECRYPT_MODE, content, key);
    }

    private static byte[] doFinal(int mode, byte[] content, SecretKeySpec key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // Checked first, so a missing key always fails with the declared InvalidKeyException.
        if (key == null) {
            throw new InvalidKeyException("no key");
        }
        // "AES" alone uses the provider default, the ECB/PKCS5 pair above. Output is padded to
        // whole 16-byte blocks: 5 bytes give 16, and 16 bytes give 32.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, key);
        return cipher.doFinal(content);
    }

    /**
     * Bytes to hex text (upper case; null gives "")
     */
    public static String bytesToHex(byte[] buf) {
        return AESECBSecurity.bytesToHex(buf);
    }

    /**
     * Hex text to bytes (null for null or odd length)
     */
    public static byte[] hexToByte(String hex) {
        return AESECBSecurity.hexToByte(hex);
    }
}
