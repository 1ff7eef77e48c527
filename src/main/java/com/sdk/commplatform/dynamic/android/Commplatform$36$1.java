/*
 * Runnable posted to the UI thread after a successful balance query. It passes result code 0 and
 * the model's game coin balance to the caller's listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

class Commplatform$36$1 implements Runnable {
   final Commplatform$36 balanceCallback;
   final GetVirtualBalanceModel model;

   Commplatform$36$1(Commplatform$36 balanceCallback, GetVirtualBalanceModel model) {
      this.balanceCallback = balanceCallback;
      this.model = model;
   }

   public void run() {
      this.balanceCallback.listener.callback(0, this.model.gameCoinBalance);
   }
}
