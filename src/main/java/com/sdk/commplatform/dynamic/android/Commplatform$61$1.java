/*
 * Runnable posted to the UI thread that hands a successful pay result to the owning
 * Commplatform$61's listener with code 0.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.PayResult;

class Commplatform$61$1 implements Runnable {
    final Commplatform$61 operationCallback;
    final PayResult result;

    Commplatform$61$1(Commplatform$61 callback, PayResult payResult) {
        operationCallback = callback;
        result = payResult;
    }

    public void run() {
        operationCallback.listener.callback(0, result);
    }
}
