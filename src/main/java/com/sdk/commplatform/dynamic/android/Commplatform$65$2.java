/*
 * Runnable posted to the UI thread that reports a failed payment query by calling the owning
 * callback's listener with -1 and null.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$65$2 implements Runnable {
    final Commplatform$65 checkPayCallback;

    Commplatform$65$2(Commplatform$65 checkPayCallback) {
        this.checkPayCallback = checkPayCallback;
    }

    @Override
    public void run() {
        this.checkPayCallback.listener.callback(-1, null);
    }
}
