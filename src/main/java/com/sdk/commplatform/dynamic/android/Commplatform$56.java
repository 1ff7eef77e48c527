/*
 * Callback for a record-data request in which every handler ignores its outcome. Each error and
 * success method is empty, and onCommonInterfaceError returns false.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;

class Commplatform$56 implements RecordDataCallback {
    final Commplatform platform;

    Commplatform$56(Commplatform commplatform) {
        platform = commplatform;
    }

    public void onCanceled(Object tag) {
    }

    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMsg) {
        // Returning false leaves the common interface error marked as not handled here, unlike the
        // pay callbacks that return true.
        return false;
    }

    public void onConnectError(Object tag, int errorCode) {
    }

    public void onHttpError(Object tag, int errorCode) {
    }

    public void onRequestTimeout(Object tag) {
    }

    public void recordDataFailed(int errorCode, String errorMsg) {
    }

    public void recordDataSuccess(String response) {
    }
}
