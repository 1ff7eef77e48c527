package com.sdk.commplatform.dynamic.android.ui;

/**
 * Events of a web page opened in WebviewActivity.
 */
public interface OperationCallback {
    /** A login made inside a pay page succeeded. */
    void innerLoginSuccess(String session, String expires);

    /** The page was closed. */
    void operationEnd();

    /**
     * The page finished its operation: a login page reports session, expiry and login type, a
     * pay page its result JSON, a message and the result code.
     */
    void operationSuccess(String first, String second, int code);

    /** The page was closed; the operation lock may be released. */
    void operationUnLock();
}
