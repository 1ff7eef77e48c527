/*
 * Posted to the UI thread by Commplatform$27 for result code 20505; passes -4004 to the pay
 * listener.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$27$3 implements Runnable {
    final Commplatform$27 parent;

    Commplatform$27$3(Commplatform$27 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.finishPayProcess(-4004);
    }
}
