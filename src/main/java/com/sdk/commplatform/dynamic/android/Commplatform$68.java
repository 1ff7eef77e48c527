/*
 * Maps the outcome of a set-password request to listener codes: 0 on success, -12 on cancel,
 * -23002 on an HTTP error or timeout, and -1 for a rejected request, a common interface error or a
 * connect error. Every callback passes null data, and only the success path touches stored state.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.SetPasswordCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$68 implements SetPasswordCallback {
    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;

    Commplatform$68(Commplatform commplatform, CallbackListener callbackListener, Context context) {
        this.commplatform = commplatform;
        this.listener = callbackListener;
        this.context = context;
    }

    @Override
    public void setPasswordSuccess() {
        Logger.d("NdCommplatform", "modifyPassword | setPasswordSuccess");
        // Both stored auto-login values are set to empty before the listener runs, so the saved
        // credentials are already blank by the time the caller learns of success.
        SDKSharePreference.setAutoLoginAccount(this.context, "");
        SDKSharePreference.setAutoLoginPassword(this.context, "");
        this.listener.callback(0, null);
    }

    @Override
    public void setPasswordFailed() {
        Logger.d("NdCommplatform", "modifyPassword | setPasswordFailed");
        this.listener.callback(-1, null);
    }

    @Override
    public boolean onCommonInterfaceError(Object requester, int resultCode, String msg) {
        Logger.d("NdCommplatform", "modifyPassword | onCommonInterfaceError");
        this.listener.callback(-1, null);
        return true;
    }

    @Override
    public void onHttpError(Object requester, int httpResponseCode) {
        Logger.d("NdCommplatform", "modifyPassword | onHttpError");
        // An HTTP error shares -23002 with a timeout here, while a connect error gives -1.
        this.listener.callback(-23002, null);
    }

    @Override
    public void onConnectError(Object requester, int connectErrorCode) {
        Logger.d("NdCommplatform", "modifyPassword | onConnectError");
        this.listener.callback(-1, null);
    }

    @Override
    public void onCanceled(Object requester) {
        Logger.d("NdCommplatform", "modifyPassword | onCanceled");
        this.listener.callback(-12, null);
    }

    @Override
    public void onRequestTimeout(Object requester) {
        Logger.d("NdCommplatform", "modifyPassword | onRequestTimeout");
        this.listener.callback(-23002, null);
    }
}
