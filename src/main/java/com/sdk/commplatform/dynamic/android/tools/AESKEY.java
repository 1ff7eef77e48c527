package com.sdk.commplatform.dynamic.android.tools;

import java.nio.charset.StandardCharsets;

import javax.crypto.spec.SecretKeySpec;

/**
 * Holder of the AES-128 keys. Only key 5, the protocol key, is in the build; keys 1 to 4 are not
 * (key 2 would open the config inside the bundled SDK package, key 4 the price table; keys 1 and 3
 * are named only by AESECBSecurity), so their getters return null and those paths fail as their
 * callers already handle.
 */
public class AESKEY {

    /**
     * Protocol key of the createPay secret and of the server's nonce/thirdParam. A fixed 16-byte
     * key of this build, shared with the stand-in platform server.
     */
    private static final SecretKeySpec KEY5 =
            new SecretKeySpec("stand-in-key-005".getBytes(StandardCharsets.US_ASCII), "AES");

    /**
     * Keys 1 to 4 always return null; AES turns that into InvalidKeyException.
     */
    public static SecretKeySpec getKey1() {
        return null;
    }

    public static SecretKeySpec getKey2() {
        return null;
    }

    public static SecretKeySpec getKey3() {
        return null;
    }

    public static SecretKeySpec getKey4() {
        return null;
    }

    /**
     * Always the same spec; the only key getter that returns a key.
     */
    public static SecretKeySpec getKey5() {
        return KEY5;
    }
}
