/*
 * Runnable that carries a query-payment error code to the UI thread, where the owning callback's
 * Commplatform turns it into a listener call through dispatchErrorCode.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$65$1 implements Runnable {
    final Commplatform$65 checkPayCallback;
    final int resultCode;

    Commplatform$65$1(Commplatform$65 checkPayCallback, int resultCode) {
        this.checkPayCallback = checkPayCallback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        this.checkPayCallback.commplatform.dispatchErrorCode(this.checkPayCallback.listener, this.resultCode);
    }
}
