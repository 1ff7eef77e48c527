package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.PayResult;

/**
 * Runnable posted to the UI thread when the pay result code is 20832. It logs the case and passes
 * the parsed result to the owning callback's listener as code 1004.
 */
class Commplatform$61$3 implements Runnable {
    final Commplatform$61 operationCallback;
    final PayResult result;

    Commplatform$61$3(Commplatform$61 callback, PayResult payResult) {
        operationCallback = callback;
        result = payResult;
    }

    public void run() {
        Logger.d("NdCommplatform", "uniPayExt -> COM_PLATFORM_ERROR_PAY_CHANNEL");
        operationCallback.listener.callback(1004, result);
    }
}
