/*
 * Callback for an SMS send request that relays its outcome to a SendSmsToActivityCallback. Success
 * passes the result model through. Cancel, timeout, connect, HTTP and interface errors, like an
 * explicit failure, all become sendSmsFail, and no error code or message is kept.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsToActivityCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

class Commplatform$63 implements SendSmsCallback {
    final Commplatform platform;
    final SendSmsToActivityCallback callback;

    Commplatform$63(Commplatform commplatform, SendSmsToActivityCallback activityCallback) {
        platform = commplatform;
        callback = activityCallback;
    }

    public void onCanceled(Object tag) {
        callback.sendSmsFail();
    }

    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMsg) {
        callback.sendSmsFail();
        // Returning true marks the common interface error as handled once the activity callback
        // has been told.
        return true;
    }

    public void onConnectError(Object tag, int errorCode) {
        callback.sendSmsFail();
    }

    public void onHttpError(Object tag, int errorCode) {
        callback.sendSmsFail();
    }

    public void onRequestTimeout(Object tag) {
        callback.sendSmsFail();
    }

    public void sendSmsFail() {
        callback.sendSmsFail();
    }

    public void sendSmsSuccess(SendSmsResultModel resultModel) {
        callback.sendSmsSuccess(resultModel);
    }
}
