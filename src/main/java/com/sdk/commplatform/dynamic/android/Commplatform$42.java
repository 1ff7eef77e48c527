/*
 * Handles the server reply to the auth-sub extension query. Success and server-side failure each
 * report the elapsed time and a result code for the queryAuthSubExt endpoint, then move to the UI
 * thread. Success first saves the expiry to shared preferences and posts Commplatform$42$1, while
 * failure posts Commplatform$42$2 to branch on the server code. Cancel, interface, connect, HTTP
 * and timeout errors all report (-1, -28004) directly on the calling thread.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$42
  implements AuthSubCallback
{
  final Commplatform platform;
  final CallbackListener listener;
  /**
   * Millis taken before the request; each reportData call sends endTime - startTime as a decimal
   * string, so 1200 ms elapsed becomes "1200".
   */
  final long startTime;
  final Context context;

  Commplatform$42(Commplatform platform, CallbackListener listener, long startTime, Context context)
  {
    this.platform = platform;
    this.listener = listener;
    this.startTime = startTime;
    this.context = context;
  }

  public void authSubFailed(int resultCode_server, String message_server)
  {
    Logger.d("NdCommplatform", "authSubFailed resultCode=" + resultCode_server);
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", String.valueOf(endTime - this.startTime), resultCode_server + "");
    this.platform.getTempActivity(this.context).runOnUiThread(new Commplatform$42$2(this, resultCode_server, message_server));
  }

  public void authSubSuccess(String expires)
  {
    Logger.d("NdCommplatform", "authSubSuccess");
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", String.valueOf(endTime - this.startTime), "0");
    // The expiry is written before the UI post, so it is already stored when the listener hears
    // about the success.
    SDKSharePreference.setAuthSubExpireTime(this.context, expires);
    this.platform.getTempActivity(this.context).runOnUiThread(new Commplatform$42$1(this));
  }

  public void onCanceled(Object t)
  {
    this.listener.callback(-1, Integer.valueOf(-28004));
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", String.valueOf(endTime - this.startTime), "-1");
  }

  /**
   * Returns true after reporting the failure; the server's resultCode is recorded in the timing
   * report, while the listener always gets -28004.
   */
  public boolean onCommonInterfaceError(Object t, int resultCode, String message)
  {
    this.listener.callback(-1, Integer.valueOf(-28004));
    long endTime = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", String.valueOf(endTime - this.startTime), resultCode + "");
    return true;
  }

  public void onConnectError(Object t, int errorCode)
  {
    this.listener.callback(-1, Integer.valueOf(-28004));
  }

  public void onHttpError(Object t, int errorCode)
  {
    this.listener.callback(-1, Integer.valueOf(-28004));
  }

  public void onRequestTimeout(Object t)
  {
    this.listener.callback(-1, Integer.valueOf(-28004));
  }
}
