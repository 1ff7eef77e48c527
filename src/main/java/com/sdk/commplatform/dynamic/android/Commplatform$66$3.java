package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Runs on the UI thread after a connect error on the profile query: it logs the error, sends a
 * "fail" report event and calls the owning callback's listener with -1 and null.
 */
class Commplatform$66$3 implements Runnable {
    final Commplatform$66 queryUserCallback;

    Commplatform$66$3(Commplatform$66 queryUserCallback) {
        this.queryUserCallback = queryUserCallback;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "getProfile | onConnectError");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0);
        this.queryUserCallback.listener.callback(-1, null);
    }
}
