package com.sdk.commplatform.dynamic.android.utils;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text helpers.
 */
public class Base64 {

    /**
     * Decodes Base64 text to UTF-8 text; null gives null. Bad input throws
     * IllegalArgumentException.
     */
    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        // The decoded bytes are always read as UTF-8. For example, "aGk=" gives "hi".
        return new String(android.util.Base64.decode(encoded, android.util.Base64.DEFAULT),
                StandardCharsets.UTF_8);
    }
}
