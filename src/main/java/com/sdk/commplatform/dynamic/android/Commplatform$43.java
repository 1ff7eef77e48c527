/*
 * Turns the app-subscription check result into a listener callback plus reporting. Every path
 * records a checkAppSubscription event. Success reports (0, 0) and then stores the key from
 * buildDeviceKey through setCheckSubscribe, while each failure kind reports (-1, -28004). Only
 * AuthFail, AuthSuccess, onCanceled and onCommonInterfaceError also send timing for the authSub
 * endpoint; connect, HTTP and timeout errors skip it.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;

class Commplatform$43
  implements AuthSubscribe
{
  final Commplatform platform;
  final CallbackListener listener;
  /**
   * Millis captured before the check; reportData receives endTime - startTime, so a start of 5000
   * and an end of 5300 gives "300".
   */
  final long startTime;
  final Context context;

  Commplatform$43(Commplatform platform, CallbackListener listener, long startTime, Context context)
  {
    this.platform = platform;
    this.listener = listener;
    this.startTime = startTime;
    this.context = context;
  }

  public void AuthFail(int resultcode)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription", "fail", 0L);
    this.listener.callback(-1, Integer.valueOf(-28004));
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", String.valueOf(endTime - this.startTime), resultcode + "");
  }

  public void AuthSuccess()
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription", "success", 0L);
    // The listener is called before the preference write and the report, so code run synchronously
    // inside the callback may not yet see the key stored by this check.
    this.listener.callback(0, Integer.valueOf(0));
    SDKSharePreference.setCheckSubscribe(this.context, this.platform.buildDeviceKey(this.context));
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", String.valueOf(endTime - this.startTime), "0");
  }

  public void onCanceled(Object t)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription", "cancel", 0L);
    // Cancellation is reported with the result "-1" instead of a server code.
    this.listener.callback(-1, Integer.valueOf(-28004));
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", String.valueOf(endTime - this.startTime), "-1");
  }

  /**
   * The errorCode, not -28004, is what goes into the timing report; the method always returns
   * true.
   */
  public boolean onCommonInterfaceError(Object t, int errorCode, String des)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription", "fail", 0L);
    this.listener.callback(-1, Integer.valueOf(-28004));
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", String.valueOf(endTime - this.startTime), errorCode + "");
    return true;
  }

  public void onConnectError(Object t, int errorCode)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription", "fail", 0L);
    this.listener.callback(-1, Integer.valueOf(-28004));
  }

  public void onHttpError(Object t, int errorCode)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription", "fail", 0L);
    this.listener.callback(-1, Integer.valueOf(-28004));
  }

  public void onRequestTimeout(Object t)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription", "fail", 0L);
    this.listener.callback(-1, Integer.valueOf(-28004));
  }
}
