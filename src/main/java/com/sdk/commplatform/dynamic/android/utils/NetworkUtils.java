/*
 * Sorts the active connection into a small numeric kind, using the ConnectivityManager transport
 * and, for mobile data, the TelephonyManager subtype. getNetworkTypeName turns that kind into the
 * text that reports use, relying on each mobile code being equal to its generation number.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Kind of the active network.
 */
public class NetworkUtils {

    /**
     * The mobile kinds 2 to 5 must stay equal to their generation, because getNetworkTypeName
     * builds their name as the number plus "G".
     */
    private static final int NETWORK_NONE = 0;

    private static final int NETWORK_WIFI = 1;

    private static final int NETWORK_2G = 2;

    private static final int NETWORK_3G = 3;

    private static final int NETWORK_4G = 4;

    private static final int NETWORK_5G = 5;

    /**
     * @return NETWORK_WIFI (1), NETWORK_2G..NETWORK_5G for mobile data, NETWORK_NONE when there is
     *         no active network or its kind is unknown
     */
    public static int getNetworkType(Context context) {
        // A null context, a missing service or no connected network all end as NETWORK_NONE rather
        // than as an exception.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Transports other than Wi-Fi and mobile, such as Ethernet or Bluetooth, are reported as
        // NETWORK_NONE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_NONE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN (calls and data carried over Wi-Fi) is counted with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            // Subtypes not listed, including NETWORK_TYPE_UNKNOWN, give NETWORK_NONE, so a
            // connected but unclassified link reads as no network.
            default:
                return NETWORK_NONE;
        }
    }

    /**
     * @return "WIFI", "2G", "3G", "4G", "5G", or "" when there is no active network or its kind is
     *         unknown
     */
    public static String getNetworkTypeName(Context context) {
        int type = getNetworkType(context);
        if (type == NETWORK_WIFI) {
            return "WIFI";
        }
        // For example, code 4 gives "4G", while NETWORK_NONE gives "" instead of "0G".
        return type == NETWORK_NONE ? "" : type + "G";
    }
}
