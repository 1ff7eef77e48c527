package com.sdk.commplatform.dynamic.android.ui;

/**
 * Outcome of the subscription confirm screen.
 */
public interface SubPremiumPkgConfirmCallback {
    void success();

    void failure();

    /**
     * Called only when the confirm screen closes without OK; neither success nor failure follows
     * it.
     */
    void cancel();
}
