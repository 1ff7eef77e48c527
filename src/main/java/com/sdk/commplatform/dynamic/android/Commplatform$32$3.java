package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

/**
 * Hands the result model to Commplatform.handlePayResult2 on the UI thread when the context is an
 * Activity.
 */
class Commplatform$32$3 implements Runnable {
    final Commplatform$32 parent;
    final CheckPayResultModel model;

    Commplatform$32$3(Commplatform$32 parent, CheckPayResultModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void run() {
        parent.commplatform.handlePayResult2(parent.callbackListener, model);
    }
}
