/*
 * Posted by Commplatform$30.postFail to give the listener -1 and null on the UI thread.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$30$2 implements Runnable {
    final Commplatform$30 parent;

    Commplatform$30$2(Commplatform$30 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.callbackListener.callback(-1, null);
    }
}
