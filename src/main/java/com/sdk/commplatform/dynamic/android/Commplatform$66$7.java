package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$66$7 implements Runnable {
    final Commplatform$66 queryUserCallback;
    final int resultCode;

    Commplatform$66$7(Commplatform$66 queryUserCallback, int resultCode) {
        this.queryUserCallback = queryUserCallback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Runs on the UI thread when the server rejects the profile query; the server's resultCode
        // is only logged.
        Logger.d("NdCommplatform", "getProfile | queryUserFailed, resultCode = " + this.resultCode);
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0);
        // -13 sets a server rejection apart from the transport failures, which give -1.
        this.queryUserCallback.listener.callback(-13, null);
    }
}
