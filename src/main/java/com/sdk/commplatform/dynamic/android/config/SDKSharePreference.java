/*
 * Every accessor goes through prefs, which opens the one preference file by name, so all keys
 * share one store. Each setter takes a fresh editor from edit and calls apply, which puts the
 * value in memory at once, so a getter called right after sees it, while the disk write runs in
 * the background and reports no failure. Each getter reads one key with a fixed default. Apart
 * from the six methods that test for null, a null context makes getSharedPreferences throw a
 * NullPointerException, so callers must pass a live context. Each key is a literal repeated in its
 * setter and getter, so renaming only one side makes the getter return its default.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.commplatform.entry.LoginStatus;

/**
 * The SDK's stored settings and login state: one private preference file. A getter of a value
 * never stored returns the default its callers expect ("" for text, as several callers call
 * equals on the result). With no context (before any, or after destroy) the init flag, login
 * status and login account read as their defaults and are not stored.
 */
public class SDKSharePreference {

    /**
     * Android keeps this as SDKSharePreference.xml in the app's shared_prefs folder; changing the
     * name starts every key over from its default, since old values stay in the old file.
     */
    private static final String PREFERENCE_NAME = "SDKSharePreference";

    /**
     * MODE_PRIVATE limits the file to this app; the framework caches one SharedPreferences per
     * name, so calling this on every access reuses the loaded instance rather than rereading the
     * file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A new editor per call means two setters are two separate edits, each applied alone, so
     * values such as an account and its password are not written as one atomic change.
     */
    private static SharedPreferences.Editor edit(Context context) {
        return prefs(context).edit();
    }

    // ---- App and device ----

    /** InitAppID: project id + app id */
    public static void setInitAppId(Context context, String value) {
        // Like every String setter here, passing null removes the key, so the getter then returns
        // its default instead of null.
        edit(context).putString("InitAppID", value).apply();
    }

    public static String getInitAppID(Context context) {
        // The "" default lets callers call equals without a null check; a stored empty string
        // reads the same as never stored.
        return prefs(context).getString("InitAppID", "");
    }

    public static void setAppKey(Context context, String value) {
        edit(context).putString("AppKey", value).apply();
    }

    public static String getAppKey(Context context) {
        return prefs(context).getString("AppKey", "");
    }

    public static void setIsInit(Context context, boolean value) {
        // With no context the flag is dropped silently; a later getIsInit with a context still
        // sees the older stored value.
        if (context != null) {
            edit(context).putBoolean("IsInit", value).apply();
        }
    }

    public static boolean getIsInit(Context context) {
        // Short-circuit: a null context returns false without touching the file, so the SDK reads
        // as not initialised.
        return context != null && prefs(context).getBoolean("IsInit", false);
    }

    /** RunMode: "debug" or "release"; debug is opt-in */
    public static void setRunMode(Context context, String value) {
        edit(context).putString("RunMode", value).apply();
    }

    public static String getRunMode(Context context) {
        return prefs(context).getString("RunMode", "release");
    }

    public static boolean getIsFirstUse(Context context) {
        // Reads true until the key is stored as false.
        return prefs(context).getBoolean("IsFirstUse", true);
    }

    public static void setCPIIsFirstUse(Context context, boolean value) {
        edit(context).putBoolean("CPIIsFirstUse", value).apply();
    }

    public static boolean getCPIIsFirstUse(Context context) {
        // A flag apart from IsFirstUse; both default to true, so a fresh install reads as first
        // use for each.
        return prefs(context).getBoolean("CPIIsFirstUse", true);
    }

    public static void setIsNeedDynamicForceUpgrade(Context context, boolean value) {
        edit(context).putBoolean("IsNeedDynamicForceUpgrade", value).apply();
    }

    public static boolean getIsNeedDynamicForceUpgrade(Context context) {
        return prefs(context).getBoolean("IsNeedDynamicForceUpgrade", false);
    }

    public static void setScreenOrientation(Context context, int value) {
        edit(context).putInt("ScreenOrientation", value).apply();
    }

    public static int getScreenOrientation(Context context) {
        return prefs(context).getInt("ScreenOrientation", 0);
    }

    /** Resolution: "width*height" */
    public static void setResolution(Context context, String value) {
        // Example: a 1080 by 1920 screen is stored as "1080*1920"; the text is not parsed here.
        edit(context).putString("Resolution", value).apply();
    }

    public static String getResolution(Context context) {
        return prefs(context).getString("Resolution", "");
    }

    /** UuidImei: random device value, stored once */
    public static void setUuidImei(Context context, String value) {
        edit(context).putString("UuidImei", value).apply();
    }

    public static String getUuidImei(Context context) {
        // Returns "" until set; setUuidImei itself does not refuse to overwrite, so keeping the
        // value fixed is up to its callers.
        return prefs(context).getString("UuidImei", "");
    }

    public static void setCountryAcronym(Context context, String value) {
        edit(context).putString("CountryAcronym", value).apply();
    }

    public static String getCountryAcronym(Context context) {
        return prefs(context).getString("CountryAcronym", "");
    }

    public static void setCountry(Context context, String value) {
        edit(context).putString("Country", value).apply();
    }

    public static String getCountry(Context context) {
        return prefs(context).getString("Country", "");
    }

    public static void setSkuTimeStamp(Context context, String value) {
        edit(context).putString("SkuTimeStamp", value).apply();
    }

    public static String getSkuTimeStamp(Context context) {
        // Timestamps are kept as the exact text passed, with no parsing, so whatever format the
        // caller uses comes back unchanged; "" before the first set.
        return prefs(context).getString("SkuTimeStamp", "");
    }

    public static void setADTimeStamp(Context context, String value) {
        edit(context).putString("ADTimeStamp", value).apply();
    }

    public static String getADTimeStamp(Context context) {
        return prefs(context).getString("ADTimeStamp", "");
    }

    // ---- Settings of the init reply ----

    /** QueryInterval: comma-separated seconds */
    public static void setQueryInterval(Context context, String value) {
        // Example: "5,10,30" is kept as that one string; splitting it into numbers is left to
        // whoever reads getQueryInterval.
        edit(context).putString("QueryInterval", value).apply();
    }

    public static String getQueryInterval(Context context) {
        return prefs(context).getString("QueryInterval", "");
    }

    public static void setMaxQueryInterval(Context context, String value) {
        edit(context).putString("MaxQueryInterval", value).apply();
    }

    public static String getMaxQueryInterval(Context context) {
        return prefs(context).getString("MaxQueryInterval", "");
    }

    public static void setGstorePackageName(Context context, String value) {
        edit(context).putString("GstorePackageName", value).apply();
    }

    public static String getGstorePackageName(Context context) {
        return prefs(context).getString("GstorePackageName", "");
    }

    public static void setAutoLoginFailPolicy(Context context, int value) {
        edit(context).putInt("AutoLoginFailPolicy", value).apply();
    }

    public static int getAutoLoginFailPolicy(Context context) {
        return prefs(context).getInt("AutoLoginFailPolicy", 0);
    }

    /** TraceTime: minutes */
    public static void setTraceTime(Context context, int value) {
        // A TraceTime of 30 minutes is 1,800,000 ms, the unit TraceExpires uses; the two are
        // stored independently and neither is derived from the other here.
        edit(context).putInt("TraceTime", value).apply();
    }

    /** TraceExpires: epoch ms */
    public static void setTraceExpires(Context context, long value) {
        edit(context).putLong("TraceExpires", value).apply();
    }

    public static void setClientID(Context context, String value) {
        edit(context).putString("ClientID", value).apply();
    }

    public static void setSpID(Context context, String value) {
        edit(context).putString("SpID", value).apply();
    }

    public static void setSpPassword(Context context, String value) {
        edit(context).putString("SpPassword", value).apply();
    }

    public static void setHostingUrl(Context context, String value) {
        edit(context).putString("HostingUrl", value).apply();
    }

    public static void setPayMode(Context context, int value) {
        edit(context).putInt("PayMode", value).apply();
    }

    public static int getPayMode(Context context) {
        // An unset mode reads 0, so here a stored 0 and a never-stored value cannot be told apart.
        return prefs(context).getInt("PayMode", 0);
    }

    public static void setProvideId(Context context, String value) {
        edit(context).putString("ProvideId", value).apply();
    }

    public static String getProvideId(Context context) {
        return prefs(context).getString("ProvideId", "");
    }

    public static void setNonce(Context context, String value) {
        edit(context).putString("Nonce", value).apply();
    }

    public static String getNonce(Context context) {
        return prefs(context).getString("Nonce", "");
    }

    public static void setLoginMode(Context context, int value) {
        edit(context).putInt("LoginMode", value).apply();
    }

    public static int getLoginMode(Context context) {
        return prefs(context).getInt("LoginMode", 0);
    }

    public static void setppdMode(Context context, int value) {
        edit(context).putInt("ppdMode", value).apply();
    }

    /** PayConfirm: -1: none */
    public static void setPayConfirm(Context context, int value) {
        edit(context).putInt("PayConfirm", value).apply();
    }

    public static int getPayConfirm(Context context) {
        // The -1 default means an install that never stored this reads as none, the same as a
        // stored -1.
        return prefs(context).getInt("PayConfirm", -1);
    }

    // ---- Session and login state ----

    public static void setSessionID(Context context, String value) {
        edit(context).putString("SessionID", value).apply();
    }

    public static String getSessionID(Context context) {
        // "" before any session is stored or after it is cleared with null.
        return prefs(context).getString("SessionID", "");
    }

    /** SessionExpires: hours */
    public static void setSessionExpires(Context context, int value) {
        // Example: a two-hour session is stored as 2; ExpiresTime holds a point in time instead,
        // so two hours from a moment would be that moment's epoch ms plus 7,200,000.
        edit(context).putInt("SessionExpires", value).apply();
    }

    public static int getSessionExpires(Context context) {
        return prefs(context).getInt("SessionExpires", 0);
    }

    /** ExpiresTime: absolute epoch ms */
    public static void setExpiresTime(Context context, long value) {
        edit(context).putLong("ExpiresTime", value).apply();
    }

    public static long getExpiresTime(Context context) {
        // The 0L default is the start of the epoch, earlier than any current time.
        return prefs(context).getLong("ExpiresTime", 0L);
    }

    /** LoginStatus: a LoginStatus name */
    public static void setLoginStatus(Context context, String value) {
        // With no context the status is not stored, and the previous status stays in the file.
        if (context != null) {
            edit(context).putString("LoginStatus", value).apply();
        }
    }

    public static String getPreferencesLoginStatus(Context context) {
        // Both the null-context case and the never-stored case return NotLogin's toString text, so
        // a caller matching the result against LoginStatus names sees NotLogin.
        return context == null ? LoginStatus.NotLogin.toString()
                : prefs(context).getString("LoginStatus", LoginStatus.NotLogin.toString());
    }

    /** AesKey: server-sent key; null clears it */
    public static void setAesKey(Context context, String value) {
        edit(context).putString("AesKey", value).apply();
    }

    public static void setCheckSubscribe(Context context, String value) {
        edit(context).putString("CheckSubscribe", value).apply();
    }

    public static String getCheckSubscribe(Context context) {
        return prefs(context).getString("CheckSubscribe", "");
    }

    /** AuthSubExpireTime: server UTC time text */
    public static void setAuthSubExpireTime(Context context, String value) {
        edit(context).putString("AuthSubExpireTime", value).apply();
    }

    public static String getAuthSubExpireTime(Context context) {
        // The text is returned as stored; no time zone conversion or parsing happens here.
        return prefs(context).getString("AuthSubExpireTime", "");
    }

    // ---- Accounts ----

    public static void setLoginAccount(Context context, String value) {
        // With no context the account is dropped without any error, as for the init flag.
        if (context != null) {
            edit(context).putString("LoginAccount", value).apply();
        }
    }

    public static String getLoginAccount(Context context) {
        // Unlike the other account getters, this one accepts a null context and returns "".
        return context == null ? "" : prefs(context).getString("LoginAccount", "");
    }

    public static void setAuthAccount(Context context, String value) {
        edit(context).putString("AuthAccount", value).apply();
    }

    public static String getAuthAccount(Context context) {
        return prefs(context).getString("AuthAccount", "");
    }

    /** LoginAccountType: 1, 2, 3 (third-party token), 4 (HWID) */
    public static void setLoginAccountType(Context context, int value) {
        edit(context).putInt("LoginAccountType", value).apply();
    }

    public static int getLoginAccountType(Context context) {
        // 0 when unset, which is not one of the listed account types, so it stands for no type
        // stored.
        return prefs(context).getInt("LoginAccountType", 0);
    }

    public static void setAutoLoginAccount(Context context, String value) {
        edit(context).putString("AutoLoginAccount", value).apply();
    }

    public static String getAutoLoginAccount(Context context) {
        return prefs(context).getString("AutoLoginAccount", "");
    }

    public static void setAutoLoginPassword(Context context, String value) {
        edit(context).putString("AutoLoginPassword", value).apply();
    }

    public static String getAutoLoginPassword(Context context) {
        return prefs(context).getString("AutoLoginPassword", "");
    }

    public static void setOAuthToken(Context context, String value) {
        edit(context).putString("OAuthToken", value).apply();
    }

    public static String getOAuthToken(Context context) {
        return prefs(context).getString("OAuthToken", "");
    }

    public static String getFaceBookAutoLoginToken(Context context) {
        return prefs(context).getString("FaceBookAutoLoginToken", "");
    }

    public static void setHWIDSDKLoginUserID(Context context, String value) {
        edit(context).putString("HWIDSDKLoginUserID", value).apply();
    }

    public static String getHWIDSDKLoginUserID(Context context) {
        return prefs(context).getString("HWIDSDKLoginUserID", "");
    }

    public static void setHwidSdkLoginAccountName(Context context, String value) {
        edit(context).putString("HwidSdkLoginAccountName", value).apply();
    }

    public static String getHwidSdkLoginAccountName(Context context) {
        return prefs(context).getString("HwidSdkLoginAccountName", "");
    }

    public static void setPhoneNumber(Context context, String value) {
        edit(context).putString("PhoneNumber", value).apply();
    }

    public static String getPhoneNumber(Context context) {
        return prefs(context).getString("PhoneNumber", "");
    }

    public static void setSPPhoneNumer(Context context, String value) {
        edit(context).putString("SPPhoneNumer", value).apply();
    }

    // ---- Profile, VIP and trace ----

    public static void setLoginInfoUserID(Context context, String value) {
        // Each profile field gets its own key and its own apply, so a reader between two calls can
        // see a new user id next to an older nick name.
        edit(context).putString("LoginInfoUserID", value).apply();
    }

    public static void setLoginInfoNickName(Context context, String value) {
        edit(context).putString("LoginInfoNickName", value).apply();
    }

    public static void setLoginInfoEmail(Context context, String value) {
        edit(context).putString("LoginInfoEmail", value).apply();
    }

    public static void setLoginInfoPortrait(Context context, String value) {
        edit(context).putString("LoginInfoPortrait", value).apply();
    }

    public static void setLoginInfoGender(Context context, String value) {
        edit(context).putString("LoginInfoGender", value).apply();
    }

    public static void setLoginInfoBirthday(Context context, String value) {
        edit(context).putString("LoginInfoBirthday", value).apply();
    }

    public static void setLoginInfoMsisdn(Context context, String value) {
        edit(context).putString("LoginInfoMsisdn", value).apply();
    }

    public static void setLoginInfoGameData(Context context, String value) {
        edit(context).putString("LoginInfoGameData", value).apply();
    }

    public static void setLoginInfoMultiAccounts(Context context, String value) {
        edit(context).putString("LoginInfoMultiAccounts", value).apply();
    }

    public static void setIsVIP(Context context, int value) {
        edit(context).putInt("IsVIP", value).apply();
    }

    public static int getIsVip(Context context) {
        // The setter is setIsVIP and this getter is getIsVip; only the shared key "IsVIP" ties
        // them together.
        return prefs(context).getInt("IsVIP", 0);
    }

    public static void setVipType(Context context, int value) {
        edit(context).putInt("VipType", value).apply();
    }

    public static int getVipType(Context context) {
        // 0 when no VIP type was stored.
        return prefs(context).getInt("VipType", 0);
    }

    public static void setVipPackageName(Context context, String value) {
        edit(context).putString("VipPackageName", value).apply();
    }

    public static String getVipPackageName(Context context) {
        return prefs(context).getString("VipPackageName", "");
    }

    public static void setIsTrace(Context context, boolean value) {
        // RecordDataUtil.reportData checks this flag before every insert, and apply updates memory
        // first, so turning it off stops new traceuser rows at once.
        edit(context).putBoolean("IsTrace", value).apply();
    }

    public static boolean getIsTrace(Context context) {
        // Tracing stays off until true is stored.
        return prefs(context).getBoolean("IsTrace", false);
    }
}
