package com.sdk.commplatform.dynamic.android.ui;

/**
 * Told when the user closes the upgrade prompt without upgrading.
 */
public interface ForceUpgradeCallback {
    /**
     * The interface has no success event; only the cancel is reported.
     */
    void onCancel();
}
