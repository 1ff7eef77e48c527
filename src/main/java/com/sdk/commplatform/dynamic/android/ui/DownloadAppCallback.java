package com.sdk.commplatform.dynamic.android.ui;

/**
 * Outcome of the screen that asks the user to install the store app.
 */
public interface DownloadAppCallback {
    /** The store app is installed now. */
    void downloadAndInstallAppSuccess();

    /** The user declined, or the store app is still not installed. */
    void downloadOrInstallAppFail();
}
