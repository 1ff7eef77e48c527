package com.sdk.commplatform.dynamic.android.richmobtracker.util;

import android.util.Log;

/**
 * Log of the tracker classes. Debug lines are written only while enabled; errors always.
 */
public final class RichMobLogger {
    private static final String TAG = "RichMobTracker";

    /**
     * Eager singleton; its switch is shared by all trackers.
     */
    private static final RichMobLogger instance = new RichMobLogger();

    /**
     * Off until a tracker's setLogEnabled(true); d() writes nothing until then.
     */
    private boolean enabled = false;

    private RichMobLogger() {
    }

    public static RichMobLogger getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void d(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
