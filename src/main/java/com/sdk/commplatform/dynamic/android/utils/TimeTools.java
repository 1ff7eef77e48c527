package com.sdk.commplatform.dynamic.android.utils;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time texts of the records and reports.
 */
public class TimeTools {
    private static final String TAG = "TimeTools";

    /** Local time stamp of the record tables; their readers parse it with this pattern. */
    private static final String TIME_PATTERN = "yyyyMMddHHmmss";

    private static final String DAY_PATTERN = "yyyyMMdd";

    /** Report time text of getCurrentTime and getUTCData. */
    private static final String REPORT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Begin time of a payment step, yyyyMMddHHmmss (the readers parse it with that pattern, so a
     * millisecond part would be misread).
     */
    public static String getCurrentMsTime() {
        // A new SimpleDateFormat is made on each call because one instance must not be shared
        // between threads.
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
    }

    /**
     * @return the date as yyyyMMddHHmmss, local time
     */
    public static String getTimeByDay(Date date) {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(date);
    }

    /**
     * Day key of the online and active records: the day after the given date as yyyyMMdd, or ""
     * while that day has not begun (the date is today). One calendar day gives one key.
     */
    public static String getNextDay(Date date) {
        Calendar next = Calendar.getInstance();
        next.setTime(date);
        // Calendar.add rolls over month and year ends.
        next.add(Calendar.DAY_OF_MONTH, 1);
        String nextDay = new SimpleDateFormat(DAY_PATTERN, Locale.US).format(next.getTime());
        String today = new SimpleDateFormat(DAY_PATTERN, Locale.US).format(new Date());
        // Fixed-width yyyyMMdd texts compare in date order. For yesterday the next day is today,
        // which is returned. For today, or any later date, the next day lies ahead and "" is
        // returned.
        return nextDay.compareTo(today) > 0 ? "" : nextDay;
    }

    /**
     * Server UTC time text (yyyyMMddHHmmss, UTC) to epoch milliseconds; null, "" or an unparsable
     * text give 0.
     */
    public static long UTCTime2Millis(String utcTime) {
        if (StringUtil.isEmpty(utcTime)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.US);
        // The text is read as UTC, not local time. SimpleDateFormat is lenient by default, so
        // out-of-range fields roll over rather than fail. Text after the pattern is ignored.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(utcTime).getTime();
        } catch (ParseException e) {
            Logger.e(TAG, "UTCTime2Millis e = " + e.getMessage());
            return 0;
        }
    }

    /**
     * @return now as yyyy-MM-dd HH:mm:ss, local time
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(REPORT_PATTERN, Locale.US).format(new Date());
    }

    /**
     * @return the epoch milliseconds as yyyy-MM-dd HH:mm:ss, UTC
     */
    public static String getUTCData(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(REPORT_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // For example, 0 gives "1970-01-01 00:00:00".
        return format.format(new Date(millis));
    }
}
