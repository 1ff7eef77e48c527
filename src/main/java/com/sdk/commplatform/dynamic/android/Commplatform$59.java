/*
 * Callback for an active-record request in which every handler does nothing. Neither success nor
 * failure changes any state, and onCommonInterfaceError returns false, so the error is not marked
 * as handled here.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;

class Commplatform$59 implements ActiveRecordCallback {
    final Commplatform platform;

    Commplatform$59(Commplatform commplatform) {
        platform = commplatform;
    }

    public void ActiveRecordFail(int errorCode, String errorMsg) {
    }

    public void ActiveRecordSuccess(String response) {
    }

    public void onCanceled(Object tag) {
    }

    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMsg) {
        return false;
    }

    public void onConnectError(Object tag, int errorCode) {
    }

    public void onHttpError(Object tag, int errorCode) {
    }

    public void onRequestTimeout(Object tag) {
    }
}
