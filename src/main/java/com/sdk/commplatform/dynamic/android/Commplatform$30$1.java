package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread to pass the interface error code to Commplatform.handleErrorCode.
 */
class Commplatform$30$1 implements Runnable {
    final Commplatform$30 parent;
    final int code;

    Commplatform$30$1(Commplatform$30 parent, int code) {
        this.parent = parent;
        this.code = code;
    }

    @Override
    public void run() {
        parent.commplatform.handleErrorCode(parent.callbackListener, code);
    }
}
