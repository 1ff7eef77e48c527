/*
 * Runnable posted to the UI thread when the authSubExt request reports failure. It hands the
 * failure message, the stored context and the listener to authSubscribe2.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;

class Commplatform$39$5 implements Runnable {
   final Commplatform$39 authCallback;
   final String message;

   Commplatform$39$5(Commplatform$39 authCallback, String message) {
      this.authCallback = authCallback;
      this.message = message;
   }

   public void run() {
      Commplatform commplatform = this.authCallback.commplatform;
      Context context = this.authCallback.context;
      String failMessage = this.message;
      CallbackListener listener = this.authCallback.listener;
      commplatform.authSubscribe2(context, failMessage, listener);
   }
}
