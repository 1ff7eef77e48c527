package com.sdk.commplatform.framework.util;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;

/**
 * Paths of the SDK package files.
 */
public class SdkUtils {
    private static final String TAG = "SdkUtils";

    /**
     * Path of the package the SDK runs from, which holds classes.dex and the JNI libraries. The SDK
     * is built into the host package, so this is the host's package file. It needs no Context
     * (it is read from static initializers), so the application is taken from the running
     * ActivityThread. Returns null when there is none.
     */
    public static String getSDKFilePath() {
        try {
            // ActivityThread.currentApplication is a hidden API reached by reflection. Any
            // failure, including its absence, is logged and ends in null.
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            // This is null when no application is bound yet.
            if (app != null) {
                return app.getApplicationInfo().sourceDir;
            }
        } catch (Exception e) {
            Logger.e(TAG, "getSDKFilePath e = " + e.getMessage());
        }
        // This line is also reached after an exception, so a failure logs twice.
        Logger.e(TAG, "getSDKFilePath no application");
        return null;
    }

    /**
     * Directory of downloaded SDK packages: plugin/download in the app's private storage, beside
     * the plugin/cache directory that the bundled package is extracted to.
     */
    public static File getDownloadSdkDir(Context context) {
        File dir = new File(context.getDir("plugin", Context.MODE_PRIVATE), "download");
        // The result of mkdirs is only logged, so the dir is returned even if it could not be
        // made.
        if (!dir.exists()) {
            Logger.d(TAG, "getDownloadSdkDir, dir.mkdirs:" + dir.mkdirs());
        }
        return dir;
    }

    /**
     * File name in the download directory: gamesdktmp.apk while downloading, gamesdk.apk once it
     * has passed the hash check.
     */
    public static File getDownloadSdkFile(Context context, String name) {
        // getDir adds the "app_" prefix, so "gamesdk.apk" resolves to
        // app_plugin/download/gamesdk.apk. Calling this also creates the download dir.
        return new File(getDownloadSdkDir(context), name);
    }
}
