/*
 * Receives each outcome of a payment-order query and turns it into a report event, an optional
 * elapsed-time record and a listener delivery. A success goes through notifyPaymentResult, a
 * server error through dispatchErrorCode with its own code, and every other failure through
 * postFail with -1. Each delivery that must reach the UI thread is wrapped in one of the $65$1,
 * $65$2 or $65$3 runnables, which read this object's commplatform and listener fields.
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
 * Callback for a payment query. When the caller passed an Activity, the listener call is posted to
 * its UI thread on every path; otherwise it runs on whatever thread delivers the callback.
 */
class Commplatform$65 implements CheckPaySuccessCallback {
    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;
    /**
     * Wall-clock millis taken when the query began; each reportData call sends now minus this,
     * e.g. a start of 1000 and a callback at 1350 sends "350".
     */
    final long startTime;

    Commplatform$65(Commplatform commplatform, CallbackListener callbackListener, Context context, long startTime) {
        this.commplatform = commplatform;
        this.listener = callbackListener;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public void checkPaySuccess(CheckPayResultModel checkPayResultModel) {
        // The model and its orderInfo must be non-null, since this log reads orderStatus before
        // anything else runs.
        Logger.d("NdCommplatform",
                "queryPayment success:  checkPayResultModel.orderInfo.orderStatus  = " + checkPayResultModel.orderInfo.orderStatus);
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "success", 0);
        // Status "0" marks success in the elapsed-time record; the failure paths send "-1" under
        // the same path key.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", (System.currentTimeMillis() - this.startTime) + "", "0");
        if (this.context instanceof Activity) {
            // getTempActivity supplies the Activity whose UI thread runs the $65$3 runnable.
            this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$65$3(this, checkPayResultModel));
        } else {
            // Without an Activity the result is handed over directly, on the thread that delivered
            // this callback.
            this.commplatform.notifyPaymentResult(this.listener, checkPayResultModel);
        }
    }

    @Override
    public void checkPayFail() {
        Logger.d("NdCommplatform", "queryPayment: queryPaymentFail");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "fail", 0);
        // The listener is called or posted before the timing record is sent.
        postFail();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", (System.currentTimeMillis() - this.startTime) + "", "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object requester, int resultCode, String msg) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "fail", 0);
        if (this.context instanceof Activity) {
            // The server's result code is forwarded unchanged, unlike the other failures, which
            // collapse to -1.
            this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$65$1(this, resultCode));
        } else {
            this.commplatform.dispatchErrorCode(this.listener, resultCode);
        }
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", (System.currentTimeMillis() - this.startTime) + "", "-1");
        // Always returns true, after the dispatch has been posted or run.
        return true;
    }

    @Override
    public void onHttpError(Object requester, int httpResponseCode) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "fail", 0);
        // HTTP, connect and timeout errors send no elapsed-time report.
        postFail();
    }

    @Override
    public void onConnectError(Object requester, int connectErrorCode) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "fail", 0);
        postFail();
    }

    @Override
    public void onCanceled(Object requester) {
        // Cancel is reported as a "cancel" event, but the listener still gets the generic -1.
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "cancel", 0);
        postFail();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", (System.currentTimeMillis() - this.startTime) + "", "-1");
    }

    @Override
    public void onRequestTimeout(Object requester) {
        Logger.d("NdCommplatform", "checkPaySuccess timeout");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "fail", 0);
        postFail();
    }

    /**
     * Hands the failure, -1, to the listener: on the UI thread when the caller passed an Activity.
     */
    private void postFail() {
        if (this.context instanceof Activity) {
            this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$65$2(this));
        } else {
            this.listener.callback(-1, null);
        }
    }
}
