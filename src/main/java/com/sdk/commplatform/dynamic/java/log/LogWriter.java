/*
 * Writes text lines to log files in one directory, where new files are named by their creation
 * time as yyyyMMddHHmmss.log. Constructing a LogWriter runs initialize, which creates the
 * directory and then calls createWriter. createWriter picks or creates the file to append to,
 * deletes files older than maxDays and trims the directory toward maxFileCount files. println
 * writes through the shared PrintWriter, and reCreateWriter closes it and runs the same selection
 * again. Both file selection and deletion rely on listLogFiles, which sorts names so that earlier
 * timestamps come first.
 */
package com.sdk.commplatform.dynamic.java.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class LogWriter {

    private static final String LOG_SUFFIX = ".log";
    private static final String TAG = "LogWriter";
    private final Comparator fileComparator = new LogWriter$1(this);
    /**
     * File the writer currently appends to; createWriter sets it, and deletions always skip it.
     */
    private File currentFile;
    private int maxFileCount = 2;// 最多保存2个
    private int maxDays = 7;// 最多保存7天
    private File logDir;// 当前日志文件所在的目录
    /**
     * 1048576 bytes is 1 MiB; a file is reused only while it is smaller than this.
     */
    private long maxFileSize = 1048576L; // 单个日志文件大小：1M
    private PrintWriter writer = null;

    public LogWriter(File logDir, int maxFileCount, long maxFileSize) {
        this.logDir = logDir;
        // A zero or negative argument keeps the default, so passing 0 gives 2 files.
        this.maxFileCount = maxFileCount <= 0 ? this.maxFileCount : maxFileCount;
        this.maxFileSize = maxFileSize <= 0 ? this.maxFileSize : maxFileSize;
        initialize();
    }

    public LogWriter(File logDir, int maxFileCount, long maxFileSize, int maxDays) {
        this.logDir = logDir;
        this.maxFileCount = maxFileCount <= 0 ? this.maxFileCount : maxFileCount;
        this.maxFileSize = maxFileSize <= 0 ? this.maxFileSize : maxFileSize;
        this.maxDays = maxDays <= 0 ? this.maxDays : maxDays;
        initialize();
    }

    private int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        // Formatting and parsing again drops the milliseconds, so the difference is measured in
        // whole seconds.
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        // Integer division truncates, so 7 days and 23 hours counts as 7.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        return Integer.parseInt(String.valueOf(between_days));
    }

    private StringBuilder appendTimestamp(StringBuilder sb) {
        if (sb == null)
            return null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        sb.append(sdf.format(System.currentTimeMillis()));

        return sb;
    }

    private ArrayList listLogFiles() {
        File[] files = logDir.listFiles(new FileFilter() {

            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(LOG_SUFFIX);
            }
        });
        // listFiles returns null when the directory cannot be read, so that case gives an empty
        // list instead.
        ArrayList fileList = (files == null || files.length == 0) ? new ArrayList()
                : new ArrayList(Arrays.asList(files));
        Collections.sort(fileList, fileComparator);
        return fileList;
    }

    private ArrayList findExpiredFiles(ArrayList fileList, String currentTime) {
        ArrayList outDateLogArray = new ArrayList();
        for (Object aFileList : fileList) {
            File file = (File) aFileList;
            // Strips the ".log" suffix so that the timestamp part can be parsed.
            String oldLogName = getFileNameNoEx(file.getName());
            Log.w(TAG, "oldFileDate: " + oldLogName + "currentTime: " + currentTime);
            try {
                Date oldLogDate = parseFileDate(oldLogName);
                Date currentFileDate = parseFileDate(currentTime);
                int outOfDay = daysBetween(oldLogDate, currentFileDate);
                // Example: with maxDays 7, a file 8 days older than currentTime is expired, while
                // one exactly 7 days old is kept.
                if (outOfDay > maxDays) {
                    outDateLogArray.add(file);
                }
            } catch (ParseException e) {
                Log.w(TAG, "deleteOutOfDateLog failed: " + e.getMessage());
            } catch (NumberFormatException e) {
                Log.w(TAG, "deleteOutOfDateLog failed: " + e.getMessage());
            }
        }
        return outDateLogArray;
    }

    private Date parseFileDate(String oldFileDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.parse(oldFileDate);
    }

    private void writeBeginTime() {
        StringBuilder sb = new StringBuilder();
        sb.append("Begin Time:");
        appendTimestamp(sb);
        println(sb.toString());
    }

    public synchronized void close() {
        if (writer != null)
            writer.close();
    }

    public void createWriter() {
        try {
            String state = Environment.getExternalStorageState();
            // Nothing is opened unless external storage is mounted, so writer stays null
            // otherwise.
            if (state.equals(Environment.MEDIA_MOUNTED)) {// 检测SDcard是否可用
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String currentTime = sdf.format(new Date());
                File newFile = new File(logDir, currentTime + LOG_SUFFIX);
                // The name has one-second resolution, so a second call within the same second
                // reuses the existing file.
                if (!newFile.exists()) {
                    Log.d(TAG, "createWriter, newFile.createNewFile():" + newFile.createNewFile());
                }

                ArrayList fileList = listLogFiles();
                // 删除过期LOG文件
                ArrayList expiredFileList = findExpiredFiles(fileList, currentTime);
                for (Object anExpiredFileList : expiredFileList) {
                    if (((File) anExpiredFileList).delete()) {
                        // A file is dropped from the list only if its deletion succeeded, so the
                        // list keeps matching the disk.
                        fileList.remove(anExpiredFileList);
                    }
                }
                //log文件按时间排序，取出第一个小于指定大小的
                for (Object aFileList : fileList) {
                    File item = (File) aFileList;
                    // Example: with files [A of 500 KB, the new empty file] and a 1 MB limit, A is
                    // chosen and the new empty file is deleted.
                    if (item.length() < maxFileSize) {
                        currentFile = item;
                        if (!newFile.equals(item) && newFile.delete()) {
                            fileList.remove(newFile);
                        }
                        break;
                    }
                }

                //writer生成
                writer = new PrintWriter(new FileOutputStream(currentFile, true), true);
                writeBeginTime();

                //保证文件数不超过maxFileCount
                while (true) {
                    int fileCount = fileList.size();
                    if (fileCount <= maxFileCount) {
                        break;
                    }
                    // The newest file is deleted first unless it is current, then the oldest; the
                    // loop stops when neither can be removed. Example: with maxFileCount 2, the
                    // list [A, B, C] and A current, C is deleted and the loop ends.
                    if (!fileList.get(fileCount - 1).equals(currentFile) && ((File) fileList.get(fileCount - 1)).delete()) {
                        fileList.remove(fileCount - 1);
                    } else if (!fileList.get(0).equals(currentFile) && ((File) fileList.get(0)).delete()) {
                        fileList.remove(0);
                    } else {
                        break;
                    }
                }
            } else {
                Log.i(TAG, "sdcard is unavailable");
            }
        } catch (IOException e) {
            Log.w(TAG, "print log to file failed: " + e.getMessage());
        }
    }

    public boolean deleteTheEarliest() {
        for (Object anArray : listLogFiles()) {
            // Files are in name order, so this deletes the oldest non-current file whose deletion
            // succeeds.
            if (!((File) anArray).equals(currentFile) && ((File) anArray).delete())
                return true;
        }
        return false;
    }

    public String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            // Only the last dot counts, so "a.b.log" becomes "a.b"; a name with no dot is returned
            // unchanged.
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    public synchronized boolean initialize() {
        if (!logDir.exists()) {
            Log.d(TAG, "initialize, currentDirectory.mkdirs():" + logDir.mkdirs());
        }
        createWriter();
        // Reports whether a writer was opened, which needs mounted storage and no IOException.
        return writer != null;
    }

    public boolean isCurrentAvailable() {
        // True while the current file is still smaller than maxFileSize.
        return currentFile != null && currentFile.length() < maxFileSize;
    }

    public boolean isCurrentExist() {
        return currentFile != null && currentFile.exists();
    }

    public void println(String message) {
        if (writer == null) {
            // When no writer exists, this call only opens one and does not write the message.
            initialize();
        } else {
            writer.println(message);
        }
    }

    public boolean reCreateWriter() {
        // Expects an open writer, since close is called on it directly.
        writer.close();//先把之前打开的流关闭
        writer = null;
        createWriter();
        return (writer != null);
    }

}
