/*
 * Runnable posted to the UI thread after a failed balance query. It passes -1 and null to the
 * listener.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$36$2 implements Runnable {
   final Commplatform$36 balanceCallback;

   Commplatform$36$2(Commplatform$36 balanceCallback) {
      this.balanceCallback = balanceCallback;
   }

   public void run() {
      this.balanceCallback.listener.callback(-1, null);
   }
}
