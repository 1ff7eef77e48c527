/*
 * Continues the buyApp flow after simple init. Success calls subscribeApplication with the same
 * listener, while failure clears Commplatform.operationLocked, records a buyApp fail event and
 * reports (-1, -10).
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$44
  implements InitSimpleCallBack
{
  final Commplatform platform;
  final CallbackListener listener;

  Commplatform$44(Commplatform platform, CallbackListener listener)
  {
    this.platform = platform;
    this.listener = listener;
  }

  public void InitSimpleFailed()
  {
    // The lock is released here because subscribeApplication is never reached on this path.
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "buyApp operationUnLock");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0L);
    this.listener.callback(-1, Integer.valueOf(-10));
  }

  public void InitSimpleSuccess()
  {
    this.platform.subscribeApplication(this.listener);
  }
}
