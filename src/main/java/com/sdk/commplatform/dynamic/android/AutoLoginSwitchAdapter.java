/*
 * Reacts to the user's choice on the auto-login page. Switching account or a failed auto-login
 * restarts the owner's normal non-auto login. Success stores session and account data and ends
 * with code 0. The guest-to-account choice opens a web page whose result returns through a
 * LoginWebviewCallback that reaches this adapter's owner and listener. Outcomes are reported to
 * the autoLogin.action path with the time elapsed since startTime, and unLocked is the only method
 * here that clears the shared operationLocked flag.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginAndSwitchAccountCallBack;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class AutoLoginSwitchAdapter implements AutoLoginAndSwitchAccountCallBack {
    final Commplatform owner;
    final MiscCallbackListener.OnLoginProcessListener loginListener;
    /**
     * Millis when the auto-login page was opened; every reported duration is measured from it.
     */
    final long startTime;

    AutoLoginSwitchAdapter(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener onLoginProcessListener, long startTime) {
        this.owner = commplatform;
        this.loginListener = onLoginProcessListener;
        this.startTime = startTime;
    }

    @Override
    public void autoLoginFail(int resultCode) {
        Logger.d("NdCommplatform", "jumpToAutoLoginPage | autoLoginFail");
        // Falls back to the normal login with mode 0 and the same listener before any report is
        // sent.
        this.owner.loginNoAutoNormal(this.loginListener, 0);
        long endTime = System.currentTimeMillis();
        DataReportUtils.submitEvent("auto", "success", String.valueOf(resultCode), endTime - this.startTime);
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(endTime - this.startTime), String.valueOf(resultCode));
    }

    @Override
    public void autoLoginSuccess(AutoLoginResultModel model) {
        Logger.d("NdCommplatform", "jumpToAutoLoginPage | autoLoginSuccess");
        long endTime = System.currentTimeMillis();
        DataReportUtils.submitEvent("auto", "success", String.valueOf(0), endTime - this.startTime);
        this.owner.setSessionExpires(model.token, String.valueOf(model.expires));
        SDKSharePreference.setOAuthToken(Commplatform.appContext, model.extToken);
        if (model.loginType == 1) {
            Logger.d("NdCommplatform", "loginType == 1");
            SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.AccountLogin.toString());
            SDKSharePreference.setLoginAccount(Commplatform.appContext, model.account);
            SDKSharePreference.setAuthAccount(Commplatform.appContext, model.account);
        } else if (model.loginType == 2) {
            Logger.d("NdCommplatform", "loginType == 2");
            // Only the guest branch also stores login account type 2; the account branch leaves
            // the stored type as it was.
            SDKSharePreference.setLoginAccountType(Commplatform.appContext, 2);
            SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.GuestLogin.toString());
            SDKSharePreference.setLoginAccount(Commplatform.appContext, model.account);
        }
        // The listener is told first; the report sent afterwards carries "0" as its result.
        this.loginListener.finishLoginProcess(0);
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(endTime - this.startTime), "0");
    }

    @Override
    public void guestToAccount() {
        Logger.d("NdCommplatform", "jumpToAutoLoginPage | guestToAccount");
        Intent intent = new Intent();
        // The intent targets ProxyActivity, which receives the WebviewActivity class name under
        // "extra.class" and the built URL under "url".
        intent.setClass(Commplatform.appContext, ProxyActivity.class);
        // The URL is the portal HTTPS address plus /tpf/i/guest.action, with token, appID,
        // authToken and simCardStatus query parameters appended in that order.
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(ServerUrl.getPortalONEHttpsAddr());
        strBuffer.append("/tpf/i/guest.action");
        strBuffer.append("?token=").append(Commplatform.sessionId);
        strBuffer.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.appContext));
        strBuffer.append("&authToken=").append(JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext)));
        // Any other SIM state sends simCardStatus=0.
        if (((TelephonyManager) Commplatform.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY) {
            Logger.d("NdCommplatform", "getSimState = TelephonyManager.SIM_STATE_READY");
            strBuffer.append("&simCardStatus=").append("1");
        } else {
            Logger.d("NdCommplatform", "getSimState != TelephonyManager.SIM_STATE_READY");
            strBuffer.append("&simCardStatus=").append("0");
        }
        intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.WebviewActivity");
        Bundle bundle = new Bundle();
        bundle.putString("url", strBuffer.toString());
        intent.putExtras(bundle);
        Commplatform.appContext.startActivity(intent);
        // The callback is registered right after the activity is started; the web page's success,
        // end and unlock events then act on this adapter's owner and listener.
        WebviewActivity.setNdCommCallback(new LoginWebviewCallback(this));
    }

    @Override
    public void switchAccount() {
        Logger.d("NdCommplatform", "jumpToAutoLoginPage | switchAccount");
        // Takes the same normal-login path as a failed auto-login but submits no "auto" event,
        // only a report whose result is "switchAccount".
        this.owner.loginNoAutoNormal(this.loginListener, 0);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(endTime - this.startTime), "switchAccount");
    }

    @Override
    public void unLocked() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "jumpToAutoLoginPage | operationUnLock");
    }
}
