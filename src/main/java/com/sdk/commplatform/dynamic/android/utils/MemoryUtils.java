package com.sdk.commplatform.dynamic.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Total sizes of the device's memories as text in MB (e.g. "3840MB"), for the analytics memory
 * dimension.
 */
public class MemoryUtils {
    private static final long MB = 1024L * 1024L;

    /**
     * @return total RAM
     */
    public static String getRamMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Integer division drops the part MB: 4,026,531,840 bytes / 1,048,576 = 3840, giving
        // "3840MB".
        return info.totalMem / MB + "MB";
    }

    /**
     * @return total size of the internal data storage
     */
    public static String getRomMemory(Context context) {
        return totalSize(Environment.getDataDirectory());
    }

    /**
     * @return total size of the external storage, "" when it is not mounted
     */
    public static String getSDCardMemory(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return totalSize(Environment.getExternalStorageDirectory());
    }

    private static String totalSize(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        // This is the total size, not the free space. The long product can't overflow for disks
        // over 2 GB: 1,000,000 blocks × 4096 bytes / 1,048,576 = 3906 (from 3906.25), giving
        // "3906MB".
        return stat.getBlockCountLong() * stat.getBlockSizeLong() / MB + "MB";
    }
}
