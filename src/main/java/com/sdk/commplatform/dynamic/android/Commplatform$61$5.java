package com.sdk.commplatform.dynamic.android;

/**
 * Runnable posted to the UI thread when a payment ends unfinished; it calls the listener with
 * -18004 and no result.
 */
class Commplatform$61$5 implements Runnable {
    final Commplatform$61 operationCallback;

    Commplatform$61$5(Commplatform$61 callback) {
        operationCallback = callback;
    }

    public void run() {
        operationCallback.listener.callback(-18004, null);
    }
}
