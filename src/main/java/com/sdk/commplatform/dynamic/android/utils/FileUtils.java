package com.sdk.commplatform.dynamic.android.utils;

import android.os.Environment;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers: copies, extraction of one entry from a package, the country override file.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /** Dir of the override files on external storage (as channel.txt and pt.txt). */
    private static final String EXTERNAL_DIR = "/GameSDK/";

    /**
     * Closes quietly; null is ignored.
     */
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Logger.e(TAG, "closeStream e = " + e.getMessage());
        }
    }

    /**
     * Copies src over dst, creating dst's parent dirs. A missing src leaves dst untouched; failures
     * are logged.
     */
    public static void copyFile(File src, File dst) {
        // isFile also rejects directories, not only missing paths.
        if (src == null || !src.isFile()) {
            Logger.e(TAG, "copyFile src not exists: " + src);
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            // inputstream2File leaves the stream open, so it is closed in finally here.
            inputstream2File(in, dst);
        } catch (IOException e) {
            Logger.e(TAG, "copyFile e = " + e.getMessage());
        } finally {
            closeStream(in);
        }
    }

    /**
     * Extracts one entry of the zip (apk/jar) at zipPath to dstPath: the entry named entryName, or
     * one ending in "/" + entryName (native libraries sit under lib/&lt;abi&gt;/). A missing package
     * or entry writes nothing; failures are logged.
     */
    public static void zipSoFileFromApk(String entryName, String dstPath, String zipPath) {
        if (zipPath == null || !new File(zipPath).isFile()) {
            Logger.e(TAG, "zipSoFileFromApk zip not exists: " + zipPath);
            return;
        }
        ZipFile zipFile = null;
        InputStream in = null;
        try {
            zipFile = new ZipFile(zipPath);
            // The exact name is tried first. Otherwise the first entry in zip order whose name
            // ends with it wins, so with several ABIs present the first one listed is used.
            ZipEntry found = zipFile.getEntry(entryName);
            if (found == null) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    // The "/" prefix keeps "libfoo.so" from matching "lib/arm64-v8a/mylibfoo.so".
                    if (!entry.isDirectory() && entry.getName().endsWith("/" + entryName)) {
                        found = entry;
                        break;
                    }
                }
            }
            if (found == null) {
                Logger.e(TAG, "zipSoFileFromApk no entry " + entryName + " in " + zipPath);
                return;
            }
            in = zipFile.getInputStream(found);
            // An existing file at dstPath is overwritten.
            inputstream2File(in, new File(dstPath));
        } catch (IOException e) {
            Logger.e(TAG, "zipSoFileFromApk e = " + e.getMessage());
        } finally {
            // The entry stream is closed before the zip file that it reads from.
            closeStream(in);
            closeStream(zipFile);
        }
    }

    /**
     * Writes the stream to the file (overwritten, parent dirs created). The stream is not closed.
     */
    public static void inputstream2File(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        // A failed mkdirs is only logged. The FileOutputStream below then throws, and the caller
        // sees that IOException.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Logger.e(TAG, "inputstream2File mkdirs failed: " + parent);
        }
        OutputStream out = null;
        try {
            // An existing file is truncated, not appended to.
            out = new FileOutputStream(file);
            copyStream(in, out);
        } finally {
            closeStream(out);
        }
    }

    /**
     * Reads the first line of &lt;external storage&gt;/GameSDK/&lt;fileName&gt;, trimmed; "" when the file
     * is absent or unreadable.
     */
    public static String readCountryFromSD(String fileName) {
        // For example, "pt.txt" gives <external storage>/GameSDK/pt.txt.
        File file = new File(Environment.getExternalStorageDirectory() + EXTERNAL_DIR + fileName);
        if (!file.isFile()) {
            return "";
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            String line = reader.readLine();
            // An empty file gives "". Only the first line is read.
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            Logger.e(TAG, "readCountryFromSD e = " + e.getMessage());
            return "";
        } finally {
            closeStream(reader);
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int byteCount;
        while ((byteCount = in.read(buf)) != -1) {
            out.write(buf, 0, byteCount);
        }
    }
}
