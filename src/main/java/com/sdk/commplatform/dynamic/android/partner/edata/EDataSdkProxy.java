/*
 * Bridges PartnerSDK calls to the com.huawei.edata statistics API. isFound probes for that API by
 * class name. init creates the shared IStatLogic only when both an app key and a context are
 * available, then sets DataReportUtils.isEDataOpen. submitEvent, submitScreen, setParams and
 * setUserId forward to that shared instance and return early while it is null, so they do nothing
 * before a successful init. The other operations are empty.
 */
package com.sdk.commplatform.dynamic.android.partner.edata;

import android.content.Context;

import com.huawei.edata.api.IStatLogic;
import com.huawei.edata.api.impl.StatSDK;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EDataSdkProxy implements PartnerSDK {
    private static final String logTag = "EDataSdkProxy";

    /**
     * Static, so every instance of this proxy shares it. It stays null until init succeeds, and it
     * is the guard the reporting methods check.
     */
    private static IStatLogic statLogic = null;

    @Override
    public boolean isFound() {
        try {
            // A ClassNotFoundException means the API is not on the classpath and becomes false
            // instead of an error.
            Class.forName("com.huawei.edata.api.IStatLogic");
            return true;
        } catch (ClassNotFoundException e) {
            Logger.w(logTag, "isFound ClassNotFoundException " + e.getMessage());
            return false;
        }
    }


    @Override
    public void init(Map params, PartnerSDKCallback callback) {
        try {
            Context context = (Context) params.get("gamesdk_activity");
            String eDataAppKey = null;
            // An edata_app_key passed in params takes precedence over the eDataAppKey from
            // SDKChannelConfig.
            if (params.get("edata_app_key") != null) {
                eDataAppKey = (String) params.get("edata_app_key");
            } else {
                eDataAppKey = SDKChannelConfig.getInstance().eDataAppKey;
            }
            Logger.d(logTag, "eDataAppKey = " + eDataAppKey);
            // With no key or no context, statLogic keeps its current value (null on a first call)
            // and isEDataOpen is not set.
            if (!StringUtil.isEmpty(eDataAppKey) && (context != null)) {
                statLogic = StatSDK.create();
                // Initializes with the application context rather than the activity itself.
                statLogic.init(context.getApplicationContext(), eDataAppKey, (String) params.get("app_key"), false);
                statLogic.setParam("AN", "Game SDK");
                // AVN and AVC get the same combined string. For example, sdk_static_version "1.0"
                // and sdk_version "2.3" give "1.0-2.3". A missing entry shows up as "null" through
                // string concatenation.
                statLogic.setParam("AVN", (String) params.get("sdk_static_version") + "-" + (String) params.get("sdk_version"));
                statLogic.setParam("AVC", (String) params.get("sdk_static_version") + "-" + (String) params.get("sdk_version"));
                statLogic.setParam("IT", "game");
                DataReportUtils.isEDataOpen = true;
            }

        } catch (Throwable e) {
            Logger.w(logTag, "setParameterForStat failed " + e.getMessage());
        }
    }

    @Override
    public void submitEvent(Map params) {

        if (statLogic == null) {
            Logger.d(logTag, "submitEvent | statLogic is null");
            return;
        }
        try {
            String eventType = (String) params.get("submit_category");
            String eventValue = (String) params.get("submit_label");
            // The cast requires submit_map to be a HashMap. Any other type raises
            // ClassCastException, which the catch below logs.
            HashMap<String, String> eparams = (HashMap<String, String>) params.get("submit_map");

            // Each entry is only logged, then the whole map is passed on. Without a map, the
            // two-argument onEvent is used.
            if (eparams != null) {
                Set<Map.Entry<String, String>> entrySet = eparams.entrySet();
                for (Map.Entry<String, String> mapEntry : entrySet) {
                    String eDataKey = mapEntry.getKey();
                    String eDataValue = mapEntry.getValue();
                    Logger.d(logTag, "eventType = " + eventType + ", Key = " + eDataKey + ", Value = " + eDataValue);
                }
                statLogic.onEvent(eventType, eventValue, eparams);
            } else {
                statLogic.onEvent(eventType, eventValue);
            }

        } catch (Throwable e) {
            Logger.w(logTag, "eDataOnEventReport failed " + e.getMessage());
        }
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
    public void directPay(Map params, PartnerSDKCallback callback) {
    }

    @Override
    public void submitCaughtException(Map params) {
    }

    @Override
    public void submitPayEvent(Map params) {
    }

    @Override
    public void submitScreen(Map params) {
        if (statLogic == null) {
            Logger.d(logTag, "submitEvent | statLogic is null");
            return;
        }
        try {
            Logger.d(logTag, "startPage(screenName)");
            String screenName = (String) params.get("submit_screen");
            // An empty or missing submit_screen ends the current page with stopPage instead of
            // starting one.
            if (StringUtil.isEmpty(screenName)) {
                statLogic.stopPage();
            } else {
                statLogic.startPage(screenName);
            }
            Logger.d(logTag, "startPage(screenName) = " + screenName);
        } catch (Throwable e) {
            Logger.w(logTag, "eDataOnEventReport failed " + e.getMessage());
        }
    }

    @Override
    public void setCustomDimension(Map params) {
    }

    @Override
    public void setCustomMetric(Map params) {
    }

    @Override
    public void setParams(Map params) {
        if (statLogic == null) {
            Logger.d(logTag, "setParams | statLogic is null");
            return;
        }
        // Checked after statLogic, so the null-params message only appears once init has
        // succeeded.
        if (params == null) {
            Logger.d(logTag, "setParams | params is null");
            return;
        }
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            Object objectValue = entry.getValue();
            // Null values are skipped. Only String and Integer values reach setParam, and values
            // of any other type are ignored.
            if (objectValue == null) {
                continue;
            }
            if (objectValue instanceof String) {
                Logger.d(logTag, "setParams | set String param, key: " + entry.getKey() + ", value: " + (String) objectValue);
                statLogic.setParam(entry.getKey(), (String) objectValue);
                continue;
            }

            if (objectValue instanceof Integer) {
                Logger.d(logTag, "setParams | set Integer param, key: " + entry.getKey() + ", value: " + (Integer) objectValue);
                // Unboxes the Integer so that the int overload of setParam is chosen.
                statLogic.setParam(entry.getKey(), (int) objectValue);
            }
        }
    }

    @Override
    public void setUserId(Map params) {
        if (statLogic == null) {
            Logger.d(logTag, "submitEvent | statLogic is null");
            return;
        }
        // params must be non-null. The user_id entry, or null when it is absent, is sent as the
        // UID parameter.
        String userId = (String) params.get("user_id");
        Logger.d(logTag, "userId" + ":" + userId);
        statLogic.setParam("UID", userId);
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
}
