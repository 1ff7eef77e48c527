/*
 * Posted to the UI thread when init finds no app update; it completes init by calling
 * finishInitProcess with code 0.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$5$2 implements Runnable {
    final Commplatform$5 initTask;

    @Override
    public void run() {
        Commplatform.initCompleteListener.finishInitProcess(0);
    }

    Commplatform$5$2 (final Commplatform$5 initTask) {
        this.initTask = initTask;
    }
}
