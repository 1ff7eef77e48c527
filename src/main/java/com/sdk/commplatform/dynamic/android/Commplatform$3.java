/*
 * Starts the third-party partner SDKs listed in extSdkInfoList once init finishes. An empty list
 * is first filled from the stored copy returned by ExtSDKDataAdapter.query. Each entry is matched
 * on providerId and started only when the channel's provider list allows it. Starting goes through
 * the facade SDK's invokeAPI with request 1, a name, a parameter map and a Commplatform$3$N
 * callback. Entries with any other providerId are only logged.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.database.ExtSDKDataAdapter;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class Commplatform$3 implements Runnable {
    final Commplatform commplatform;

    Commplatform$3(Commplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "finishInitProcess ProviderList=" + SDKChannelConfig.getInstance().getProviderList() + ", FeatureList=" + SDKChannelConfig.getInstance().getFeatureList());
        // Stored entries are loaded only when the list is empty, so a second run does not add them
        // twice; a null query result leaves the list empty and the loop does nothing.
        if (this.commplatform.extSdkInfoList.size() == 0) {
            Logger.d("NdCommplatform", "ExtSDKDataAdapter.query");
            ArrayList storedInfos = ExtSDKDataAdapter.query(Commplatform.appContext);
            if (storedInfos != null) {
                this.commplatform.extSdkInfoList.addAll(storedInfos);
            }
        }

        for (ExtSDKInfo info : (ArrayList<ExtSDKInfo>) this.commplatform.extSdkInfoList) {
            SafeLog.printSafeLog("NdCommplatform", "init third sdk providerID = " + info.providerId + ", sdk.pid = " + info.pid + ", sdk.appid = " + info.appid, FilterMode.STRING);
            // Provider "100000" is the only one also allowed when the provider list is empty; it
            // sends its pid, appid and secret in the map.
            if ("100000".equals(info.providerId) && (SDKChannelConfig.getInstance().getProviderList().contains("100000") || StringUtil.isEmpty(SDKChannelConfig.getInstance().getProviderList()))) {
                SafeLog.printSafeLog("NdCommplatform", "sdk.pid = " + info.pid + ", sdk.appid = " + info.appid, FilterMode.STRING);
                Map params = new HashMap<>();
                params.put("gamesdk_activity", Commplatform.appContext);
                params.put("south_provider_id", info.pid);
                params.put("south_app_id", info.appid);
                params.put("south_app_secret", info.appSecret);
                this.commplatform.getfacadeSdk(Commplatform.appContext).invokeAPI(1, "ydmm", params, new Commplatform$3$1(this));
                // continue skips the later providerId checks, which could not match this entry
                // anyway.
                continue;
            }
            // Providers "100083" and "100060" need an explicit entry in the provider list.
            if ("100083".equals(info.providerId) && SDKChannelConfig.getInstance().getProviderList().contains("100083")) {
                Logger.d("NdCommplatform", "init migu SDK");
                Map params = new HashMap<>();
                // Unlike the other two branches, this map passes Commplatform.activity, not
                // appContext, under gamesdk_activity.
                params.put("gamesdk_activity", Commplatform.activity);
                Logger.i("NdCommplatform", "PartnerSDK init start.");
                this.commplatform.getfacadeSdk(Commplatform.appContext).invokeAPI(1, "migu", params, new Commplatform$3$2(this));
                continue;
            }
            if ("100060".equals(info.providerId) && SDKChannelConfig.getInstance().getProviderList().contains("100060")) {
                Map params = new HashMap<>();
                params.put("gamesdk_activity", Commplatform.appContext);
                Logger.i("NdCommplatform", "PartnerSDK init start.");
                this.commplatform.getfacadeSdk(Commplatform.appContext).invokeAPI(1, "xwkj", params, new Commplatform$3$3(this));
            }
        }
    }
}
