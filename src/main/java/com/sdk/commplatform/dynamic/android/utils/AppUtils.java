package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers about installed apps and the device's proxy.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * @return the HTTP proxy of the current network as "host:port", or "" when there is none
     */
    public static String getWifiProxy() {
        // Read from the JVM system properties. A host without a port gives just the host.
        String host = System.getProperty("http.proxyHost");
        if (StringUtil.isEmpty(host)) {
            return "";
        }
        String port = System.getProperty("http.proxyPort");
        return StringUtil.isEmpty(port) ? host : host + ":" + port;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || StringUtil.isEmpty(packageName)) {
            return false;
        }
        try {
            // NameNotFoundException means not installed. From API 30, a package not visible to
            // this app also counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the launcher activity of the package.
     */
    public static void runApp(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Logger.e(TAG, "runApp no launch intent for " + packageName);
            return;
        }
        context.startActivity(intent);
    }

    /**
     * @return the SHA-1 of the bytes as upper-case hex (the form of the channel config's key
     *         hashes), or null when the platform has no SHA-1
     */
    public static String sha1hash(byte[] data) {
        try {
            // SHA-1 gives 20 bytes, which is 40 hex characters.
            return AES.bytesToHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "sha1hash e = " + e.getMessage());
            return null;
        }
    }
}
