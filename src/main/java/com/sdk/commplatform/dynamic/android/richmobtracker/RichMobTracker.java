/*
 * Keeps one shared tracker in a static field and forwards each call to it when one is set,
 * otherwise doing nothing. setRichMobTrackerPlatform is the only writer and runs under the class
 * lock, while the forwarding calls read the field without locking. Settings kept inside the
 * tracker, such as the statistics switch, belong to that instance. The log switch lives in the
 * RichMobLogger singleton and is shared. setCustomMetric is the only call that converts its
 * argument, parsing text into a float first.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter.GoogleTracker;
import com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter.SimpleRichMobTracker;
import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

/**
 * Static entry to the analytics tracker of the chosen platform. Every call does nothing until
 * setRichMobTrackerPlatform has made the tracker.
 */
public final class RichMobTracker {

    /**
     * Null until setRichMobTrackerPlatform runs with the Google platform; each static call checks
     * it before forwarding.
     */
    private static SimpleRichMobTracker tracker;

    private RichMobTracker() {
    }

    public static synchronized void setRichMobTrackerPlatform(Context context, RichMobPlatform platform, String appKey) {
        // Each call with this platform replaces the earlier tracker with a new GoogleTracker. The
        // statistics switch set on the old instance is lost, since a new one starts with it off.
        // The log switch survives because it is kept in RichMobLogger. Any other platform value
        // leaves the current tracker as it is.
        if (platform == RichMobPlatform.RichMobPlatFormGoogle) {
            tracker = new GoogleTracker(context, appKey);
        }
    }

    public static void setLogEnabled(boolean enable) {
        if (tracker != null) {
            tracker.setLogEnabled(enable);
        }
    }

    public static void setStatisticsEnabled(Context context, boolean enable) {
        if (tracker != null) {
            tracker.setStatisticsEnabled(context, enable);
        }
    }

    public static void setCrashReportEnabled(Context context, boolean enable) {
        if (tracker != null) {
            tracker.setCrashReportEnabled(context, enable);
        }
    }

    public static void setUserId(String userId) {
        if (tracker != null) {
            tracker.setUserId(userId);
        }
    }

    public static void setCustomDimension(int index, String value) {
        if (tracker != null) {
            tracker.setCustomDimension(index, value);
        }
    }

    /**
     * The metric arrives as text; a null or non-numeric value is not sent.
     */
    public static void setCustomMetric(int index, String value) {
        if (tracker == null || value == null) {
            return;
        }
        try {
            // For example, "3.5" is sent as 3.5f, while "abc" throws NumberFormatException, which
            // is logged as an error and not sent.
            tracker.setCustomMetric(index, Float.parseFloat(value));
        } catch (NumberFormatException e) {
            RichMobLogger.getInstance().e("setCustomMetric invalid value " + value);
        }
    }

    public static void tagEvent(String category, String action, String label, Long value) {
        if (tracker != null) {
            tracker.tagEvent(category, action, label, value);
        }
    }

    public static void tagTransaction(String productSku, String productName, String category, String brand,
                                      String variant, Double price, Integer quantity, String transactionId,
                                      String checkoutOption) {
        if (tracker != null) {
            tracker.tagTransaction(productSku, productName, category, brand, variant, price, quantity,
                    transactionId, checkoutOption);
        }
    }

    public static void tagScreen(String screenName) {
        if (tracker != null) {
            tracker.tagScreen(screenName);
        }
    }

    public static void tagCaughtException(Context context, Exception exception, boolean isFatal) {
        if (tracker != null) {
            tracker.tagCaughtException(context, exception, isFatal);
        }
    }
}
