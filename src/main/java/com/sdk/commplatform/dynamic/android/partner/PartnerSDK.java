/*
 * Common contract for bridges to optional partner libraries. Every operation takes its inputs as
 * an untyped Map, and operations that take a PartnerSDKCallback get their results back through it.
 * isFound reports whether the backing library is present.
 */
package com.sdk.commplatform.dynamic.android.partner;

import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;

import java.util.Map;

public interface PartnerSDK {

    boolean isFound();

    void init(Map params, PartnerSDKCallback callback);

    void submitEvent(Map params);

    void hwidSDKLogin(Map params, PartnerSDKCallback callback);

    void hwidSDKClearAccountData(Map params);

    void hwidSDKGetUserInfo(Map params, PartnerSDKCallback callback);

    void submitCaughtException(Map params);

    void submitScreen(Map params);

    void setCustomDimension(Map params);

    void setCustomMetric(Map params);

    void setParams(Map params);

    void setUserId(Map params);

    void directPay(Map params, PartnerSDKCallback callback);

    void facebookLogin(Map params, PartnerSDKCallback callback);

    void facebookLogout(Map params);

    void facebookOnActivityResult(Map params);

    void submitPayEvent(Map params);
}
