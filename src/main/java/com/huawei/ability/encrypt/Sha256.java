package com.huawei.ability.encrypt;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digest of raw bytes (IMEI, user id, signing certificate are sent as digests).
 */
public class Sha256 {
    private static final String TAG = "Sha256";

    /**
     * @return the 32-byte digest, or null when the platform has no SHA-256
     */
    public byte[] digestByOriginal(byte[] original) {
        try {
            // A new MessageDigest per call, so no digest state is shared between threads. original
            // must not be null.
            return MessageDigest.getInstance("SHA-256").digest(original);
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "digestByOriginal e = " + e.getMessage());
            return null;
        }
    }
}
