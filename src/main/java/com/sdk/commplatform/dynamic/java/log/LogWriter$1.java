/*
 * Compares files by name, ignoring case, so LogWriter can sort its timestamp-named log files from
 * oldest to newest.
 */
package com.sdk.commplatform.dynamic.java.log;

import java.io.File;
import java.util.Comparator;

class LogWriter$1 implements Comparator<File> {
    final LogWriter logWriter;

    LogWriter$1(LogWriter logWriter) {
        super();
        this.logWriter = logWriter;
    }

    public int compare(File lhs, File rhs) {
        return String.CASE_INSENSITIVE_ORDER.compare(lhs.getName(), rhs.getName());
    }
}
