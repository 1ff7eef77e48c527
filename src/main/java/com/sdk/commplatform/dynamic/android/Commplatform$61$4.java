package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.PayResult;

/**
 * Runnable posted to the UI thread for any other failing pay result code; it gives the parsed
 * result to the listener with code -18003.
 */
class Commplatform$61$4 implements Runnable {
    final Commplatform$61 operationCallback;
    final PayResult result;

    Commplatform$61$4(Commplatform$61 callback, PayResult payResult) {
        operationCallback = callback;
        result = payResult;
    }

    public void run() {
        operationCallback.listener.callback(-18003, result);
    }
}
