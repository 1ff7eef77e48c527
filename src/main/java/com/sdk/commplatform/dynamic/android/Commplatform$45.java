/*
 * Tracks the buyApp operation flow and maps its outcome to listener codes. innerLoginSuccess saves
 * the session when the flow logs in. operationSuccess marks success, reports timing for the
 * subapplication endpoint and translates the result code. operationEnd reports (-1, -10) with a
 * "-1" timing entry only if no success arrived. operationUnLock clears the shared
 * Commplatform.operationLocked flag.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$45
  implements OperationCallback
{
  final Commplatform platform;
  final long startTime;
  final CallbackListener listener;
  /**
   * Starts false and is set by operationSuccess before any branch, so a later operationEnd stays
   * silent even when the result code was a failure.
   */
  boolean succeeded;

  Commplatform$45(Commplatform platform, long startTime, CallbackListener listener)
  {
    this.platform = platform;
    this.startTime = startTime;
    this.listener = listener;
    this.succeeded = false;
  }

  /**
   * Login finished inside the flow, so its session and expiry are stored before the purchase goes on.
   */
  public void innerLoginSuccess(String account, String token)
  {
    Logger.d("NdCommplatform", "buyApp -> login -> operationSuccess");
    this.platform.setSessionExpires(account, token);
  }

  public void operationEnd()
  {
    Logger.d("NdCommplatform", "buyApp -> operationEnd");
    if (!this.succeeded)
    {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0L);
      this.listener.callback(-1, Integer.valueOf(-10));
      long endTime = System.currentTimeMillis();
      RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/subapplication.action", String.valueOf(endTime - this.startTime), "-1");
    }
  }

  public void operationSuccess(String account, String info, int resultcode)
  {
    this.succeeded = true;
    Logger.d("NdCommplatform", "buyApp -> operationSuccess resultCode = " + resultcode);
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/subapplication.action", String.valueOf(endTime - this.startTime), resultcode + "");
    // Result code mapping: 0 gives (0, 0); 2605 gives -23004; 2608, 9993 and 9994 give -28003;
    // 9995 gives -10011; any other code, such as 1, falls through to -10.
    if (resultcode == 0)
    {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "success", 0L);
      this.listener.callback(0, Integer.valueOf(0));
      return;
    }
    if (resultcode == 2605)
    {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0L);
      this.listener.callback(-1, Integer.valueOf(-23004));
      return;
    }
    if ((resultcode == 2608) || (resultcode == 9993) || (resultcode == 9994))
    {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0L);
      this.listener.callback(-1, Integer.valueOf(-28003));
      return;
    }
    if (resultcode == 9995)
    {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0L);
      this.listener.callback(-1, Integer.valueOf(-10011));
      return;
    }
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0L);
    this.listener.callback(-1, Integer.valueOf(-10));
  }

  public void operationUnLock()
  {
    // Clearing the static flag is left to this callback; operationEnd and operationSuccess do not
    // touch it.
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "operationUnLock");
  }
}
