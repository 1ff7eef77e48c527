/*
 * Posted to the UI thread by Commplatform$27 for any result code other than 0, 20504 and 20505;
 * passes -18003 to the pay listener.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$27$4 implements Runnable {
    final Commplatform$27 parent;

    Commplatform$27$4(Commplatform$27 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.finishPayProcess(-18003);
    }
}
