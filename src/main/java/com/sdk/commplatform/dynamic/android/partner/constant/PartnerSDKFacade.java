/*
 * Declares one entry point that invokes a named operation for an integer channel id, reporting to
 * OnInvokeAPIListener.
 */
package com.sdk.commplatform.dynamic.android.partner.constant;

import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;

import java.util.Map;

public interface PartnerSDKFacade {

    void invokeAPI(final int urlChannelId, final String operationName, final Map params, final OnInvokeAPIListener listener);

}
