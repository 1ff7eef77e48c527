/*
 * Connects the platform's partner-SDK interface to the mm.purchasesdk billing library. init reads
 * the app credentials from the params map, passes them to the Purchase singleton and registers
 * this object as its listener; directPay parses a JSON request and places an order with the same
 * listener. The library answers later through onInitFinish and onBillingFinish, which report the
 * elapsed time and pass the status code to the callback that the matching request stored. The
 * shared startTime field times whichever request started last and is zeroed after its first
 * report. The remaining interface methods have empty bodies.
 */
package com.sdk.commplatform.dynamic.android.partner.mmbilling;

import android.app.Activity;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class MMBillingSDKProxy implements PartnerSDK, OnPurchaseListener {

    private static final String LOG_TAG = "MMBillingSDKProxy";
    /**
     * Set by init so that the later onInitFinish call can answer the caller that started
     * initialisation.
     */
    private PartnerSDKCallback initCallback;
    /**
     * Set by directPay and read by onBillingFinish, so a newer directPay replaces the callback
     * that a pending billing result will reach.
     */
    private PartnerSDKCallback payCallback;
    /**
     * Start time in milliseconds of the latest init or directPay; zero means its timing has
     * already been reported, so each request is reported at most once.
     */
    private long startTime;

    @Override
    public boolean isFound() {
        boolean found;

        try {
            // Loading Purchase by name checks that the billing library is packaged without linking
            // against it; a failure is logged and returned as false rather than thrown.
            Class.forName("mm.purchasesdk.Purchase");

            found = true;
        } catch (ClassNotFoundException e) {
            Logger.e(LOG_TAG, "isFound ClassNotFoundException " + e.getMessage());
            found = false;
        }

        return found;
    }

    @Override
    public void init(Map params, PartnerSDKCallback callback) {
        Logger.d(LOG_TAG, "MMBillingSDKProxy.INIT");
        startTime = System.currentTimeMillis();
        initCallback = callback;
        Map result = new HashMap(1);
        String strAppId = null;
        String strAppKey = null;
        String strProgramId = null;
        // Each value is converted with toString only when its key is present, so a missing key
        // leaves the local null; only app id and secret are checked below, so strProgramId may
        // reach setAppInfo as null.
        if (params.get("south_app_id") != null) strAppId = params.get("south_app_id").toString();
        if (params.get("south_app_secret") != null) strAppKey = params.get("south_app_secret").toString();
        if (params.get("south_provider_id") != null) strProgramId = params.get("south_provider_id").toString();
        if (!StringUtil.isEmpty(strAppId) && !StringUtil.isEmpty(strAppKey)) {
            Purchase lPurchase = Purchase.getInstance();
            try {
                // When the channel config holds an MM channel, the four-argument setAppInfo passes
                // it along; otherwise the three-argument form is used.
                SafeLog.printSafeLog(LOG_TAG, "MMChannel= "+SDKChannelConfig.getInstance().getMMChannel(), FilterMode.STRING);
                if (StringUtil.isEmpty(SDKChannelConfig.getInstance().getMMChannel())) {
                    lPurchase.setAppInfo(strProgramId, strAppId, strAppKey);
                } else {
                    lPurchase.setAppInfo(strProgramId, SDKChannelConfig.getInstance().getMMChannel(), strAppId, strAppKey);
                }
            } catch (Exception e) {
                Logger.e(LOG_TAG, "MMBillingSDKProxy.setAppInfo Exception = " + e.getMessage());
                // 000100 is the code this class sends to the callback for every failure it detects
                // itself, as opposed to status codes coming from the library.
                result.put("result_code_key", "000100");
                callback.onResult(result);
            }
            // The activity comes from the params map and is handed to the library with this object
            // as listener, so the init outcome arrives later in onInitFinish.
            Activity activity = (Activity)params.get("gamesdk_activity");
            try {
                lPurchase.init(activity, this);
            } catch (Exception e) {
                Logger.e(LOG_TAG, "MMBillingSDKProxy.init Exception = " + e.getMessage());
                result.put("result_code_key", "000100");
                callback.onResult(result);
            }
        } else {
            Logger.e(LOG_TAG, "appid or appkey or programid is null");
            result.put("result_code_key", "000100");
            callback.onResult(result);
        }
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
    public void hwidSDKLogin(Map params, PartnerSDKCallback callback) {

    }

    @Override
    public void hwidSDKClearAccountData(Map params) {

    }

    @Override
    public void hwidSDKGetUserInfo(Map params, PartnerSDKCallback callback) {

    }

    @Override
    public void submitEvent(Map params) {
    }

    @Override
    public void submitScreen(Map params) {

    }

    @Override
    public void submitCaughtException(Map params) {

    }

    @Override
    public void setUserId(Map params) {

    }

    @Override
    public void setCustomMetric(Map params) {

    }

    @Override
    public void setCustomDimension(Map params) {

    }

    @Override
    public void setParams(Map params) {

    }

    @Override
    public void submitPayEvent(Map params) {

    }

    @Override
    public void directPay(Map params, PartnerSDKCallback callback) {
        Logger.d(LOG_TAG, "MMBillingSDKProxy.directPay");
        startTime = System.currentTimeMillis();
        payCallback = callback;
        Map result = new HashMap(1);
        Activity activity = (Activity)params.get("gamesdk_activity");
        // direct_pay_params must be a JSON string with payCode, orderCount and data; a malformed
        // string is caught here and answered with 000100.
        String strPrice = (String)params.get("direct_pay_params");
        String orderId = (String)params.get("direct_pay_orderid");
        JSONObject reqJson = null;
        try {
            reqJson = new JSONObject(strPrice);
        } catch (JSONException e) {
            result.put("result_code_key", "000100");
            callback.onResult(result);
            Logger.e(LOG_TAG, "directPay JSONException = " + e.getMessage());
        }
        if (reqJson != null) {
            try {
                // getString and getInt throw JSONException on a missing key or wrong type, which
                // the catch below turns into 000100 before any order is placed.
                String payCode = reqJson.getString("payCode");
                int orderCount = reqJson.getInt("orderCount");
                String data = reqJson.getString("data");
                Logger.d(LOG_TAG, "payCode = "+payCode+" orderCount = "+orderCount+" data = "+data);
                Purchase lPurchase = Purchase.getInstance();
                // order is called with this as listener, so the payment outcome arrives in
                // onBillingFinish; its return value is recorded together with the caller's orderId
                // through RecordDataExUtils.
                RecordDataExUtils.recordNumber6(activity, lPurchase.order(activity, payCode, orderCount, data, false, this), orderId);
            } catch (Exception e) {
                Logger.e(LOG_TAG, "MMBillingSDKProxy.directPay Exception = " + e.getMessage());
                result.put("result_code_key", "000100");
                callback.onResult(result);
            }
        } else {
            result.put("result_code_key", "000100");
            callback.onResult(result);
        }
    }

    @Override
    public void onBeforeApply() {

    }

    @Override
    public void onAfterApply() {

    }

    @Override
    public void onAfterDownload() {

    }

    @Override
    public void onBeforeDownload() {

    }

    @Override
    public void onBillingFinish(String statusCode, HashMap infomap) {
        Logger.d(LOG_TAG, "billing finish, status code = " + statusCode);
        // A positive startTime means the current request has not been reported yet; zeroing it
        // afterwards keeps a second callback from reporting again.
        if (startTime > 0) {
            long time = System.currentTimeMillis();
            // Three status codes count as success in the report; any other code is sent as "fail :
            // " plus the code, so "1030000" gives "success" while "1" gives "fail : 1".
            DataReportUtils.submitInterfaceEvent("3rdSDKAPI_ydmm", "pay",
                    !("1030000".equalsIgnoreCase(statusCode) || "1020000".equalsIgnoreCase(statusCode) || "1090003".equalsIgnoreCase(statusCode)) ? "fail : " + statusCode : "success",
                    time - startTime);
            startTime = 0;
        }
        Map result = new HashMap(1);
        // The library's status code is passed through unchanged, so callers see library codes here
        // rather than the 000100 used for local failures.
        result.put("result_code_key", statusCode);
        payCallback.onResult(result);
    }

    @Override
    public void OtherMessageNotify(String arg0, HashMap arg1) {

    }

    @Override
    public void onQueryFinish(String statusCode, HashMap infomap) {

    }

    @Override
    public void onUnsubscribeFinish(String statruscode) {

    }

    @Override
    public void onInitFinish(String statusCode) {
        Logger.d(LOG_TAG, "Init finish, status code = " + statusCode);
        if (startTime > 0) {
            long time = System.currentTimeMillis();
            // Only 1010000 counts as a successful init in the report; every other code, including
            // null, is sent as "fail : " plus the code.
            DataReportUtils.submitInterfaceEvent("3rdSDKAPI_ydmm", "init", "1010000".equals(statusCode) ? "success" : "fail : " + statusCode, time - startTime);
            startTime = 0;
        }
        Map result = new HashMap(1);
        // String.valueOf turns a null status code into the text "null" instead of storing null in
        // the result map.
        result.put("result_code_key",  String.valueOf(statusCode));
        initCallback.onResult(result);
    }
}
