/*
 * Makes checkPaySuccess wait for the simple init. On failure it reports a checkPaySuccess fail
 * event and calls the listener with -1 and false directly on the init callback's thread, with no
 * switch to the UI thread.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

/**
 * Runs the pay serial check through Commplatform.sendCheckPaySuccess once the simple init succeeds.
 */
class Commplatform$29 implements InitSimpleCallBack {
    final Commplatform commplatform;
    final String serial;
    final Context context;
    final CallbackListener callback;

    Commplatform$29(Commplatform commplatform, String serial, Context context, CallbackListener callback) {
        this.commplatform = commplatform;
        this.serial = serial;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void InitSimpleFailed() {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0L);
        // The second argument is false here, whereas the failures in Commplatform$30 pass null.
        this.callback.callback(-1, false);
    }

    @Override
    public void InitSimpleSuccess() {
        this.commplatform.sendCheckPaySuccess(this.serial, this.context, this.callback);
    }
}
