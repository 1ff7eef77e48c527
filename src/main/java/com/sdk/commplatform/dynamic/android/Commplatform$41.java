/*
 * Receives the outcome of a background SMS send and hands control back to Commplatform with the
 * captured context and listener: failure continues through loginedCallback, success through
 * sendVerifyCallBack. Each path first records a nativeAPI event whose duration is the milliseconds
 * elapsed since startTime.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.sms.ISendSmsStatusCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$41
  implements ISendSmsStatusCallBack
{
  final Commplatform platform;
  /**
   * Wall-clock millis captured before the send; for example, a start of 1000 and a result at 3500
   * reports 2500 ms.
   */
  final long startTime;
  final Context context;
  final CallbackListener listener;

  Commplatform$41(Commplatform platform, long startTime, Context context, CallbackListener listener)
  {
    this.platform = platform;
    this.startTime = startTime;
    this.context = context;
    this.listener = listener;
  }

  public void sendSmsStatusFailed()
  {
    DataReportUtils.submitInterfaceEvent("nativeAPI", "sendMsgInBackgroud", "fail", System.currentTimeMillis() - this.startTime);
    Logger.d("NdCommplatform", "send sms failed");
    this.platform.loginedCallback(this.context, this.listener);
  }

  public void sendSmsStatusSuccess()
  {
    DataReportUtils.submitInterfaceEvent("nativeAPI", "sendMsgInBackgroud", "success", System.currentTimeMillis() - this.startTime);
    this.platform.sendVerifyCallBack(this.context, this.listener);
  }
}
