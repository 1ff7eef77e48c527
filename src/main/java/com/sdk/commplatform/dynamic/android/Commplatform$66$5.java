package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Runs on the UI thread when the profile query is cancelled: it sends a "cancel" event and gives
 * the listener -12, which sets a cancel apart from the -1 failures.
 */
class Commplatform$66$5 implements Runnable {
    final Commplatform$66 queryUserCallback;

    Commplatform$66$5(Commplatform$66 queryUserCallback) {
        this.queryUserCallback = queryUserCallback;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "getProfile | onCanceled");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "cancel", 0);
        this.queryUserCallback.listener.callback(-12, null);
    }
}
