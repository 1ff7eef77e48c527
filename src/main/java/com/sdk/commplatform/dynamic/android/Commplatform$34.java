/*
 * Login callback for a pay-for-coin request. On success it stores the session and builds the
 * buy-game-coin URL from the portal address, session token, encoded order ID, fee, encoded
 * description, native auth token and app ID. It then shows the loading indicator and opens that
 * URL in the web view. Unlock clears the shared static operation lock.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.LoginStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class Commplatform$34 implements OperationCallback {
   final Commplatform commplatform;
   final String orderId;
   final int fee;
   final String desc;

   Commplatform$34(Commplatform commplatform, String orderId, int fee, String desc) {
      this.commplatform = commplatform;
      this.orderId = orderId;
      this.fee = fee;
      this.desc = desc;
   }

   public void innerLoginSuccess(String sessionId, String expires) {
   }

   public void operationEnd() {
      // Only a stored login status other than account login counts as a failed uniPayForCoin call.
      // An account login ends here without any report.
      if(!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString())) {
         DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayForCoin", "fail", 0L);
      }

   }

   public void operationSuccess(String sessionId, String expires, int code) {
      Logger.d("NdCommplatform", "ndUniPayForCoin login -> operationSuccess");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayForCoin", "success", 0L);
      // setSessionExpires runs before the URL is built, and the token parameter below is read from
      // the static Commplatform.sessionId.
      this.commplatform.setSessionExpires(sessionId, expires);
      StringBuffer url = new StringBuffer();
      url.append(ServerUrl.getPortalONEHttpsAddr());
      url.append("/tpf/i/buyGameCoin.action");
      url.append("?token=" + Commplatform.sessionId);

      try {
         // URLEncoder turns spaces into '+', so "gold pack" is sent as "gold+pack". An encoding
         // error is only logged, which would leave the URL without an orderID parameter. Java
         // always supports UTF-8.
         url.append("&orderID=" + URLEncoder.encode(this.orderId, "utf-8"));
      } catch (UnsupportedEncodingException e) {
         Logger.e("NdCommplatform", "sendUniPayForCoin | URLEncoder orderID, e = " + e.getMessage());
      }

      // The fee is appended as an unencoded decimal int: 600 gives &fee=600.
      url.append("&fee=" + this.fee);
      try {
         url.append("&desc=" + URLEncoder.encode(this.desc, "utf-8"));
      } catch (UnsupportedEncodingException e) {
         Logger.e("NdCommplatform", "sendUniPayForCoin | URLEncoder desc, e = " + e.getMessage());
      }
      String authToken = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext));
      url.append("&authToken=" + authToken);
      String appId = SDKSharePreference.getInitAppID(Commplatform.appContext);
      url.append("&appID=" + appId);
      // The URL is logged through SafeLog with the query-string filter mode rather than through
      // Logger.d.
      SafeLog.printSafeLog("NdCommplatform", "ndUniPayForCoin url = " + url.toString(), FilterMode.URL_QUERY_STR);
      // The payment flag is set and showLoading_action is broadcast before the page is loaded.
      WebviewActivity.isPay = true;
      Intent loadingIntent = new Intent("showLoading_action");
      Commplatform.appContext.sendBroadcast(loadingIntent);
      WebviewActivity.loadURL(url.toString());
   }

   public void operationUnLock() {
      Commplatform.operationLocked = false;
      Logger.d("NdCommplatform", "operationUnLock");
   }
}
