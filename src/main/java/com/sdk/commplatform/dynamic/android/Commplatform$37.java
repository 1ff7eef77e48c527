/*
 * Handles the result of a version check. If the first app file has a non-empty full or patch URL,
 * the update page opens on the current activity's UI thread. If there is no new version, the
 * no-update screen is started through ProxyActivity, with its class named in the extra.class
 * extra. Each outcome submits a checkVersion event. The failure, new-version, no-version, cancel
 * and common-error paths also record elapsed time for the check-version action with a result
 * string.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Vector;

class Commplatform$37 implements CheckVersionCallback {
   final Commplatform commplatform;
   final Activity activity;
   /**
    * Start time in milliseconds. Each elapsed value is now minus this, sent as a decimal string.
    */
   final long startTime;

   Commplatform$37(Commplatform commplatform, Activity activity, long startTime) {
      this.commplatform = commplatform;
      this.activity = activity;
      this.startTime = startTime;
   }

   public void checkVersionFailure(int code) {
      Logger.d("NdCommplatform", "checkVersion checkVersionFailure");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "fail", 0L);
      long now = System.currentTimeMillis();
      Context appContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      // The failure code is reported as the result text: code 3 becomes "3".
      String result = "" + code;
      RecordDataUtil.reportData(appContext, null, "/tpf/i/checkVersion.action", elapsed, result);
   }

   public void newVersion(CheckVersionResultModel model) {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "success", 0L);
      Vector files = model.appFile;
      // Only the first app file in the vector is examined; any others are ignored.
      AppFile file = (AppFile)files.elementAt(0);
      if(file != null) {
         String url = file.url;
         String patchUrl = file.patchURL;
         // Only show the update page when there is a full or patch download.
         if(url != null && !url.equals("") || patchUrl != null && !patchUrl.equals("")) {
            Logger.d("NdCommplatform", "NewVersion startPage mActivity = " + String.valueOf(Commplatform.activity));
            // The update page runs on the static Commplatform.activity, not on the activity
            // captured by this callback. The captured activity is used only in a log line.
            Activity currentActivity = Commplatform.activity;
            Commplatform$37$1 showUpdate = new Commplatform$37$1(this, file);
            currentActivity.runOnUiThread(showUpdate);
         }
      }

      long now = System.currentTimeMillis();
      Context appContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      // The result "0 new Version" is reported even when the file had no URL and no page was
      // shown.
      RecordDataUtil.reportData(appContext, null, "/tpf/i/checkVersion.action", elapsed, "0 new Version");
   }

   public void noNewVersion() {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "success", 0L);
      Intent intent = new Intent();
      Context appContext = Commplatform.appContext;
      Class proxyClass = ProxyActivity.class;
      intent.setClass(appContext, proxyClass);
      // ProxyActivity gets the target screen's class name in extra.class and is started from the
      // application context.
      intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity");
      Context startContext = Commplatform.appContext;
      startContext.startActivity(intent);
      long now = System.currentTimeMillis();
      Context reportContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      RecordDataUtil.reportData(reportContext, null, "/tpf/i/checkVersion.action", elapsed, "0 No new Version");
   }

   public void onCanceled(Object tag) {
      Logger.d("NdCommplatform", "checkVersion onCanceled");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "cancel", 0L);
      long now = System.currentTimeMillis();
      Context appContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      RecordDataUtil.reportData(appContext, null, "/tpf/i/checkVersion.action", elapsed, "-1");
   }

   public boolean onCommonInterfaceError(Object tag, int code, String message) {
      Logger.d("NdCommplatform", "checkVersion onCommonInterfaceError");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "fail", 0L);
      long now = System.currentTimeMillis();
      Context appContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      RecordDataUtil.reportData(appContext, null, "/tpf/i/checkVersion.action", elapsed, "-1");
      return true;
   }

   /**
    * Connection, HTTP and timeout errors only log and submit the fail event. They record no
    * timing.
    */
   public void onConnectError(Object tag, int code) {
      Logger.d("NdCommplatform", "checkVersion onConnectError activity = " + this.activity);
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "fail", 0L);
   }

   public void onHttpError(Object tag, int code) {
      Logger.d("NdCommplatform", "checkVersion onHttpError");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "fail", 0L);
   }

   public void onRequestTimeout(Object tag) {
      Logger.d("NdCommplatform", "checkVersion onRequestTimeout");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "fail", 0L);
   }
}
