/*
 * On simple-init failure, clears Commplatform.operationLocked, records a subscribeBundle fail
 * event and reports (-1, -10) instead of reaching subscribePackage.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Opens the bundle subscription page with the captured arguments once simple init succeeds.
 */
class Commplatform$47
  implements InitSimpleCallBack
{
  final Commplatform platform;
  final Context context;
  /**
   * Both bundle arguments are passed through unchanged to subscribePackage.
   */
  final String bundleId;
  final String bundleKey;
  final CallbackListener listener;

  Commplatform$47(Commplatform platform, Context context, String bundleId, String bundleKey, CallbackListener listener)
  {
    this.platform = platform;
    this.context = context;
    this.bundleId = bundleId;
    this.bundleKey = bundleKey;
    this.listener = listener;
  }

  public void InitSimpleFailed()
  {
    // The lock is cleared here because subscribePackage is not called on this failure path; the
    // listener is told only after the lock is cleared.
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "subscribeBundle operationUnLock");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subscribeBundle", "fail", 0L);
    this.listener.callback(-1, Integer.valueOf(-10));
  }

  public void InitSimpleSuccess()
  {
    this.platform.subscribePackage(this.context, this.bundleId, this.bundleKey, this.listener);
  }
}
