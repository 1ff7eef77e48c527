/*
 * Masks credential values in a message according to FilterMode, using a regex replacement, and
 * logs the result at debug level through Logger.
 */
package com.sdk.commplatform.dynamic.java.log;

import java.util.regex.Pattern;

/**
 * Logs texts that carry credentials with their values masked.
 */
public class SafeLog {

    private static final String MASK = "******";

    private static final Pattern QUERY_VALUE = Pattern.compile("=[^&]*");

    private static final Pattern XML_TEXT = Pattern.compile(">[^<]+<");

    /**
     * A free-text value ends at a comma, semicolon, ampersand or space, so pwd:abc, id=1 becomes
     * pwd:******, id=******.
     */
    private static final Pattern STRING_VALUE = Pattern.compile("([=:])[^,;&\\s]*");

    public static void printSafeLog(String tag, String msg, FilterMode mode) {
        Logger.d(tag, mask(msg, mode));
    }

    private static String mask(String msg, FilterMode mode) {
        // A null mode logs the message unmasked.
        if (msg == null || mode == null) {
            return msg;
        }
        switch (mode) {
            case URL_QUERY_STR:
                return QUERY_VALUE.matcher(msg).replaceAll("=" + MASK);
            case XML:
                return XML_TEXT.matcher(msg).replaceAll(">" + MASK + "<");
            default:
                return STRING_VALUE.matcher(msg).replaceAll("$1" + MASK);
        }
    }
}
