/*
 * Maps the outcome of a user-modify request to listener codes and, on success, also notifies the
 * static Commplatform.callbackListener. Success passes 0 with a boxed Integer 0 as data. A
 * rejected request gives -13, a cancel -12 and a timeout -23002, while common interface, HTTP and
 * connect errors give -1, each with null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.ModifyUserCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$70 implements ModifyUserCallback {
    final Commplatform commplatform;
    final CallbackListener listener;

    Commplatform$70(Commplatform commplatform, CallbackListener callbackListener) {
        this.commplatform = commplatform;
        this.listener = callbackListener;
    }

    @Override
    public void modifyUserSuccess() {
        Logger.d("NdCommplatform", "modifyUser | modifyUserSuccess, profileUpdateListener=" + Commplatform.callbackListener);
        // The data here is the boxed Integer 0, not a Bundle or a profile.
        this.listener.callback(0, 0);
        // The static listener may be unset. When set, it receives the instance's userProfile
        // after the caller's listener has been called.
        if (Commplatform.callbackListener != null) {
            // Reads commplatform.userProfile at call time; this callback never writes that field,
            // so the value is whatever the instance holds at that moment.
            Commplatform.callbackListener.callback(0, this.commplatform.userProfile);
        }
    }

    @Override
    public void modifyUserFailed(int resultCode) {
        Logger.d("NdCommplatform", "modifyUser | modifyUserFailed, resultCode = " + resultCode);
        // The server's resultCode is only logged; callers always get -13 for a rejection.
        this.listener.callback(-13, null);
    }

    @Override
    public boolean onCommonInterfaceError(Object requester, int resultCode, String msg) {
        Logger.d("NdCommplatform", "modifyUser | onCommonInterfaceError");
        this.listener.callback(-1, null);
        return true;
    }

    @Override
    public void onHttpError(Object requester, int httpResponseCode) {
        Logger.d("NdCommplatform", "modifyUser | onHttpError");
        // Here an HTTP error gives -1, while only a timeout gives -23002, unlike the set-password
        // callback.
        this.listener.callback(-1, null);
    }

    @Override
    public void onConnectError(Object requester, int connectErrorCode) {
        Logger.d("NdCommplatform", "modifyUser | onConnectError");
        this.listener.callback(-1, null);
    }

    @Override
    public void onCanceled(Object requester) {
        Logger.d("NdCommplatform", "modifyUser | onCanceled");
        this.listener.callback(-12, null);
    }

    @Override
    public void onRequestTimeout(Object requester) {
        Logger.d("NdCommplatform", "modifyUser | onRequestTimeout");
        this.listener.callback(-23002, null);
    }
}
