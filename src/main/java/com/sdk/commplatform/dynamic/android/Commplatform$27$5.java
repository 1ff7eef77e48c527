/*
 * Posted to the UI thread by Commplatform$27 when the operation ends unpaid; passes -18004 to the
 * pay listener.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$27$5 implements Runnable {
    final Commplatform$27 parent;

    Commplatform$27$5(Commplatform$27 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.finishPayProcess(-18004);
    }
}
