/*
 * Static logger that sends each message to logcat when that is enabled. Once a common log dir is
 * set, it also appends a timestamped line to a file through a LogWriter that is created on first
 * use. Changing the dir closes the current writer, so the next write opens a writer in the new
 * dir.
 */
package com.sdk.commplatform.dynamic.java.log;

import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log: to logcat when catable, and into the common log dir through one {@link LogWriter}
 * once a dir is set.
 */
public class Logger {

    private static boolean logCatable = false;

    private static String logCommonDir;

    private static String logVoipDir;

    private static LogWriter writer;

    public static void setLogCatable(boolean catable) {
        logCatable = catable;
    }

    public static synchronized void setLogCommonDir(String dir) {
        if (dir != null && !dir.equals(logCommonDir)) {
            logCommonDir = dir;
            if (writer != null) {
                writer.close();
            }
            // Cleared so that the next write builds a writer on the new dir.
            writer = null;
        }
    }

    public static void setLogVoipDir(String dir) {
        logVoipDir = dir;
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg, String extra) {
        log(Log.DEBUG, tag, msg + extra);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(t));
    }

    /**
     * The two outputs are independent: with logcat off and no dir set, the message goes nowhere.
     * String.valueOf makes a null tag or msg print as null.
     */
    private static void log(int level, String tag, String msg) {
        if (logCatable) {
            Log.println(level, String.valueOf(tag), String.valueOf(msg));
        }
        if (logCommonDir != null) {
            write(level, tag, msg);
        }
    }

    private static synchronized void write(int level, String tag, String msg) {
        if (writer == null) {
            writer = new LogWriter(new File(logCommonDir), 0, 0);
        } else if (writer.isCurrentExist() && !writer.isCurrentAvailable()) {
            writer.reCreateWriter();
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // The level letter is taken from VDIWE at index level minus Log.VERBOSE. DEBUG (3) minus 2
        // gives index 1, which is D, and ERROR (6) gives E, so a line reads like time D/SafeLog:
        // msg.
        writer.println(time + " " + "VDIWE".charAt(Math.max(0, level - Log.VERBOSE)) + "/" + tag + ": " + msg);
    }
}
