/*
 * Turns the outcome of an auto-login request into timing reports, stored login state and a result
 * code for the login listener. Each callback except onCanceled submits an "auto" event with the
 * time since startTime. A refusal (autoLoginFail) hands control back to the owner's
 * autoLoginPolicy with the same listener and mode. Success stores the session and account data
 * before calling finishLoginProcess(0). Connect, HTTP and interface errors end the login with -1,
 * a timeout with -23002 and a cancel with -12.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * Handles the auto-login request. Every path clears operationLocked before the listener or
 * autoLoginPolicy is called.
 */
class AutoLoginRequestCallback implements AutoLoginCallback {
    final Commplatform owner;
    final MiscCallbackListener.OnLoginProcessListener loginListener;
    final Context context;
    final int mode;
    /**
     * Wall-clock millis when the request started; each report's duration is currentTimeMillis
     * minus this, e.g. a start at 1000 and an answer at 1450 report 450.
     */
    final long startTime;

    AutoLoginRequestCallback(Commplatform commplatform, long startTime, MiscCallbackListener.OnLoginProcessListener onLoginProcessListener, Context context, int mode) {
        this.owner = commplatform;
        this.startTime = startTime;
        this.loginListener = onLoginProcessListener;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void autoLoginFail(int resultCode) {
        Logger.d("NdCommplatform", "autoLoginRequest | autoLoginFail, resultCode = " + resultCode);
        long endTime = System.currentTimeMillis();
        DataReportUtils.submitEvent("auto", "fail", String.valueOf(resultCode), endTime - this.startTime);
        Commplatform.operationLocked = false;
        // Unlike the other failure paths, the listener is not told anything here; autoLoginPolicy
        // decides the next step using the original listener and mode.
        this.owner.autoLoginPolicy(this.loginListener, this.mode);
    }

    @Override
    public void autoLoginSuccess(AutoLoginResultModel model) {
        Logger.d("NdCommplatform", "autoLoginSuccess");
        long endTime = System.currentTimeMillis();
        DataReportUtils.submitEvent("auto", "success", String.valueOf(0), endTime - this.startTime);
        Commplatform.operationLocked = false;
        // A null model skips all storage but still ends the login with 0.
        if (model != null) {
            this.owner.setSessionExpires(model.token, String.valueOf(model.expires));
            SDKSharePreference.setOAuthToken(this.context, model.extToken);
            // loginType 1 is stored as an account login with both the login and auth account set,
            // and 2 as a guest login with only the login account. Any other value leaves the
            // stored status and accounts unchanged.
            if (model.loginType == 1) {
                Logger.d("NdCommplatform", "autoLoginRequest | autoLoginSuccess, loginType == 1");
                SDKSharePreference.setLoginStatus(this.context, LoginStatus.AccountLogin.toString());
                SDKSharePreference.setLoginAccount(this.context, model.account);
                SDKSharePreference.setAuthAccount(this.context, model.account);
            } else if (model.loginType == 2) {
                Logger.d("NdCommplatform", "autoLoginRequest | autoLoginSuccess, loginType == 2");
                SDKSharePreference.setLoginStatus(this.context, LoginStatus.GuestLogin.toString());
                SDKSharePreference.setLoginAccount(this.context, model.account);
            }
        }
        this.loginListener.finishLoginProcess(0);
    }

    @Override
    public void onCanceled(Object tag) {
        Commplatform.operationLocked = false;
        this.loginListener.finishLoginProcess(-12);
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMsg) {
        long endTime = System.currentTimeMillis();
        DataReportUtils.submitEvent("auto", "fail", String.valueOf(errorCode), endTime - this.startTime);
        Commplatform.operationLocked = false;
        this.loginListener.finishLoginProcess(-1);
        return true;
    }

    @Override
    public void onConnectError(Object tag, int httpCode) {
        long endTime = System.currentTimeMillis();
        DataReportUtils.submitEvent("auto", "fail", String.valueOf(httpCode), endTime - this.startTime);
        Commplatform.operationLocked = false;
        this.loginListener.finishLoginProcess(-1);
    }

    @Override
    public void onHttpError(Object tag, int httpCode) {
        long endTime = System.currentTimeMillis();
        DataReportUtils.submitEvent("auto", "fail", String.valueOf(httpCode), endTime - this.startTime);
        Commplatform.operationLocked = false;
        this.loginListener.finishLoginProcess(-1);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        long endTime = System.currentTimeMillis();
        // The timeout reports the same code, -23002, that the listener receives. Connect and HTTP
        // errors report the HTTP code but pass -1 to the listener.
        DataReportUtils.submitEvent("auto", "fail", String.valueOf(-23002), endTime - this.startTime);
        Commplatform.operationLocked = false;
        this.loginListener.finishLoginProcess(-23002);
    }
}
