/*
 * Mirrors Commplatform$30 outcome by outcome. A returned model goes to handlePayResult2, an
 * interface error code goes to handleErrorCode, and every other outcome goes through postFail as
 * -1 and null. checkPayFail, onCanceled, onCommonInterfaceError and checkPaySuccess send a
 * getOrder timing report of elapsed milliseconds, marked "-1" or "0". One ordering differs from
 * Commplatform$30: on success the result is handed on before the timing report is sent.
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
 * Result callback for the SearchPayResultInfo query. It has the same shape as Commplatform$30, but
 * reports under SearchPayResultInfo and delivers through handleErrorCode and handlePayResult2.
 */
class Commplatform$32 implements CheckPaySuccessCallback {
    final Commplatform commplatform;
    final CallbackListener callbackListener;
    final Context context;
    /**
     * Taken before the query; reports send the current time minus this value, e.g. 2000 and 2750
     * give "750".
     */
    final long startTime;
    Commplatform$32(Commplatform commplatform, CallbackListener callbackListener, Context context, long startTime) {
        this.commplatform = commplatform;
        this.callbackListener = callbackListener;
        this.context = context;
        this.startTime = startTime;
    }


    @Override
    public void checkPayFail() {
        Logger.d("NdCommplatform", "ndSearchPayResultInfo:  checkPayFail");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0L);
        // The listener is told before the "-1" timing report is sent.
        postFail();

        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public void checkPaySuccess(CheckPayResultModel checkPayResultModel) {
        // The log reads operResultCode, so a null model throws before any event is reported.
        Logger.d("NdCommplatform", "ndSearchPayResultInfo:  checkPaySuccess operResultCode =  " + checkPayResultModel.operResultCode);
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "success", 0L);
        if (this.context instanceof Activity) {
            this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$32$3(this, checkPayResultModel));
        } else {
            this.commplatform.handlePayResult2(this.callbackListener, checkPayResultModel);
        }

        // Sent after the handoff, so with a non-Activity context an exception from
        // handlePayResult2 means this report is never sent.
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "0");
    }

    @Override
    public void onCanceled(Object o) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "cancel", 0L);
        postFail();
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object o, int code, String s) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0L);
        if (this.context instanceof Activity) {
            this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$32$1(this, code));
        } else {
            this.commplatform.handleErrorCode(this.callbackListener, code);
        }

        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        // Returns true for every code.
        return true;
    }

    /**
     * Connect, HTTP and timeout failures reply -1 and null and send no getOrder timing report.
     */
    @Override
    public void onConnectError(Object o, int i) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0L);
        postFail();
    }

    @Override
    public void onHttpError(Object o, int i) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0L);
        postFail();
    }

    @Override
    public void onRequestTimeout(Object o) {
        Logger.d("NdCommplatform", "checkPaySuccess timeout");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0L);
        postFail();
    }

    /**
     * Hands the failure, -1, to the listener: on the UI thread when the caller passed an Activity.
     */
    private void postFail() {
        if (this.context instanceof Activity) {
            // Commplatform$32$2 is posted here; otherwise the listener is called with -1 and null
            // on this thread.
            this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$32$2(this));
        } else {
            this.callbackListener.callback(-1, null);
        }
    }
}
