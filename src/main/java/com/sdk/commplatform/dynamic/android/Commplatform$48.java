/*
 * Drives the subscribeBundle operation flow, which may log the user in first. innerLoginSuccess
 * marks an account login, saves the session, sets refreshExpires and starts the session refresh.
 * operationSuccess records timing for subbundle.action and maps the result code to the listener.
 * operationEnd reports (-1, -10) only if no success arrived, and operationUnLock clears the static
 * Commplatform.operationLocked flag.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class Commplatform$48
  implements OperationCallback
{
  final Commplatform platform;
  final long startTime;
  final CallbackListener listener;
  /**
   * False until operationSuccess runs; it keeps operationEnd from sending a second result after a
   * success or a mapped failure.
   */
  boolean succeeded;

  Commplatform$48(Commplatform platform, long startTime, CallbackListener listener)
  {
    this.platform = platform;
    this.startTime = startTime;
    this.listener = listener;
    this.succeeded = false;
  }

  /**
   * expiresHours must parse as an int: Integer.parseInt throws NumberFormatException on null,
   * empty or non-numeric text, which happens after the login status is stored but before
   * saveSession runs.
   */
  public void innerLoginSuccess(String account, String expiresHours)
  {
    SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.AccountLogin.toString());
    this.platform.saveSession(account, Integer.parseInt(expiresHours));
    // The refresh interval is 3600000 ms per unit of expiresHours; for example, "2" gives
    // 7200000 ms. It is set before the session refresh starts.
    this.platform.refreshExpires = (Integer.parseInt(expiresHours) * Commplatform.SESSION_EXPIRES_UNIT);
    this.platform.startRefreshSession();
  }

  public void operationEnd()
  {
    if (!this.succeeded)
    {
      Logger.d("NdCommplatform", "subscribeBundle -> login -> subscribeBundle -> operationEnd");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subscribeBundle", "fail", 0L);
      this.listener.callback(-1, Integer.valueOf(-10));
      long endTime = System.currentTimeMillis();
      RecordDataUtil.reportData(Commplatform.appContext, null, "subbundle.action", String.valueOf(endTime - this.startTime), "-1");
    }
  }

  public void operationSuccess(String account, String info, int resultcode)
  {
    long endTime = System.currentTimeMillis();
    // Timing is reported for every result code, including failures, and the code itself is the
    // result string, so 2605 is sent as "2605".
    RecordDataUtil.reportData(Commplatform.appContext, null, "subbundle.action", String.valueOf(endTime - this.startTime), resultcode + "");
    this.succeeded = true;
    // Same mapping as buyApp: 0 gives (0, 0), 2605 gives -23004, 2608, 9993 and 9994 give -28003,
    // 9995 gives -10011, and anything else gives -10.
    if (resultcode == 0)
    {
      Logger.d("NdCommplatform", "subscribeBundle -> login -> subscribeBundle -> operationSuccess");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subscribeBundle", "success", 0L);
      this.listener.callback(0, Integer.valueOf(0));
      return;
    }
    if (resultcode == 2605)
    {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subscribeBundle", "fail", 0L);
      this.listener.callback(-1, Integer.valueOf(-23004));
      return;
    }
    if ((resultcode == 2608) || (resultcode == 9993) || (resultcode == 9994))
    {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subscribeBundle", "fail", 0L);
      this.listener.callback(-1, Integer.valueOf(-28003));
      return;
    }
    if (resultcode == 9995)
    {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subscribeBundle", "fail", 0L);
      this.listener.callback(-1, Integer.valueOf(-10011));
      return;
    }
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subscribeBundle", "fail", 0L);
    this.listener.callback(-1, Integer.valueOf(-10));
  }

  public void operationUnLock()
  {
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "operationUnLock");
  }
}
