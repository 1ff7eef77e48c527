package com.sdk.commplatform.dynamic.android;

/**
 * UI-thread form of the SearchPayResultInfo failure reply, -1 and null.
 */
class Commplatform$32$2 implements Runnable {
    /**
     * Kept so the listener is read from the parent when this runs, not when it is built.
     */
    final Commplatform$32 parent;

    Commplatform$32$2(Commplatform$32 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.callbackListener.callback(-1, null);
    }
}
