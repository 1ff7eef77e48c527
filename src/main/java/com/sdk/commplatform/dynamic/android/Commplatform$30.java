/*
 * Turns each outcome of the checkPaySuccess query into an interface event, a listener call and,
 * for some outcomes, a getOrder timing report. A returned model goes to
 * Commplatform.handlePayResult, and an interface error code goes to handleErrorCode. Every other
 * outcome goes through postFail as -1 and null. The Commplatform$30$N runnables carry these calls
 * whenever the UI thread is used.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Result callback for checkPaySuccess. Every outcome switches to the UI thread only when the
 * context is an Activity; otherwise the listener is called on this callback's thread.
 */
class Commplatform$30 implements CheckPaySuccessCallback {
     final Commplatform commplatform;
     final CallbackListener callbackListener;
     final Context context;
     /**
      * Taken before the query; timing reports send the current time minus this value in
      * milliseconds, e.g. 1500 and 1800 give "300".
      */
     final long startTime;

    Commplatform$30(Commplatform commplatform, CallbackListener callbackListener, Context context, long startTime) {
        this.commplatform = commplatform;
        this.callbackListener = callbackListener;
        this.context = context;
        this.startTime = startTime;
    }


    @Override
    public void checkPayFail() {
        Logger.d("NdCommplatform", "checkPaySuccess: checkPayFail");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0L);
        // The listener is told before the "-1" timing report is sent.
        postFail();

        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public void checkPaySuccess(CheckPayResultModel checkPayResultModel) {
        // The log reads model.orderInfo, so a null model or a null orderInfo throws here before
        // anything is reported.
        Logger.d("NdCommplatform", "checkPaySuccess:  checkPayResultModel.orderInfo.orderStatus  = " + checkPayResultModel.orderInfo.orderStatus);
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "success", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        // On success the timing report goes out before the result is handed on, so it is sent even
        // if handlePayResult throws on the calling thread.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "0");
        if (this.context instanceof Activity) {
            this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$30$3(this, checkPayResultModel));
        } else {
            this.commplatform.handlePayResult(this.callbackListener, checkPayResultModel);
        }

    }

    @Override
    public void onCanceled(Object o) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "cancel", 0L);
        postFail();
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object o, int code, String s) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0L);
        if (this.context instanceof Activity) {
            this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$30$1(this, code));
        } else {
            // The raw interface code is passed on as it is; its meaning is left to
            // handleErrorCode.
            this.commplatform.handleErrorCode(this.callbackListener, code);
        }

        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        // Returns true for every code.
        return true;
    }

    @Override
    public void onConnectError(Object o, int i) {
        // Unlike cancel and checkPayFail, this path sends no getOrder timing report; onHttpError
        // and onRequestTimeout do the same.
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0L);
        postFail();
    }

    @Override
    public void onHttpError(Object o, int i) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0L);
        postFail();
    }

    @Override
    public void onRequestTimeout(Object o) {
        Logger.d("NdCommplatform", "checkPaySuccess timeout");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0L);
        postFail();
    }

    /**
     * Hands the failure, -1, to the listener: on the UI thread when the caller passed an Activity.
     */
    private void postFail() {
        // getTempActivity is only used when the context is an Activity.
        if (this.context instanceof Activity) {
            this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$30$2(this));
        } else {
            this.callbackListener.callback(-1, null);
        }
    }
}
