package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * @return true when the text is null or ""
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Strips the app prefix from a guest alias: the server names guests after the appID of the
     * request (the stored InitAppID). An alias without that prefix is returned unchanged.
     */
    public static String tripAliasPrefix(Context context, String alias) {
        String prefix = SDKSharePreference.getInitAppID(context);
        // A null or empty alias comes back as it is. An empty prefix would match every alias, so
        // it is skipped. With prefix "100", "100guest7" gives "guest7".
        if (isEmpty(alias) || isEmpty(prefix) || !alias.startsWith(prefix)) {
            return alias;
        }
        return alias.substring(prefix.length());
    }
}
