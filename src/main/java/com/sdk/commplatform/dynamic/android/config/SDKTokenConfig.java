package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.os.Environment;

import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The login token shared by the games on the device: the "token" entry of the shell's login cache
 * (a properties file at &lt;external storage&gt;/gameshell/cache.txt, deleted on logout).
 */
public class SDKTokenConfig {
    private static final String LOG_TAG = "SDKTokenConfig";

    private static final String TOKEN_FILE = "/gameshell/cache.txt";

    private static String token = "";

    /**
     * Reads the shared token again; "" when there is none.
     */
    public static synchronized void loadTokenConfig(Context context) {
        // Cleared first, so a missing or unreadable file leaves "" rather than the previous token.
        token = "";
        // A fixed path at the root of external storage, the same for every game on the device.
        File file = new File(Environment.getExternalStorageDirectory() + TOKEN_FILE);
        if (!file.isFile()) {
            Logger.d(LOG_TAG, "loadTokenConfig no shared token");
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(in);
            // A missing entry gives "". trim drops whitespace left around the value.
            token = properties.getProperty("token", "").trim();
        } catch (IOException e) {
            Logger.e(LOG_TAG, "loadTokenConfig e = " + e.getMessage());
        } finally {
            // Closed on every path, including after a read error.
            FileUtils.closeStream(in);
        }
    }

    public static synchronized String getToken() {
        return token;
    }
}
