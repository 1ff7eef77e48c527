/*
 * Delivers the bundle info query result to the caller's listener. Success passes the BundleList
 * with code 0, and every failure passes (-1, null), each after recording a getBundleInfo event.
 * getPkgInfoSuccess and getPkgInfoFail also report timing for the queryBundle endpoint. When the
 * captured context is an Activity, they post the callback to the UI thread through
 * Commplatform$46$1 or Commplatform$46$2; other contexts get it on the calling thread. Cancel and
 * interface errors also report timing, while connect, HTTP and timeout errors only record the
 * event.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.entry.BundleList;

class Commplatform$46
  implements GetPkgInfoCallback
{
  final Commplatform platform;
  final CallbackListener listener;
  /**
   * Millis taken before the query; the timing report is endTime - startTime, so 400 ms elapsed is
   * sent as "400".
   */
  final long startTime;
  final Context context;

  Commplatform$46(Commplatform platform, CallbackListener listener, long startTime, Context context)
  {
    this.platform = platform;
    this.listener = listener;
    this.startTime = startTime;
    this.context = context;
  }

  public void getPkgInfoFail()
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getBundleInfo", "fail", 0L);
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", String.valueOf(endTime - this.startTime), "-1");
    // getTempActivity is used only when the context is an Activity; any other context, such as an
    // application context, gets the callback directly on this thread.
    if ((this.context instanceof Activity))
    {
      this.platform.getTempActivity(this.context).runOnUiThread(new Commplatform$46$2(this));
      return;
    }
    this.listener.callback(-1, null);
  }

  public void getPkgInfoSuccess(BundleList list)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getBundleInfo", "success", 0L);
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", String.valueOf(endTime - this.startTime), "0");
    if ((this.context instanceof Activity))
    {
      this.platform.getTempActivity(this.context).runOnUiThread(new Commplatform$46$1(this, list));
      return;
    }
    this.listener.callback(0, list);
  }

  public void onCanceled(Object t)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getBundleInfo", "cancel", 0L);
    this.listener.callback(-1, null);
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", String.valueOf(endTime - this.startTime), "-1");
  }

  /**
   * Records errorCode in the timing report and returns true; the listener still gets only (-1,
   * null).
   */
  public boolean onCommonInterfaceError(Object t, int errorCode, String des)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getBundleInfo", "fail", 0L);
    this.listener.callback(-1, null);
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", String.valueOf(endTime - this.startTime), errorCode + "");
    return true;
  }

  public void onConnectError(Object t, int errorCode)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getBundleInfo", "fail", 0L);
    this.listener.callback(-1, null);
  }

  public void onHttpError(Object t, int errorCode)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getBundleInfo", "fail", 0L);
    this.listener.callback(-1, null);
  }

  public void onRequestTimeout(Object t)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getBundleInfo", "fail", 0L);
    this.listener.callback(-1, null);
  }
}
