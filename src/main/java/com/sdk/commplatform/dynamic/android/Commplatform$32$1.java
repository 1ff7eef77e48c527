package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread to pass the interface error code to Commplatform.handleErrorCode.
 */
class Commplatform$32$1 implements Runnable {
    final Commplatform$32 parent;
    final int code;

    Commplatform$32$1(Commplatform$32 parent, int code) {
        this.parent = parent;
        this.code = code;
    }

    @Override
    public void run() {
        parent.commplatform.handleErrorCode(parent.callbackListener, code);
    }
}
