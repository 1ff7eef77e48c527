/*
 * Login callback for the recharge flow. After login succeeds it stores the session, clears the web
 * view's callback, and builds the recharge URL from the portal address, session token, native auth
 * token and app ID. It then marks the web view as a payment, broadcasts the loading action and
 * loads the URL. Ending the operation also clears the web view callback. Unlock does nothing here,
 * so the shared operation lock stays as it is.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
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

class Commplatform$38 implements OperationCallback {
   final Commplatform commplatform;

   Commplatform$38(Commplatform commplatform) {
      this.commplatform = commplatform;
   }

   public void innerLoginSuccess(String sessionId, String expires) {
   }

   public void operationEnd() {
      Logger.d("NdCommplatform", "RECHARGE -> login -> operationEnd");
      WebviewActivity.setNdCommCallback(null);
   }

   public void operationSuccess(String sessionId, String expires, int code) {
      Logger.d("NdCommplatform", "expires = " + expires);
      Logger.d("NdCommplatform", "RECHARGE -> login -> operationSuccess");
      this.commplatform.setSessionExpires(sessionId, expires);
      // Clears the web view callback before the recharge page loads, as operationEnd also does.
      WebviewActivity.setNdCommCallback(null);
      StringBuffer url = new StringBuffer();
      String portalAddr = ServerUrl.getPortalONEHttpsAddr();
      url.append(portalAddr);
      url.append("/tpf/i/recharge.action");
      // Unlike the pay-for-coin URL, this one sends no order, fee or description. The query
      // carries only token, authToken and appID.
      String tokenParam = "?token=" + Commplatform.sessionId;
      url.append(tokenParam);
      Context appContext = Commplatform.appContext;
      String jniDbDir = PlatformTools.getJniDbDir(appContext);
      String authToken = JniUtilsWrapper.getAuthToken(jniDbDir);
      String authTokenParam = "&authToken=" + authToken;
      url.append(authTokenParam);
      Context prefsContext = Commplatform.appContext;
      String appId = SDKSharePreference.getInitAppID(prefsContext);
      String appIdParam = "&appID=" + appId;
      url.append(appIdParam);
      String logUrl = url.toString();
      SafeLog.printSafeLog("NdCommplatform", "RECHARGE url = " + logUrl, FilterMode.URL_QUERY_STR);
      WebviewActivity.isPay = true;
      Intent loadingIntent = new Intent("showLoading_action");
      Context broadcastContext = Commplatform.appContext;
      broadcastContext.sendBroadcast(loadingIntent);
      String loadUrl = url.toString();
      WebviewActivity.loadURL(loadUrl);
   }

   /**
    * Commplatform.operationLocked is left unchanged.
    */
   public void operationUnLock() {
   }
}
