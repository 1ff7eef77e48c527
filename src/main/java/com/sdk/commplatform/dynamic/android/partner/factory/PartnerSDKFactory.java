package com.sdk.commplatform.dynamic.android.partner.factory;

import com.sdk.commplatform.dynamic.android.partner.NotFoundPartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the proxy for a provider id. Each proxy is made once by class name and kept, because some
 * of them hold state between calls (callbacks of a pending login or payment).
 */
public final class PartnerSDKFactory {
    private static final String TAG = "PartnerSDKFactory";

    /**
     * Provider id to proxy class. The proxies are loaded by name: some implement interfaces of
     * their partner library and cannot even be loaded when that library is absent.
     */
    private static final Map<String, String> PROXY_CLASSES = new HashMap<String, String>();

    static {
        // Keys are the provider ids callers pass; an id not listed here yields null.
        PROXY_CLASSES.put("ga", "com.sdk.commplatform.dynamic.android.partner.ga.GASubmitProxy");
        PROXY_CLASSES.put("edata", "com.sdk.commplatform.dynamic.android.partner.edata.EDataSdkProxy");
        PROXY_CLASSES.put("facebook", "com.sdk.commplatform.dynamic.android.partner.facebook.FaceBookSDKProxy");
        PROXY_CLASSES.put("hwidsdk", "com.sdk.commplatform.dynamic.android.partner.hwidsdk.HwidSDKProxy");
        PROXY_CLASSES.put("ydmm", "com.sdk.commplatform.dynamic.android.partner.mmbilling.MMBillingSDKProxy");
        PROXY_CLASSES.put("migu", "com.sdk.commplatform.dynamic.android.partner.migubilling.MiguBillingSDKProxy");
        PROXY_CLASSES.put("xwkj", "com.sdk.commplatform.dynamic.android.partner.unipay.UniPaySDKProxy");
    }

    /**
     * Created proxies by provider id; NotFoundPartnerSDK marks an unknown id or an absent library.
     */
    private static final Map<String, PartnerSDK> sdkMap = new HashMap<String, PartnerSDK>();

    private PartnerSDKFactory() {
    }

    /**
     * @return the proxy, or null when the id is unknown or its partner library is not present
     */
    public static synchronized PartnerSDK getSDKByProviderId(String providerId) {
        // A miss is cached as NotFoundPartnerSDK, so an unknown id or absent library is tried only
        // once per process. A null id counts as unknown.
        PartnerSDK sdk = sdkMap.get(providerId);
        if (sdk == null) {
            sdk = createSDK(providerId);
            sdkMap.put(providerId, sdk);
        }
        // The marker never leaves the factory; callers see null instead.
        return sdk == NotFoundPartnerSDK.getInstance() ? null : sdk;
    }

    private static PartnerSDK createSDK(String providerId) {
        String className = PROXY_CLASSES.get(providerId);
        if (className == null) {
            Logger.w(TAG, "createSDK unknown providerId = " + providerId);
            return NotFoundPartnerSDK.getInstance();
        }
        try {
            // Class.forName runs the proxy's static initializer; newInstance needs a public
            // no-argument constructor.
            PartnerSDK sdk = (PartnerSDK) Class.forName(className).newInstance();
            // A proxy that loaded can still report through isFound that its library is absent.
            if (sdk.isFound()) {
                Logger.d(TAG, "createSDK providerId = " + providerId + " found");
                return sdk;
            }
            Logger.w(TAG, "createSDK providerId = " + providerId + " library not found");
        } catch (Throwable e) {
            // NoClassDefFoundError when the proxy's partner library is absent.
            Logger.w(TAG, "createSDK providerId = " + providerId + " e = " + e);
        }
        // Also reached when isFound was false.
        return NotFoundPartnerSDK.getInstance();
    }
}
