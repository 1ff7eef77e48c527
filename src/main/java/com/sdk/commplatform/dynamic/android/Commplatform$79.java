/*
 * Tracks the end of a VIP subscription flow and reports one result to the listener.
 * operationSuccess sets finished and reports 0 or -13 depending on errCode, and a later
 * operationEnd then stays silent. Otherwise operationEnd reports a cancel with -12.
 * operationUnLock clears the shared Commplatform.operationLocked flag.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$79
  implements OperationCallback
{
  final Commplatform commplatform;
  final CallbackListener listener;
  /**
   * Set only by operationSuccess, so operationSuccess must run before operationEnd for the cancel
   * report to be skipped.
   */
  boolean finished = false;
  
  Commplatform$79(Commplatform commplatform, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.listener = listener;
  }
  
  @Override
  public void innerLoginSuccess(String paramString1, String paramString2) {}
  
  @Override
  public void operationEnd()
  {
    if (!this.finished)
    {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subVIP", "cancel", 0L);
      this.listener.callback(-12, null);
    }
  }
  
  @Override
  public void operationSuccess(String uId, String sessionId, int errCode)
  {
    this.finished = true;
    if (errCode == 0)
    {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subVIP", "success", 0L);
      this.listener.callback(0, null);
    }
    else
    {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subVIP", "fail", 0L);
      this.listener.callback(-13, null);
    }
  }
  
  @Override
  public void operationUnLock()
  {
    // Static flag shared with Commplatform; it is cleared here regardless of the flow's outcome.
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "subVIP | operationUnLock");
  }
}
