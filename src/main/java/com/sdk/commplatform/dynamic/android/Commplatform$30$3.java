package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

/**
 * Hands the order result to Commplatform.handlePayResult on the UI thread when the context is an
 * Activity.
 */
class Commplatform$30$3 implements Runnable {
    final Commplatform$30 parent;
    final CheckPayResultModel model;

    Commplatform$30$3(Commplatform$30 parent, CheckPayResultModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void run() {
        parent.commplatform.handlePayResult(parent.callbackListener, model);
    }
}
