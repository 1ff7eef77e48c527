/*
 * Connects the platform's partner-SDK interface to the Unicom dcLoader payment library through the
 * Utils singleton. init calls initSDK with the activity from the params map, reports the call as a
 * success and answers 000000 at once. directPay calls initSDK again, parses the JSON in
 * direct_pay_params and hands it to pay2, which starts the library payment and maps the listener's
 * result code to 000000 or 000100 for the callback. Each payment times itself from a local start
 * time, so no timing state is shared between calls. The remaining interface methods have empty
 * bodies.
 */
package com.sdk.commplatform.dynamic.android.partner.unipay;

import android.app.Activity;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.unicom.dcLoader.Utils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UniPaySDKProxy implements PartnerSDK {

    private static final String LOG_TAG = "UniPaySDKProxy";

    /**
     * 日期格式化类对象.
     */
    Format dateFormat = new SimpleDateFormat("yyMMddHHmmss");

    @Override
    public boolean isFound() {
        boolean found;

        try {
            // Loading the Utils class by name checks that the Unicom library is packaged; a
            // ClassNotFoundException is logged and returned as false.
            Class.forName("com.unicom.dcLoader.Utils");

            found = true;
        } catch (ClassNotFoundException e) {
            Logger.e(LOG_TAG, "ClassNotFoundException = " + e.getMessage());
            found = false;
        }

        return found;
    }

    @Override
    public void init(Map params, PartnerSDKCallback callback) {
        Logger.i(LOG_TAG, "PartnerSDK init");
        // No return value from initSDK is used, so the report and the 000000 answer are sent
        // whenever initSDK returns; an exception from it would propagate before either is sent.
        long startTime = System.currentTimeMillis();
        Activity activity = (Activity)params.get("gamesdk_activity");
        Utils.getInstances().initSDK(activity, 0);
        DataReportUtils.submitInterfaceEvent("3rdSDKAPI_xwkj", "init", "success", System.currentTimeMillis() - startTime);
        Map result = new HashMap(1);
        result.put("result_code_key", "000000");
        callback.onResult(result);
    }

    /**
     * Starts the Unicom payment with the values of the pay JSON.
     */
    private void pay2(final Activity activity,
                       JSONObject payjson,
                       String orderID,
                       final Map result,
                       final PartnerSDKCallback callback) throws JSONException {

        // startTime is final so the listener can read it; the reported time therefore runs from
        // the start of pay2 until the listener is called.
        final long startTime = System.currentTimeMillis();
        String gameName = "";
        // An empty gamename falls back to the application name from PlatformTools; getString
        // throws when the key is absent, so the key must be present even when its value is empty.
        if (StringUtil.isEmpty(payjson.getString("gamename"))) {
            gameName = PlatformTools.getAppName(activity);
        } else {
            gameName = payjson.getString("gamename");
        }

        // Every other argument is read with getString, so any missing key throws JSONException
        // before the payment starts and directPay answers 000100; the order id passed to the
        // library is read from the JSON key "oriderid".
        Utils.getInstances().pay(activity,
                payjson.getString("appid"),
                payjson.getString("cpid"),
                payjson.getString("channelid"),
                gameName,
                payjson.getString("vaccode"),
                payjson.getString("props"),
                payjson.getString("money"),
                payjson.getString("oriderid"),
                new Utils.UnipayPayResultListener() {
                    @Override
                    public void PayResult(String orderId, int resultCode, String signType, String resultInfo){

                        // Only 9999 maps to 000000 and a success report; every other code, listed
                        // or not, reports "fail : 000100" and answers 000100, the listed cases
                        // differing only in their log text.
                        switch (resultCode){
                            case 9999:
                                Logger.d(LOG_TAG, "充值成功");
                                DataReportUtils.submitInterfaceEvent("3rdSDKAPI_xwkj", "pay", "success", System.currentTimeMillis() - startTime);
                                result.put("result_code_key", "000000");
                                // The callback receives the same result map that directPay
                                // created, filled here once the library calls the listener.
                                callback.onResult(result);
                                break;
                            case 8000:// 正在处理中
                                Logger.d(LOG_TAG, "正在处理中");
                                DataReportUtils.submitInterfaceEvent("3rdSDKAPI_xwkj", "pay", "fail : " + "000100", System.currentTimeMillis() - startTime);
                                result.put("result_code_key", "000100");
                                callback.onResult(result);
                                break;

                            case 8001:// 正在处理中
                                Logger.d(LOG_TAG, "充值信息已提交，等待充值");
                                DataReportUtils.submitInterfaceEvent("3rdSDKAPI_xwkj", "pay", "fail : " + "000100", System.currentTimeMillis() - startTime);
                                result.put("result_code_key", "000100");
                                callback.onResult(result);
                                break;

                            case 8003:// 短信转发接口没有配置或短信发送失败
                                Logger.d(LOG_TAG, "短信转发接口没有配置或短信发送失败");
                                DataReportUtils.submitInterfaceEvent("3rdSDKAPI_xwkj", "pay", "fail : " + "000100", System.currentTimeMillis() - startTime);
                                result.put("result_code_key", "000100");
                                callback.onResult(result);
                                break;
                            case 8005:
                                Logger.d(LOG_TAG, "取消支付");
                                DataReportUtils.submitInterfaceEvent("3rdSDKAPI_xwkj", "pay", "fail : " + "000100", System.currentTimeMillis() - startTime);
                                result.put("result_code_key", "000100");
                                callback.onResult(result);
                                break;
                            default:
                                Logger.d(LOG_TAG, "充值失败");
                                DataReportUtils.submitInterfaceEvent("3rdSDKAPI_xwkj", "pay", "fail : " + "000100", System.currentTimeMillis() - startTime);
                                result.put("result_code_key", "000100");
                                callback.onResult(result);
                                break;
                        }
                    }
                }
        );
    }

    @Override
    public void directPay(Map params, PartnerSDKCallback callback) {
        Logger.i(LOG_TAG, "PartnerSDK directPay");
        Map result = new HashMap(1);
        Activity activity = (Activity)params.get("gamesdk_activity");
        // initSDK is called again before each payment with the same arguments as init, so a
        // payment does not depend on init having run first.
        Utils.getInstances().initSDK(activity, 0);
        // orderNo is the current time as yyMMddHHmmss, 12 characters; the loop bound uses that
        // fixed length, so it appends 36 - 12 = 24 zeros to give 36 characters.
        String orderNo = dateFormat.format(new Date());
        StringBuffer sb = new StringBuffer(orderNo);
        for (int i = 0; i < 36 - orderNo.length(); i++)
            sb.append('0');
        
        String strPrice = (String)params.get("direct_pay_params");
        JSONObject reqJson = null;
        try {
            // A parse failure is only logged here; the null reqJson then leads to the 000100
            // answer in the else branch below.
            reqJson = new JSONObject(strPrice);
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "directPay JSONException = " + e.getMessage());
        }
        if (reqJson != null) {
            try {
                // pay2 returns once the request is handed to the library; the callback is then
                // called from the library's listener, or from the catch below when a JSON key is
                // missing.
                pay2(activity, reqJson, sb.toString(), result, callback);
            } catch (JSONException e) {
                Logger.e(LOG_TAG, "PartnerSDK doDirectPay Exception = " + e.getMessage());
                result.put("result_code_key", "000100");
                callback.onResult(result);
            }
        } else {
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
}
