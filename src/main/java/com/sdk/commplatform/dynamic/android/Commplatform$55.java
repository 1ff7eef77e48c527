/*
 * Timer task whose every run starts a fresh thread running Commplatform$ActiveRecordThread for the
 * shared platform, so the timer thread does not wait for that work.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.TimerTask;

class Commplatform$55 extends TimerTask {
    final Commplatform platform;

    Commplatform$55(Commplatform commplatform) {
        platform = commplatform;
    }

    public void run() {
        new Thread(new Commplatform$ActiveRecordThread(platform)).start();
        Logger.d("NdCommplatform", "startTimer");
    }
}
