/*
 * Makes queryPayResult wait for the simple init. A failure answers the listener directly with -1
 * and null on the init callback's thread, with no event report and no switch to the UI thread. A
 * success forwards the serial, context and listener unchanged.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

/**
 * Runs Commplatform.queryPayResult for the serial once the simple init succeeds.
 */
class Commplatform$31 implements InitSimpleCallBack {

     final Commplatform commplatform;
     final String serial;
     final Context context;
     final CallbackListener callbackListener;
     Commplatform$31(final Commplatform commplatform, final String serial, final Context context, final CallbackListener callbackListener) {
         this.commplatform = commplatform;
         this.serial = serial;
         this.context = context;
         this.callbackListener = callbackListener;
     }
    @Override
    public void InitSimpleFailed() {
        this.callbackListener.callback(-1, null);
    }

    @Override
    public void InitSimpleSuccess() {
        this.commplatform.queryPayResult(this.serial, this.context, this.callbackListener);
    }
}
