/*
 * Bridges a simple-init result to a CallbackListener: success does nothing here, while failure
 * calls the listener with -1 and null data, so only a failure reaches the caller.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

class Commplatform$64 implements InitSimpleCallBack {
    final Commplatform commplatform;
    final CallbackListener listener;

    Commplatform$64(Commplatform commplatform, CallbackListener listener) {
        this.commplatform = commplatform;
        this.listener = listener;
    }

    @Override
    public void InitSimpleSuccess() {
    }

    @Override
    public void InitSimpleFailed() {
        this.listener.callback(-1, null);
    }
}
