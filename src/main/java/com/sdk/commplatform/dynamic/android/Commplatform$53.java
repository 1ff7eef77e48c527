/*
 * Login callback for the consumption records page. Once login succeeds it stores the session,
 * builds the queryConsumption URL, broadcasts a showLoading_action intent and loads the URL into
 * WebviewActivity. No listener is answered on any path, and operationEnd only logs.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

/** 内部类 */
class Commplatform$53 implements OperationCallback {
    final Commplatform commplatform;
    /**
     * Passed unchanged as the queryType URL parameter.
     */
    final int queryType;

    @Override
    public void innerLoginSuccess(String introduction, String authToken) {

    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "RECORDS -> login -> operationEnd");
    }

    @Override
    public void operationSuccess(String introduction, String authToken,
            int operateType) {
        
        Logger.d("NdCommplatform", "RECORDS -> login -> operationSuccess");
        commplatform.setSessionExpires(introduction, authToken);
        WebviewActivity.setNdCommCallback(null);
        // Example with queryType 2: the portal HTTPS address, then
        // /tpf/i/queryConsumption.action?token=<sessionId>&queryType=2&authToken=<JNI
        // token>&appID=<init app id>.
        StringBuffer url = new StringBuffer();
        url.append(ServerUrl.getPortalONEHttpsAddr());
        url.append("/tpf/i/queryConsumption.action");
        url.append("?token=").append(Commplatform.sessionId);
        url.append("&queryType=").append(this.queryType);
        url.append("&authToken=").append(
                JniUtilsWrapper.getAuthToken(PlatformTools
                        .getJniDbDir(Commplatform.appContext)));
        url.append("&appID=").append(
                SDKSharePreference.getInitAppID(Commplatform.appContext));
        // The URL is logged through SafeLog with the URL_QUERY_STR filter mode because its query
        // carries the session token and the auth token.
        SafeLog.printSafeLog("NdCommplatform", "RECORDS url = "
                + url.toString(), FilterMode.URL_QUERY_STR);
        Intent intent = new Intent("showLoading_action");
        Commplatform.appContext.sendBroadcast(intent);
        WebviewActivity.loadURL(url.toString());
    }

    @Override
    public void operationUnLock() {

    }

    Commplatform$53(final Commplatform commplatform, final int queryType) {
        this.commplatform = commplatform;
        this.queryType = queryType;
    }
}
