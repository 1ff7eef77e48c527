/*
 * Turns an operation UI flow for the auth-sub extension page into a single listener result.
 * operationSuccess sets the succeeded flag and posts Commplatform$40$1 to the UI thread, which
 * saves the expiry and reports success. operationEnd reports (-1, -28004) only when no success was
 * seen.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$40
  implements OperationCallback
{
  final Commplatform platform;
  final Context context;
  final CallbackListener listener;
  /**
   * Flag that operationEnd reads to decide whether a failure still needs reporting; it starts
   * false, so an operation that ends without a success yields (-1, -28004).
   */
  boolean succeeded;

  Commplatform$40(Commplatform platform, Context context, CallbackListener listener)
  {
    this.platform = platform;
    this.context = context;
    this.listener = listener;
    this.succeeded = false;
  }

  public void innerLoginSuccess(String account, String token)
  {
  }

  public void operationEnd()
  {
    Logger.d("NdCommplatform", "isSuccess=" + this.succeeded);
    if (!this.succeeded)
      this.listener.callback(-1, Integer.valueOf(-28004));
  }

  public void operationSuccess(String account, String info, int resultcode)
  {
    Logger.d("NdCommplatform", "authSubExtPage operationSuccess resultCode=" + resultcode);
    Logger.d("NdCommplatform", "authSubExtPage operationSuccess expires=" + info);
    this.succeeded = true;
    this.platform.getTempActivity(this.context).runOnUiThread(new Commplatform$40$1(this, info));
  }

  public void operationUnLock()
  {
  }
}
