package com.sdk.commplatform.dynamic.android.ui;

/**
 * Told when the update page is left without updating.
 */
public interface UpdateToSdkCallback {
    /** A mandatory update was closed. */
    void mandatoryUpdateCanCel();

    /**
     * An optional update was closed.
     *
     * @param isNeedForceUpdateDynamic whether the SDK's own update is still pending
     */
    void tipsUpdateCanCel(boolean isNeedForceUpdateDynamic);
}
