/*
 * Callback for a SKU detail query that falls back to platform.getSkuDetails2 with the same
 * listener on every failure path: cancel, timeout, connect, HTTP and interface errors, an explicit
 * failure, and a successful reply with no items. Only a non-null result whose total is above zero
 * reaches the listener directly, with code 0 and the SKU list.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$60 implements QuerySkuDetailCallback {
    final Commplatform platform;
    final CallbackListener callbackListener;

    Commplatform$60(Commplatform commplatform, CallbackListener listener) {
        platform = commplatform;
        callbackListener = listener;
    }

    public void onCanceled(Object tag) {
        platform.getSkuDetails2(callbackListener);
    }

    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMsg) {
        platform.getSkuDetails2(callbackListener);
        // Returning true marks the common interface error as handled, since the fallback query
        // takes over from here.
        return true;
    }

    public void onConnectError(Object tag, int errorCode) {
        platform.getSkuDetails2(callbackListener);
    }

    public void onHttpError(Object tag, int errorCode) {
        platform.getSkuDetails2(callbackListener);
    }

    public void onRequestTimeout(Object tag) {
        platform.getSkuDetails2(callbackListener);
    }

    public void querySkuDetailFail() {
        platform.getSkuDetails2(callbackListener);
    }

    public void querySkuDetailSuccess(SkuDetailResultModel resultModel) {
        Logger.d("NdCommplatform", "getSkuDetails querySkuDetailSuccess");
        // A total of zero or less is treated like a failure; for example, total 0 goes to the
        // fallback even though the query itself succeeded.
        if ((resultModel == null) || (resultModel.total <= 0)) {
            Logger.d("NdCommplatform", "model is null or totol is 0");
            platform.getSkuDetails2(callbackListener);
            return;
        }
        // The success event is submitted before the listener is called.
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getSkuDetails", "success", 0L);
        callbackListener.callback(0, resultModel.skuDetailList);
    }
}
