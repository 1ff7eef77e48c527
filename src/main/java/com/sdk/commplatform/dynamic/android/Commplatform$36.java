/*
 * Receives the result of a game coin balance query and passes it to the caller's CallbackListener.
 * Success gives code 0 with the balance; any failure, cancel or network error gives -1 with null.
 * Success and the fail callback switch to the UI thread when the context is an Activity, using the
 * two nested runnables. Each outcome submits a getVirtualBalance interface event. Several outcomes
 * also record the elapsed time for the balance action path, with a result of 0 or -1.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$36 implements GetVirtualBalanceCallback {
   final Commplatform commplatform;
   final CallbackListener listener;
   /**
    * Start time in milliseconds. Each reported elapsed value is now minus this, sent as text: 1500
    * - 1200 gives "300".
    */
   final long startTime;
   final Context context;

   Commplatform$36(Commplatform commplatform, CallbackListener listener, long startTime, Context context) {
      this.commplatform = commplatform;
      this.listener = listener;
      this.startTime = startTime;
      this.context = context;
   }

   public void getVirtualBalanceFail() {
      Logger.d("NdCommplatform", "getVirtualBalance getVirtualBalanceFail");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0L);
      // With an Activity context, the listener runs on the UI thread of the Activity that
      // getTempActivity returns. With any other context, it is called directly on the callback's
      // own thread.
      if(this.context instanceof Activity) {
         this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$36$2(this));
      } else {
         this.listener.callback(-1, null);
      }

      long now = System.currentTimeMillis();
      Context appContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      RecordDataUtil.reportData(appContext, null, "/tpf/i/getGameCoinBalance.action", elapsed, "-1");
   }

   public void getVirtualBalanceSuccess(GetVirtualBalanceModel model) {
      Logger.d("NdCommplatform", "getVirtualBalance desc=" + model.operDesc + "operResultCode=" + model.operResultCode
            + "gameCoinBalance=" + model.gameCoinBalance);
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "success", 0L);
      if(this.context instanceof Activity) {
         this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$36$1(this, model));
      } else {
         this.listener.callback(0, model.gameCoinBalance);
      }

      long now = System.currentTimeMillis();
      Context appContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      RecordDataUtil.reportData(appContext, null, "/tpf/i/getGameCoinBalance.action", elapsed, "0");
   }

   /**
    * Cancel, the common-interface error and the three network errors always call the listener
    * directly with -1 and null, whatever the context.
    */
   public void onCanceled(Object tag) {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "cancel", 0L);
      this.listener.callback(-1, null);
      long now = System.currentTimeMillis();
      Context appContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      RecordDataUtil.reportData(appContext, null, "/tpf/i/getGameCoinBalance.action", elapsed, "-1");
   }

   public boolean onCommonInterfaceError(Object tag, int code, String message) {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0L);
      this.listener.callback(-1, null);
      long now = System.currentTimeMillis();
      Context appContext = Commplatform.appContext;
      String elapsed = "" + (now - this.startTime);
      RecordDataUtil.reportData(appContext, null, "/tpf/i/getGameCoinBalance.action", elapsed, "-1");
      return true;
   }

   /**
    * Connection, HTTP and timeout errors record no timing data. They only submit the fail event
    * and call the listener.
    */
   public void onConnectError(Object tag, int code) {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0L);
      this.listener.callback(-1, null);
   }

   public void onHttpError(Object tag, int code) {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0L);
      this.listener.callback(-1, null);
   }

   public void onRequestTimeout(Object tag) {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0L);
      this.listener.callback(-1, null);
   }
}
