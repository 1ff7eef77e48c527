package com.sdk.commplatform.dynamic.android.partner.callback;

/**
 * Receives the outcome of PartnerSDKFacade.invokeAPI as JSON text, for example
 * {"resultCode":"000000"}. It may be called on any thread the partner library answers on.
 */
public interface OnInvokeAPIListener {
    /**
     * result is JSON text; apiType and providerId name the invokeAPI call it answers.
     */
    void onResult(int apiType, String providerId, String result);
}
