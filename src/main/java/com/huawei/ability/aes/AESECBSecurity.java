/*
 * Encrypts or decrypts the text in the static field content with an AESKEY key chosen by the
 * static field keyindex, and stores the outcome as static state. aes128encrypt writes uppercase
 * hex ciphertext to encryptString, and aes128decrypt turns hex in content back into text in
 * decryptString. Neither method takes arguments or returns a value, so content and keyindex must
 * hold values before a call and the output field must be read after it. bytesToHex and hexToByte
 * convert between cipher bytes and the two-characters-per-byte hex form of the ciphertext.
 */
package com.huawei.ability.aes;

import android.util.Log;

import com.sdk.commplatform.dynamic.android.tools.AESKEY;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESECBSecurity { 
    private final static String HEX = "0123456789ABCDEF"; 
    /**
     * Input for both methods: plaintext for aes128encrypt, hex ciphertext for aes128decrypt.
     */
    private static String content = "";
    /**
     * "1", "2" and "3" select getKey1 to getKey3, and "4" selects getKey5; any other value makes
     * both methods return without changing their output field.
     */
    private static String keyindex = "";
    /**
     * Outputs; a skipped or failed call leaves the previous value in place.
     */
    private static String encryptString = "";
    private static String decryptString = "";

    public static void aes128encrypt() {
        SecretKeySpec key = null;
        try {
        	 
            if (keyindex.equals("1")) {
				key = AESKEY.getKey1();
			}
            if (keyindex.equals("2")) {
                key = AESKEY.getKey2();
            }
            if (keyindex.equals("3")) {
                key = AESKEY.getKey3();
            }
            if (keyindex.equals("4")) {
				key = AESKEY.getKey5();
			}
			if (key == null) {
				return;
			}
			// The transformation "AES" leaves mode and padding to the provider default;
			// aes128decrypt builds its cipher with the same string, so both directions must change
			// together.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] result = null;

			// getBytes() uses the platform default charset, as does new String(b) in
			// aes128decrypt, so round trips match only under the same setting.
			result = cipher.doFinal(content.getBytes()); // content是要加密的明文

			encryptString = bytesToHex(result); // 将用AES加密之后的密文转为字符串
        } catch (NoSuchAlgorithmException e) {
            // Every checked cipher failure is printed and swallowed, so a caller can detect it
            // only by the unchanged output field.
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
    }

    public static void aes128decrypt() {
        Log.d("AESECBSecurity", "aes128decrypt1");
        try {
            if (content == null) {
                return ;
            }
            SecretKeySpec key = null;
            if (keyindex.equals("1")) {
                key = AESKEY.getKey1();
            }
            if (keyindex.equals("2")) {
                key = AESKEY.getKey2();
            }
            if (keyindex.equals("3")) {
                key = AESKEY.getKey3();
            }
            if (keyindex.equals("4")) {
                key = AESKEY.getKey5();
            }
            if (key == null) {
                return;
            }
            // hexToByte returns null for odd-length content, and throws NumberFormatException for
            // non-hex characters; none of the catch clauses here handle that exception, so it
            // propagates to the caller.
            byte[] result = hexToByte(content);
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, key);

			// 解密
			byte[] b = cipher.doFinal(result);
			decryptString = new String(b); // 解密后的明文

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        Log.d("AESECBSecurity", "aes128decrypt END");
    }

    private static void appendHex(StringBuffer sb, byte b) { 
        // Splits the byte into high and low nibbles; for byte 0xA5 (-91), -91 >> 4 sign-extends to
        // 0xFFFFFFFA, and & 0x0f leaves 10, giving 'A', then the low nibble 5 gives '5'.
        sb.append(HEX.charAt((b >> 4) & 0x0f)) 
                .append(HEX.charAt(b & 0x0f)); 
    } 

	/**
	 * 二进制数据是转换成十六进制
	 */
    public static String bytesToHex(byte[] buf) { 
        // A null array gives an empty string rather than null.
        if (buf == null) { 
            return ""; 
        } else { 
            // Each byte becomes exactly two characters, so the capacity is exact.
            StringBuffer result = new StringBuffer(2 * buf.length); 
            for (int i = 0; i < buf.length; i++) { 
                appendHex(result, buf[i]); 
            } 
            return result.toString(); 
        } 
    } 

	/**
	 * 十六进制转换二进制数据
	 */
	public static byte[] hexToByte(String hex) {
		if (hex == null) {
			return null;
		}
		int hexlen = hex.length();
		byte[] result;
		// An odd length can't form whole bytes, so null is returned; an empty string gives an
		// empty array.
		if (hexlen % 2 == 1) {
			return null;
		} else {
			result = new byte[hexlen / 2];
			int j = 0;
			// j advances two characters per pass while i indexes the output byte.
			for (int i = 0; i != hexlen / 2; i++) {
				String byteStr = hex.substring(j, j + 2);
				// Each pair parses to 0–255 and is narrowed to a signed byte: "FF" gives 255 and
				// then -1, "7F" stays 127.
				int decimal = Integer.parseInt(byteStr, 16);
				result[i] = (byte) decimal;
				j += 2;
			}
		}
		return result;
    }
}
