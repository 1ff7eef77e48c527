/*
 * A null-object PartnerSDK with one shared instance. isFound reports false, and every other
 * operation returns at once. Callbacks passed to init, the login and user-info calls or directPay
 * are never invoked.
 */
package com.sdk.commplatform.dynamic.android.partner;

import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;

import java.util.Map;

public final class NotFoundPartnerSDK implements PartnerSDK {
    /**
     * Created eagerly. The private constructor makes getInstance the only way to reach it.
     */
    private static NotFoundPartnerSDK instance = new NotFoundPartnerSDK();

    public static NotFoundPartnerSDK getInstance() {
        return instance;
    }

    private NotFoundPartnerSDK() {
    }

    /**
     * Always false, which lets callers tell this placeholder from a bridge to a loaded library.
     */
    @Override
    public boolean isFound() {
        return false;
    }


    /**
     * The callback is never called, so a caller waiting on it gets no result.
     */
    @Override
    public void init(Map params, PartnerSDKCallback callback) {
    }

    @Override
    public void submitEvent(Map params) {
    }

    @Override
    public void hwidSDKLogin(Map params, PartnerSDKCallback callback) {
    }

    @Override
    public void hwidSDKClearAccountData(Map params) {
    }

    @Override
    public void hwidSDKGetUserInfo(Map params, PartnerSDKCallback callback) {
    }

    @Override
    public void submitCaughtException(Map params) {
    }

    @Override
    public void submitScreen(Map params) {
    }

    @Override
    public void setCustomDimension(Map params) {
    }

    @Override
    public void setCustomMetric(Map params) {
    }

    @Override
    public void setParams(Map params) {
    }

    @Override
    public void setUserId(Map params) {
    }

    @Override
    public void directPay(Map params, PartnerSDKCallback callback) {
    }

    @Override
    public void facebookLogin(Map params, PartnerSDKCallback callback) {
    }

    @Override
    public void facebookLogout(Map params) {
    }

    @Override
    public void facebookOnActivityResult(Map params) {
    }

    @Override
    public void submitPayEvent(Map params) {
    }
}
