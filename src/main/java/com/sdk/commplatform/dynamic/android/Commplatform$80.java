/*
 * Receives the choice made in the unsubscribe-VIP dialog. OK and cancel each show a toast built
 * from an SDK string resource, then call the listener with 0 or -12. A password error is only
 * logged and leaves the listener uncalled, so the caller gets no result from that path.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.ui.UnsubVipCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$80
  implements UnsubVipCallback
{
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;
  
  Commplatform$80(Commplatform commplatform, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
  }
  
  @Override
  public void onCancel()
  {
    Logger.d("NdCommplatform", "unsubvip dialog select cancel");
    // The text comes from the SDK's own Resources, while the stored context is used only to show
    // the toast.
    PlatformTools.showToast(this.context, this.commplatform.getSdkResources().getResources().getString(1862664313));
    this.listener.callback(-12, null);
  }
  
  @Override
  public void onOK()
  {
    Logger.d("NdCommplatform", "unsubvip dialog select ok");
    PlatformTools.showToast(this.context, this.commplatform.getSdkResources().getResources().getString(1862664312));
    this.listener.callback(0, null);
  }
  
  @Override
  public void pwdErr()
  {
    // No listener call and no toast here.
    Logger.d("NdCommplatform", "unsubvip password error");
  }
}
