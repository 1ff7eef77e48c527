package com.huawei.ability.logger;

import com.sdk.commplatform.dynamic.java.log.LogWriter;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the ability layer: a facade over {@link Logger}. Prints only when {@link #isPrintLog} is
 * set and the level reaches the one set by {@link #setLogLevel} (android.util.Log values, 2 =
 * VERBOSE); after {@link #initLog()} the lines also go to the dir set by {@link #setLogDir}.
 */
public class Log {

    public static boolean isPrintLog = false;

    /**
     * VERBOSE lets every level through once isPrintLog is set.
     */
    private static int logLevel = android.util.Log.VERBOSE;

    private static String logDir;

    private static LogWriter writer;

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * Opens the log file in the dir set by {@link #setLogDir}.
     */
    public static synchronized void initLog() {
        // A second call keeps the first writer. Without setLogDir nothing is opened, and lines go
        // only to Logger.
        if (logDir != null && writer == null) {
            writer = new LogWriter(new File(logDir), 0, 0);
        }
    }

    public static void d(String tag, String msg) {
        if (print(android.util.Log.DEBUG, tag, msg)) {
            Logger.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (print(android.util.Log.INFO, tag, msg)) {
            Logger.i(tag, msg);
        }
    }

    private static boolean print(int level, String tag, String msg) {
        // Printing off or a level below logLevel writes neither to the file nor to Logger.
        if (!isPrintLog || level < logLevel) {
            return false;
        }
        write(level, tag, msg);
        return true;
    }

    /**
     * Synchronized with initLog, so a line never sees the writer while it is being set.
     */
    private static synchronized void write(int level, String tag, String msg) {
        if (writer == null) {
            return;
        }
        if (writer.isCurrentExist() && !writer.isCurrentAvailable()) {
            writer.reCreateWriter();
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Index is level minus VERBOSE: 2 gives 'V', 3 'D', 4 'I', 5 'W', 6 'E'. Only d (3) and i
        // (4) call this.
        writer.println(time + " " + "VDIWE".charAt(level - android.util.Log.VERBOSE) + "/" + tag + ": " + msg);
    }
}
