/*
 * Maps the outcome of a session refresh request onto the owner. A successful refresh passes the
 * new token and expiry to saveSession. Every other callback calls expireSessionIfNotAccount:
 * cancel, connect, HTTP or interface error, timeout, or a refusal with a result code. The error
 * codes and messages received are never read.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SessionRefreshAdapter implements SessionRefreshCallback {
    final Commplatform owner;

    SessionRefreshAdapter(Commplatform commplatform) {
        this.owner = commplatform;
    }

    @Override
    public void onCanceled(Object obj) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onCanceled");
        this.owner.expireSessionIfNotAccount();
    }

    @Override
    public boolean onCommonInterfaceError(Object obj, int i, String data) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onCommonInterfaceError");
        this.owner.expireSessionIfNotAccount();
        return true;
    }

    @Override
    public void onConnectError(Object obj, int i) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onConnectError");
        this.owner.expireSessionIfNotAccount();
    }

    @Override
    public void onHttpError(Object obj, int i) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onHttpError");
        this.owner.expireSessionIfNotAccount();
    }

    @Override
    public void onRequestTimeout(Object obj) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onRequestTimeout");
        this.owner.expireSessionIfNotAccount();
    }

    @Override
    public void sessionRefreshFailure(int resultCode) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | sessionRefreshFailure");
        this.owner.expireSessionIfNotAccount();
    }

    /**
     * expires arrives as an int and goes unchanged to saveSession, whereas the login callbacks
     * turn it into a String for setSessionExpires.
     */
    @Override
    public void sessionRefreshSuccess(String token, int expires) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | sessionRefreshSuccess");
        this.owner.saveSession(token, expires);
    }
}
