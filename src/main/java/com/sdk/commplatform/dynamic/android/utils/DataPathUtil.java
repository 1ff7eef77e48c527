/*
 * Supplies the app-private "so" directory inside the app's "plugin" directory, creating each one
 * when it is missing. The results of mkdirs are only logged, so the returned File may still not
 * exist.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;

public class DataPathUtil {

	private static final String TAG = "DataPathUtil";

	private static File getPluginBaseDir(Context context) {
		File dir = context.getDir("plugin", Context.MODE_PRIVATE);
		if (!dir.exists()) {
			boolean result = dir.mkdirs();
			Logger.d(TAG, "getPluginBaseDir, dir.mkdirs :" + result);
		}
		return dir;
	}

	public static File getsoDir(Context context) {
		File pluginBaseDir = getPluginBaseDir(context);
		File dir = new File(pluginBaseDir, "so");
		if (!dir.exists()) {
			boolean result = dir.mkdirs();
			Logger.d(TAG, "getPluginBaseDir, dir.mkdirs :" + result);
		}
		return dir;
	}

}
