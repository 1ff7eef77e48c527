/*
 * Adapts the PartnerSDK interface to RichMobTracker set up for the Google platform, so analytics
 * calls that arrive as loosely typed maps become tracker calls. init registers the tracking id
 * with the application context, turns on statistics, logging and crash reporting, and then sets
 * the shared DataReportUtils.isGAOpen flag, which makes later init calls do nothing. The reporting
 * methods read fixed string keys from the map and cast each value to its expected type. Where they
 * check for it, they replace missing text with empty strings and missing numbers with zero, then
 * forward to RichMobTracker and log what was sent. isFound tells callers whether the Google
 * Analytics classes are on the classpath.
 */
package com.sdk.commplatform.dynamic.android.partner.ga;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.richmobtracker.RichMobPlatform;
import com.sdk.commplatform.dynamic.android.richmobtracker.RichMobTracker;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.Map;

public class GASubmitProxy implements PartnerSDK {

    private static String logTag = "GASubmitProxy";

    @Override
    public void init(Map paramsMap, PartnerSDKCallback partnerSDKCallback) {

        // The flag lives in DataReportUtils, not in this object, so setup runs at most once across
        // all callers while the flag stays true; it is set only after every tracker call below has
        // run.
        if (!DataReportUtils.isGAOpen) {

            Context activity = (Context) paramsMap.get("gamesdk_activity");
            String ga_track_id = (String) paramsMap.get("ga_trackid");
            // A missing tracking id or activity returns early without setting isGAOpen, so a later
            // init with complete parameters can still do the setup.
            if (StringUtil.isEmpty(ga_track_id) || null == activity) {
                return;
            }
            // The application context is passed instead of the activity, so the tracker is bound
            // to the app-wide context rather than to one activity's lifetime.
            RichMobTracker.setRichMobTrackerPlatform(activity.getApplicationContext(),
                    RichMobPlatform.RichMobPlatFormGoogle, ga_track_id);

            RichMobTracker.setLogEnabled(true);
            RichMobTracker.setStatisticsEnabled(activity.getApplicationContext(), true);
            // using GA to report crashes.
            RichMobTracker.setCrashReportEnabled(activity.getApplicationContext(), true);

            DataReportUtils.isGAOpen = true;
        }
    }

    /**
     * This method and the other Facebook, payment, setParams and HWID methods have empty bodies
     * here; calling them on this partner does nothing.
     */
    @Override
    public void facebookLogin(Map paramsMap, PartnerSDKCallback partnerSDKCallback) {

    }

    @Override
    public void facebookLogout(Map paramsMap) {

    }

    @Override
    public void facebookOnActivityResult(Map paramsMap) {

    }

    @Override
    public void setUserId(Map parmasMap) {
        // The id is forwarded without a null or empty check, unlike the event fields handled
        // below.
        String userId = (String) parmasMap.get("user_id");
        RichMobTracker.setUserId(userId);
        SafeLog.printSafeLog(logTag, "userId:" + userId,
                FilterMode.STRING);
    }

    @Override
    public void setCustomDimension(Map parmasMap) {
        // dimension_id must be present as an Integer, since the cast and intValue() throw
        // otherwise; a missing or empty value is sent as an empty string.
        int dimensionId = ((Integer) parmasMap.get("dimension_id")).intValue();
        String dimensionValue = (String) parmasMap.get("dimension_value");
        RichMobTracker.setCustomDimension(dimensionId, StringUtil.isEmpty(dimensionValue) ? "" : dimensionValue);
        SafeLog.printSafeLog(logTag, "dimensionId : " + dimensionId + " , value : " + dimensionValue,
                FilterMode.STRING);
    }

    @Override
    public void setCustomMetric(Map parmasMap) {
        // Same Integer precondition as setCustomDimension, but metric_value is passed through as
        // read, including null.
        int metricId = ((Integer) parmasMap.get("metric_id")).intValue();
        String metricValue = (String) parmasMap.get("metric_value");
        RichMobTracker.setCustomMetric(metricId, metricValue);
        SafeLog.printSafeLog(logTag, "metricId : " + metricId + " , value : " + metricValue,
                FilterMode.STRING);
    }

    @Override
    public void submitEvent(Map paramsMap) {
        String category = (String) paramsMap.get("submit_category");
        String action = (String) paramsMap.get("submit_action");
        String label = (String) paramsMap.get("submit_label");
        // submit_value must be stored as a Long; an Integer under this key would fail the cast
        // with ClassCastException.
        Long value = (Long) paramsMap.get("submit_value");

        // Each absent or empty text field becomes "" and a missing value becomes 0, so tagEvent
        // gets no nulls; e.g. a map holding only submit_category=shop sends (shop, "", "", 0).
        if (StringUtil.isEmpty(category)) {
            category = "";
        }

        if (StringUtil.isEmpty(action)) {
            action = "";
        }

        if (StringUtil.isEmpty(label)) {
            label = "";
        }

        if (value == null) {
            value = 0L;
        }
        RichMobTracker.tagEvent(category, action, label, value);
        Logger.d(logTag, "category:" + category + ", action:" + action + ", label:"
                + label + ", value:" + value);
    }

    @Override
    public void directPay(Map paramsMap, PartnerSDKCallback partnerSDKCallback) {

    }

    @Override
    public void submitPayEvent(Map paramsMap) {
        // Reads the same event keys as submitEvent plus product and transaction keys; submit_price
        // must be a Double and submit_quantity an Integer for the casts to succeed.
        String category = (String) paramsMap.get("submit_category");
        String action = (String) paramsMap.get("submit_action");
        String label = (String) paramsMap.get("submit_label");
        Long value = (Long) paramsMap.get("submit_value");
        String productId = (String) paramsMap.get("submit_product_id");
        String productName = (String) paramsMap.get("submit_product_name");
        String productCategory = (String) paramsMap.get("submit_product_category");
        String brand = (String) paramsMap.get("submit_brand");
        String variant = (String) paramsMap.get("submit_variant");
        Double price = (Double) paramsMap.get("submit_price");
        Integer quantity = (Integer) paramsMap.get("submit_quantity");
        String transactionId = (String) paramsMap.get("submit_transactionId");
        String option = (String) paramsMap.get("submit_option");

        if (StringUtil.isEmpty(category)) {
            category = "";
        }

        if (StringUtil.isEmpty(action)) {
            action = "";
        }

        if (StringUtil.isEmpty(label)) {
            label = "";
        }

        if (value == null) {
            value = 0L;
        }

        if (StringUtil.isEmpty(productId)) {
            productId = "";
        }

        if (StringUtil.isEmpty(productName)) {
            productName = "";
        }

        if (StringUtil.isEmpty(productCategory)) {
            productCategory = "";
        }

        if (StringUtil.isEmpty(brand)) {
            brand = "";
        }

        if (StringUtil.isEmpty(variant)) {
            variant = "";
        }

        if (price == null) {
            price = 0D;
        }

        if (quantity == null) {
            quantity = 0;
        }

        if (StringUtil.isEmpty(transactionId)) {
            transactionId = "";
        }

        if (StringUtil.isEmpty(option)) {
            option = "";
        }

        // The transaction is tagged before the event, both with defaulted values, so a map with no
        // product data still sends a transaction of empty strings and zero price and quantity.
        RichMobTracker.tagTransaction(productId, productName, productCategory, brand, variant,
                price, quantity, transactionId, option);

        RichMobTracker.tagEvent(category, action, label, value);
        Logger.d(logTag, "category:" + category + ", action:" + action + ", label:"
                + label + ", value:" + value);
    }

    @Override
    public boolean isFound() {
        try {
            // Loading the class by name checks for the Google Analytics library without linking to
            // it; if the class is absent, the exception is logged and false is returned.
            Class.forName("com.google.android.gms.analytics.GoogleAnalytics");
        } catch (ClassNotFoundException cnfe) {
            Logger.e(logTag, "isFound ClassNotFoundException " + cnfe.getMessage());
            return false;
        }

        return true;
    }

    @Override
    public void submitScreen(Map paramsMap) {
        String screen = (String) paramsMap.get("submit_screen");
        Logger.d(logTag, "submitScreen:" + screen);
        // A null or empty screen name is still logged but is not sent to the tracker.
        if (!StringUtil.isEmpty(screen)) {
            RichMobTracker.tagScreen(screen);
        }
    }

    @Override
    public void submitCaughtException(Map paramsMap) {
        Context activity = (Context) paramsMap.get("gamesdk_activity");
        Exception e = (Exception) paramsMap.get("submit_exception");
        // is_fatal must be present, because unboxing a missing Boolean throws
        // NullPointerException; the context and exception are passed on as read, without checks.
        boolean fatal = (Boolean) paramsMap.get("is_fatal");
        RichMobTracker.tagCaughtException(activity, e, fatal);
        Logger.d(logTag, "Exception:" + e + ", Fatal:" + fatal);
    }

    @Override
    public void setParams(Map paramsMap) {

    }

    @Override
    public void hwidSDKLogin(Map paramsMap, PartnerSDKCallback partnerSDKCallback) {

    }

    @Override
    public void hwidSDKClearAccountData(Map paramsMap) {

    }

    @Override
    public void hwidSDKGetUserInfo(Map paramsMap, PartnerSDKCallback partnerSDKCallback) {

    }
}
