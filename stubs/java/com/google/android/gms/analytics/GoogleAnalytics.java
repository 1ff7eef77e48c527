// Stand-in for the outside analytics library com.google.android.gms.analytics, for compiling and
// testing without it: only the members the SDK calls. It is not packaged with the SDK.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Makes trackers and keeps the hits they send instead of dispatching them.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private int localDispatchPeriod = 1800;

    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

    private final Logger logger = new Logger() {
        private int logLevel = Logger.LogLevel.WARNING;

        @Override
        public void setLogLevel(int level) {
            logLevel = level;
        }
    };

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /**
     * @param dispatchPeriodInSeconds how often queued hits would be dispatched
     */
    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        localDispatchPeriod = dispatchPeriodInSeconds;
    }

    public Logger getLogger() {
        return logger;
    }

    synchronized void dispatch(Map<String, String> hit) {
        sentHits.add(hit);
    }
}
