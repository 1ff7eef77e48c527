package com.sdk.commplatform.dynamic.android.utils;

import com.huawei.ability.encrypt.Sha256;
import com.sdk.commplatform.dynamic.android.tools.AES;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * SHA-256 of text.
 */
public class SHA256Util {

    /**
     * @return lower-case hex SHA-256 of the UTF-8 text, or null when no digest could be made
     */
    public static String sha256Encode(String text) {
        // Null text throws NullPointerException. UTF-8 makes the digest the same whatever the
        // device's default charset is.
        byte[] digest = new Sha256().digestByOriginal(text.getBytes(StandardCharsets.UTF_8));
        if (digest == null) {
            return null;
        }
        // Locale.US keeps the lower-casing free of locale rules such as the Turkish dotted i.
        return AES.bytesToHex(digest).toLowerCase(Locale.US);
    }
}
