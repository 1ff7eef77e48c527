/*
 * Runnable that delivers a successful payment query on the UI thread: it hands the captured result
 * model and the owning callback's listener to Commplatform.notifyPaymentResult, which builds the
 * listener call.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

class Commplatform$65$3 implements Runnable {
    final Commplatform$65 checkPayCallback;
    /**
     * Result captured on the callback's thread and read later on the UI thread.
     */
    final CheckPayResultModel checkPayResultModel;

    Commplatform$65$3(Commplatform$65 checkPayCallback, CheckPayResultModel checkPayResultModel) {
        this.checkPayCallback = checkPayCallback;
        this.checkPayResultModel = checkPayResultModel;
    }

    @Override
    public void run() {
        this.checkPayCallback.commplatform.notifyPaymentResult(this.checkPayCallback.listener, this.checkPayResultModel);
    }
}
