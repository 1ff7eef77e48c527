/*
 * Handles the result of an authSubExt request. Success saves the returned expire time in shared
 * preferences and calls the listener with 0, 0. Failure passes its message to authSubscribe2 on
 * the UI thread, and cancel reopens the auth page directly. Each of the four network or interface
 * errors shows a toast and reopens the page on the UI thread through a nested runnable. Success,
 * failure, cancel and the common-interface error record elapsed time for the authSubExt action
 * path.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$39 implements AuthSubCallback {
   final Commplatform commplatform;
   final Context context;
   final CallbackListener listener;
   /**
    * Start time in milliseconds. The elapsed text is now minus this: 2000 - 1400 gives "600".
    */
   final long startTime;

   Commplatform$39(Commplatform commplatform, Context context, CallbackListener listener, long startTime) {
      this.commplatform = commplatform;
      this.context = context;
      this.listener = listener;
      this.startTime = startTime;
   }

   public void authSubFailed(int resultCode, String message) {
      Logger.d("NdCommplatform", "authSubExt authSubFailed resultCode=" + resultCode);
      long now = System.currentTimeMillis();
      Context appContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      String result = "" + resultCode;
      RecordDataUtil.reportData(appContext, null, "/tpf/i/authSubExt.action", elapsed, result);
      // Switches to the UI thread of the Activity that getTempActivity returns for the stored
      // context.
      this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$39$5(this, message));
   }

   public void authSubSuccess(String expireTime) {
      Logger.d("NdCommplatform", "authSubExt authSubSuccess");
      // The expire time is saved before the listener receives code 0.
      SDKSharePreference.setAuthSubExpireTime(this.context, expireTime);
      this.listener.callback(0, 0);
      long now = System.currentTimeMillis();
      Context appContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      RecordDataUtil.reportData(appContext, null, "/tpf/i/authSubExt.action", elapsed, "0");
   }

   public void onCanceled(Object tag) {
      Logger.d("NdCommplatform", "authSubExt onCanceled");
      Commplatform platform = this.commplatform;
      Context pageContext = this.context;
      CallbackListener callbackListener = this.listener;
      // Cancel reopens the page on the current thread, with no toast and no thread switch.
      platform.openAuthSubExtPage(pageContext, callbackListener);
      long now = System.currentTimeMillis();
      Context appContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      RecordDataUtil.reportData(appContext, null, "/tpf/i/authSubExt.action", elapsed, "-1");
   }

   public boolean onCommonInterfaceError(Object tag, int code, String message) {
      Logger.d("NdCommplatform", "authSubExt onCommonInterfaceError");
      this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$39$4(this));
      long now = System.currentTimeMillis();
      Context appContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      // The result text is the error code, as in the failure path: code 2 gives "2".
      String result = "" + code;
      RecordDataUtil.reportData(appContext, null, "/tpf/i/authSubExt.action", elapsed, result);
      return true;
   }

   /**
    * Connection, HTTP and timeout errors record no timing. They only log and schedule the
    * toast-and-reopen step.
    */
   public void onConnectError(Object tag, int code) {
      Logger.d("NdCommplatform", "authSubExt onConnectError");
      this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$39$3(this));
   }

   public void onHttpError(Object tag, int code) {
      Logger.d("NdCommplatform", "authSubExt onHttpError");
      this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$39$2(this));
   }

   public void onRequestTimeout(Object tag) {
      Logger.d("NdCommplatform", "authSubExt onRequestTimeout");
      this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$39$1(this));
   }
}
