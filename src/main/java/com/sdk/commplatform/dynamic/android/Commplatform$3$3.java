package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Result of starting the xwkj partner SDK after init; it is only logged.
 */
class Commplatform$3$3 implements OnInvokeAPIListener {
    /**
     * The outer instance is not kept; this listener needs nothing from it.
     */
    Commplatform$3$3(Commplatform$3 outer) {
    }

    @Override
    public void onResult(int apiType, String providerId, String result) {
        // The result is not checked here, so init goes on whatever the partner SDK replies.
        Logger.i("NdCommplatform", "xwkj init facade invokeapi result:apiType=" + apiType + ",providerId:" + providerId + ",result:" + result);
    }
}
