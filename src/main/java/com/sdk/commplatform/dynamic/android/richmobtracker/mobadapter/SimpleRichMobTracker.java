/*
 * Holds a statistics switch for each instance, which starts off, and passes the log switch to the
 * process-wide RichMobLogger. Subclasses implement the abstract reporting calls and consult
 * checkStatistics before sending hits.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

/**
 * Base of the platform trackers behind RichMobTracker. It holds the statistics switch; each
 * platform sends its hits only while checkStatistics() passes.
 */
public abstract class SimpleRichMobTracker {

    /**
     * checkStatistics returns false for a new tracker until setStatisticsEnabled is called with
     * true.
     */
    private boolean statisticsEnabled = false;

    public SimpleRichMobTracker() {
    }

    protected boolean checkStatistics() {
        return statisticsEnabled;
    }

    public void setStatisticsEnabled(Context context, boolean enable) {
        // The context is not used here; only the flag is stored.
        statisticsEnabled = enable;
    }

    public void setLogEnabled(boolean enable) {
        // Changes the one shared logger, so this affects every tracker and RichMobTracker's own
        // error lines, not just this instance.
        RichMobLogger.getInstance().setEnabled(enable);
    }

    public abstract void setCrashReportEnabled(Context context, boolean enable);

    public abstract void setAppVersion(String version);

    public abstract void setCustomDimension(int index, String value);

    public abstract void setCustomMetric(int index, float value);

    public abstract void setUserId(String userId);

    public abstract void tagCaughtException(Context context, Exception exception, Boolean isFatal);

    public abstract void tagEvent(String category, String action, String label, Long value);

    public abstract void tagScreen(String screenName);

    public abstract void tagTiming(String category, Long intervalTime, String name, String label);

    public abstract void tagTransaction(String productSku, String productName, String category, String brand,
                                        String variant, Double price, Integer quantity, String transactionId,
                                        String checkoutOption);
}
