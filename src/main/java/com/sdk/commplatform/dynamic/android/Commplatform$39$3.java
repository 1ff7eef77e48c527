/*
 * Runnable posted to the UI thread when the authSubExt request gets a connection error. It shows a
 * toast with a string loaded from the SDK resources by a fixed id. It then reopens the auth
 * sub-ext page with the same context and listener.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.content.res.Resources;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

class Commplatform$39$3 implements Runnable {
   final Commplatform$39 authCallback;

   Commplatform$39$3(Commplatform$39 authCallback) {
      this.authCallback = authCallback;
   }

   public void run() {
      Context context = this.authCallback.context;
      Resources resources = this.authCallback.commplatform.getSdkResources().getResources();
      // The message is looked up in the Resources returned by getSdkResources, using the same
      // fixed id as the other error paths.
      String message = resources.getString(1862664236);
      PlatformTools.showToast(context, message);
      Commplatform commplatform = this.authCallback.commplatform;
      Context pageContext = this.authCallback.context;
      CallbackListener listener = this.authCallback.listener;
      commplatform.openAuthSubExtPage(pageContext, listener);
   }
}
