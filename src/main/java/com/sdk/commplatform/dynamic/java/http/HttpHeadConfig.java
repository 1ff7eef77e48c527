/*
 * Builds the header map of each portal request from static values that Commplatform sets at init,
 * and adds per-request language, Android id, time stamp and a SHA-256 signature. getHttpHead is
 * the only place the map is assembled; getHead renders the init request's headers as
 * CRLF-separated text, and parseHead reads such text back into a map. The setters write plain
 * static fields shared by every request, so any header whose setter has not run yet goes out as
 * "". The signature reads the app key from SDKChannelConfig on each call, so that key must be
 * loaded before the first request is signed.
 */
package com.sdk.commplatform.dynamic.java.http;

import android.content.Context;
import android.provider.Settings;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.utils.SHA256Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Request headers sent with every portal request. Commplatform fills them at init; language,
 * device id, time stamp and signature are derived here.
 */
public class HttpHeadConfig {

    /**
     * Sent as x-hw-protocol-version on every request.
     */
    private static final String PROTOCOL_VERSION = "1.0";

    /** The fixed head goes with the init request only, so it is signed over that path. */
    private static final String INIT_PATH = "/tpf/i/init.action";

    /**
     * Each header value below starts as "" and keeps that value until its setter runs; the map
     * still carries the header name.
     */
    private static String userType = "";

    private static String x_hw_ua = "";

    private static String x_hw_user_id = "";

    private static String x_hw_dev_identifier = "";

    private static String x_hw_project = "";

    private static String x_hw_subproject = "";

    private static String x_hw_resolution = "";

    private static String channel = "";

    /**
     * While unset, the density header goes out as "0".
     */
    private static int x_hw_density;

    private static String x_hw_trace = "";

    private static String x_hw_mnc_mcc = "";

    private static String x_hw_country = "";

    private static String x_authToken = "";

    private static String x_hw_appId = "";

    /**
     * All headers of one request; the signature covers pathFromTpf (the URL from "/tpf/" on, query
     * included) and the time stamp sent beside it.
     */
    public static HashMap<String, String> getHttpHead(String pathFromTpf) {
        HashMap<String, String> headMap = new HashMap<String, String>();
        headMap.put("Langue", getLangue());
        headMap.put("deviceID", getDeviceID());
        // The time stamp is read once and used both in the signature and in its own header;
        // reading the clock twice could cross a second boundary and make the two disagree.
        String timeStamp = getUTCTimestamp();
        headMap.put("security", getSecurity(pathFromTpf, timeStamp));
        headMap.put("timestamp", timeStamp);
        headMap.put("userType", getUserType());
        headMap.put("x-hw-ua", getX_hw_ua());
        headMap.put("x-hw-user-id", getX_hw_user_id());
        headMap.put("x-hw-dev-identifier", getX_hw_dev_identifier());
        headMap.put("x-hw-project", getX_hw_project());
        headMap.put("x-hw-subproject", getX_hw_subproject());
        headMap.put("x-hw-resolution", getX_hw_resolution());
        headMap.put("Accept-Encoding", "gzip");
        headMap.put("x-hw-chnl", getChannel());
        headMap.put("x-hw-density", String.valueOf(getX_hw_density()));
        headMap.put("x-hw-protocol-version", getX_hw_protocol_version());
        headMap.put("x-hw-trace", getX_hw_trace());
        headMap.put("x-hw-mnc-mcc", getX_hw_mnc_mcc());
        headMap.put("x-hw-country", getX_hw_country());
        headMap.put("x-authToken", getX_authToken());
        headMap.put("x-hw-appId", getX_hw_appId());
        return headMap;
    }

    /**
     * The headers of the init request as text, one "name: value" per line.
     */
    public static String getHead() {
        StringBuilder head = new StringBuilder();
        // HashMap gives no fixed order, so the header lines may come out in any order; parseHead
        // does not depend on that order.
        Iterator<Map.Entry<String, String>> iter = getHttpHead(INIT_PATH).entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            // Each entry becomes a line such as "Langue: en\r\n", which is the form parseHead
            // splits on.
            head.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
        }
        return head.toString();
    }

    /**
     * Reads a {@link #getHead()} text back into a header map.
     */
    static HashMap<String, String> parseHead(String head) {
        HashMap<String, String> headMap = new HashMap<String, String>();
        if (head == null) {
            return headMap;
        }
        // Lines are split at the first colon and trimmed, so "x-hw-ua: a:b" yields key "x-hw-ua"
        // and value "a:b", and "userType: " yields "". A line with no colon, or one starting with
        // a colon, is skipped, and a repeated name keeps its last value.
        for (String line : head.split("\r\n")) {
            int index = line.indexOf(':');
            if (index > 0) {
                headMap.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
            }
        }
        return headMap;
    }

    public static String getLangue() {
        // Language code of the default locale, such as "en".
        return Locale.getDefault().getLanguage();
    }

    /**
     * The Android id of the device, "" while no context is known.
     */
    public static String getDeviceID() {
        // When Commplatform returns no context, the header is "" rather than an error.
        Context context = Commplatform.getmContext();
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * Seconds since the epoch, as text.
     */
    public static String getUTCTimestamp() {
        // Integer division drops the milliseconds, so 1234567 ms gives "1234".
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * Lower-case hex SHA-256 over the signed path, the time stamp and the app key.
     */
    public static String getSecurity(String pathFromTpf, String timestamp) {
        // The three parts are joined with no separator, for example "/tpf/i/init.action" + "1234"
        // + the app key, so paths that differ only in their query string get different signatures;
        // a null digest becomes "".
        String security = SHA256Util.sha256Encode(pathFromTpf + timestamp + SDKChannelConfig.getInstance().getAppKey());
        return security == null ? "" : security;
    }

    public static String getX_hw_protocol_version() {
        return PROTOCOL_VERSION;
    }

    public static String getUserType() {
        return userType;
    }

    public static void setUserType(String type) {
        userType = type;
    }

    public static String getX_hw_ua() {
        return x_hw_ua;
    }

    public static void setX_hw_ua(String ua) {
        x_hw_ua = ua;
    }

    public static String getX_hw_user_id() {
        return x_hw_user_id;
    }

    public static void setX_hw_user_id(String userId) {
        x_hw_user_id = userId;
    }

    public static String getX_hw_dev_identifier() {
        return x_hw_dev_identifier;
    }

    public static void setX_hw_dev_identifier(String identifier) {
        x_hw_dev_identifier = identifier;
    }

    public static String getX_hw_project() {
        return x_hw_project;
    }

    public static void setX_hw_project(String project) {
        x_hw_project = project;
    }

    public static String getX_hw_subproject() {
        return x_hw_subproject;
    }

    public static void setX_hw_subproject(String subproject) {
        x_hw_subproject = subproject;
    }

    public static String getX_hw_resolution() {
        return x_hw_resolution;
    }

    public static void setX_hw_resolution(String resolution) {
        x_hw_resolution = resolution;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String chnl) {
        channel = chnl;
    }

    public static int getX_hw_density() {
        return x_hw_density;
    }

    public static void setX_hw_density(int density) {
        // Kept as an int and turned into text only in getHttpHead.
        x_hw_density = density;
    }

    public static String getX_hw_trace() {
        return x_hw_trace;
    }

    public static void setX_hw_trace(String trace) {
        x_hw_trace = trace;
    }

    public static String getX_hw_mnc_mcc() {
        return x_hw_mnc_mcc;
    }

    public static void setX_hw_mnc_mcc(String mncMcc) {
        x_hw_mnc_mcc = mncMcc;
    }

    public static String getX_hw_country() {
        return x_hw_country;
    }

    public static void setX_hw_country(String country) {
        x_hw_country = country;
    }

    public static String getX_authToken() {
        return x_authToken;
    }

    /**
     * The value goes out as the x-authToken header of every request built after this call,
     * including the init head.
     */
    public static void setX_authToken(String authToken) {
        x_authToken = authToken;
    }

    public static String getX_hw_appId() {
        return x_hw_appId;
    }

    public static void setX_hw_appId(String appId) {
        x_hw_appId = appId;
    }
}
