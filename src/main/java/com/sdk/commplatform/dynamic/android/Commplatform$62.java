/*
 * Callback for a direct-pay confirm request that sends one timing report and then forwards the
 * outcome to a DirectPayResultCallback. The reported duration is
 * UniPayExtPageActivity.finishOperTime minus comfirmPayBeginTime. This class only reads those
 * static fields, so they must hold the current confirm's times before the callback fires. Success
 * reports "confirmPaySuccess" with the reply's operDesc and hands the model on. Cancel, timeout,
 * connect, HTTP, service and interface failures all report "confirmPayFailed" with
 * platform.initResult.operDesc and call directPayFail.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

class Commplatform$62 implements DirectPayCallback {
    final Commplatform platform;
    final DirectPayResultCallback callback;

    Commplatform$62(Commplatform commplatform, DirectPayResultCallback resultCallback) {
        platform = commplatform;
        callback = resultCallback;
    }

    public void directPayFail() {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed",
                String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime),
                platform.initResult.operDesc);
        // -1 is passed because this path has no server error code to forward.
        callback.directPayFail(-1);
    }

    public void directPaySuccess(UnipayExtResultModel resultModel) {
        // For example, finishOperTime 9000 and comfirmPayBeginTime 6500 report "2500".
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPaySuccess",
                String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime),
                resultModel.operDesc);
        // The model is passed on unchanged after its operDesc has been read; a null model would
        // fail at that read.
        callback.directPaySuccess(resultModel);
    }

    public void onCanceled(Object tag) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed",
                String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime),
                platform.initResult.operDesc);
        callback.directPayFail(-1);
    }

    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMsg) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed",
                String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime),
                platform.initResult.operDesc);
        // Only this path forwards the server's own errorCode, while every other failure passes -1.
        // Returning true marks the error as handled.
        callback.directPayFail(errorCode);
        return true;
    }

    public void onConnectError(Object tag, int errorCode) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed",
                String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime),
                platform.initResult.operDesc);
        callback.directPayFail(-1);
    }

    public void onHttpError(Object tag, int errorCode) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed",
                String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime),
                platform.initResult.operDesc);
        callback.directPayFail(-1);
    }

    public void onRequestTimeout(Object tag) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed",
                String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime),
                platform.initResult.operDesc);
        callback.directPayFail(-1);
    }
}
