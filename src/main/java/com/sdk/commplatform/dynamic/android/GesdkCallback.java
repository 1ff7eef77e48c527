package com.sdk.commplatform.dynamic.android;

import android.app.Activity;

/**
 * Hands back the Activity that init goes on with, once the permission screen has closed.
 */
public interface GesdkCallback {
    /**
     * The given Activity is the one that later init steps must use.
     */
    void callback(Activity activity);
}
