package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Runs on the UI thread after a common interface error on the profile query; the server's code and
 * message are not carried over, and the listener gets -1 with null.
 */
class Commplatform$66$4 implements Runnable {
    final Commplatform$66 queryUserCallback;

    Commplatform$66$4(Commplatform$66 queryUserCallback) {
        this.queryUserCallback = queryUserCallback;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "getProfile | onCommonInterfaceError");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0);
        this.queryUserCallback.listener.callback(-1, null);
    }
}
