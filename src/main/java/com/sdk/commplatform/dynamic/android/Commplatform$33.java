/*
 * Init callback for a pay-for-coin request. When initialization succeeds it calls ndUniPayForCoin
 * with the captured order ID, fee, description and context. When it fails it clears the shared
 * operation lock and reports a failed uniPayForCoin event.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$33 implements InitSimpleCallBack {
   final Commplatform commplatform;
   final String orderId;
   final int fee;
   final String desc;
   final Context context;

   Commplatform$33(Commplatform commplatform, String orderId, int fee, String desc, Context context) {
      this.commplatform = commplatform;
      this.orderId = orderId;
      this.fee = fee;
      this.desc = desc;
      this.context = context;
   }

   public void InitSimpleFailed() {
      // Clearing the static lock ends this request and lets a later operation start.
      Commplatform.operationLocked = false;
      Logger.d("NdCommplatform", "subscribeBundle operationUnLock");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayForCoin", "fail", 0L);
   }

   public void InitSimpleSuccess() {
      this.commplatform.ndUniPayForCoin(this.orderId, this.fee, this.desc, this.context);
   }
}
