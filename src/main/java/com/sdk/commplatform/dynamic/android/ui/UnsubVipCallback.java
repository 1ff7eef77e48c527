package com.sdk.commplatform.dynamic.android.ui;

/**
 * Choices of the unsubscribe-VIP dialog.
 */
public interface UnsubVipCallback {
    void onCancel();

    void onOK();

    /**
     * There are three outcomes, so an implementation must handle pwdErr as well as OK and Cancel.
     */
    void pwdErr();
}
