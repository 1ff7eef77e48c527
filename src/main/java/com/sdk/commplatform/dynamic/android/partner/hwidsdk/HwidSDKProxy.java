/*
 * Wraps Huawei CloudAccount login, account-data clearing and profile lookup behind the PartnerSDK
 * interface, turning asynchronous Huawei callbacks into result maps for a PartnerSDKCallback. Each
 * entry method records lastCallTime. The inner handler that receives the Huawei response uses it
 * to submit a timed success or fail interface event, then zeroes it so a call is reported at most
 * once. CloudHandler serves login and RequestHandler serves profile lookup; as inner classes, both
 * share the proxy's lastCallTime. Results carry result_code_key "000000" with account or profile
 * fields on success, or "000199" on every failure path.
 */
package com.sdk.commplatform.dynamic.android.partner.hwidsdk;

import android.content.Context;
import android.os.Bundle;

import com.huawei.ability.utils.StringProcess;
import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.datatype.UserLoginInfo;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Using of HuaweiSDK
 */
public class HwidSDKProxy implements PartnerSDK {
    private static final String logTag = "HwidSDKProxy";
    /**
     * Start time in milliseconds of the latest entry call, or 0 once its outcome has been
     * reported; the inner handlers read and clear it, and a new call overwrites the time of one
     * still pending.
     */
    long lastCallTime;

    @Override
    public void hwidSDKLogin(Map paramsMap, PartnerSDKCallback partnerSDKCallback) {
        // The activity under gamesdk_activity must be non-null, since its package name is read
        // below.
        Context context = (Context) paramsMap.get("gamesdk_activity");
        lastCallTime = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        // The login channel value is fixed and is the only entry put in the request bundle.
        bundle.putInt("loginChannel", 19000100);
        String packageName = context.getPackageName();
        Logger.d(logTag, "hwidSDKLogin | packageName = " + packageName);
        // Returns without waiting; the outcome arrives later through the CloudHandler, which keeps
        // this context and callback.
        CloudAccount.getAccountsByType(context,
                packageName, bundle, new CloudHandler(context, partnerSDKCallback));
    }

    @Override
    public void hwidSDKClearAccountData(Map paramsMap) {
        Logger.d(logTag, "hwidSDKLogout start");
        Context context = (Context) paramsMap.get("gamesdk_activity");
        // Only the start time is updated here; no interface event is submitted and no callback is
        // invoked.
        lastCallTime = System.currentTimeMillis();
        CloudAccount.clearAccountData(context);
    }

    @Override
    public void hwidSDKGetUserInfo(Map paramsMap, PartnerSDKCallback partnerSDKCallback) {
        Logger.d(logTag, "hwidSDKGetUserInfo start");
        Context context = (Context) paramsMap.get("gamesdk_activity");
        lastCallTime = System.currentTimeMillis();
        // The account is looked up by the user id held in SDKSharePreference; when none matches,
        // the failure event and the 000199 callback happen synchronously, before this method
        // returns.
        CloudAccount cloudAccount = CloudAccount.getCloudAccountByUserID(context, SDKSharePreference.getHWIDSDKLoginUserID(context));
        if (cloudAccount == null) {
            Logger.d(logTag, "hwidSDKGetUserInfo() | cloudAccount is null");
            if (lastCallTime > 0) {
                DataReportUtils.submitInterfaceEvent("3rdSDKAPI_hwidsdk",
                        "getProfile", "fail", System.currentTimeMillis() - lastCallTime);
                lastCallTime = 0;
            }
            Map<Object, Object> callBackMaps = new HashMap<Object, Object>();
            callBackMaps.put("result_code_key", "000199");
            partnerSDKCallback.onResult(callBackMaps);
        } else {
            // The "1000" argument is passed as is; the profile result arrives asynchronously
            // through RequestHandler.
            cloudAccount.getUserInfo(context, "1000", new RequestHandler(context, partnerSDKCallback));
        }
    }

    /**
     * Login callback for one hwidSDKLogin call; it keeps the caller's context and callback and
     * reads and clears the outer lastCallTime.
     */
    class CloudHandler implements LoginHandler {

        private Context context;
        private PartnerSDKCallback callback;

        CloudHandler(Context context, PartnerSDKCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onLogin(CloudAccount[] paramArrayOfCloudAccount, int index) {
            Logger.d(logTag, "CloudHandler onLogin() begin");
            // Elapsed time is computed up front but is submitted only while lastCallTime is still
            // greater than 0.
            long timeSpend = System.currentTimeMillis() - lastCallTime;
            // A null or empty account array, or index -1, counts as failure; any other index is
            // used directly to pick the account, so it must lie within the array.
            if (paramArrayOfCloudAccount == null || paramArrayOfCloudAccount.length <= 0
                    || index == -1) {
                Logger.e(logTag, "CloudHandler onLogin | have no account, failed to login");
                if (lastCallTime > 0) {
                    DataReportUtils.submitInterfaceEvent("3rdSDKAPI_hwidsdk",
                            "login", "fail", timeSpend);
                    lastCallTime = 0;
                }
                Map<Object, Object> callBackMaps = new HashMap<Object, Object>();
                callBackMaps.put("result_code_key", "000199");
                callback.onResult(callBackMaps);
                return;
            }
            Logger.d(logTag, "CloudHandler onLogin() | index = " + index);
            if (lastCallTime > 0) {
                DataReportUtils.submitInterfaceEvent("3rdSDKAPI_hwidsdk",
                        "login", "success", timeSpend);
                lastCallTime = 0;
            }
            CloudAccount userAccount = paramArrayOfCloudAccount[index];
            String authToken = userAccount.getAuthToken();
            String userId = userAccount.getUserId();
            // The account name is read from the account info bundle under accountName;
            // Bundle.getString yields null when that key is absent.
            String accountName = userAccount.getAccountInfo().getString("accountName");
            SafeLog.printSafeLog(logTag, "CloudHandler onLogin() | userId= " + userId + ", authToken= " + authToken + ", accountName" + accountName,
                    FilterMode.STRING);

            Map<Object, Object> callBackMaps = new HashMap<Object, Object>();
            callBackMaps.put("result_code_key", "000000");
            callBackMaps.put("hwid_sdk_userid", userId);
            callBackMaps.put("hwid_sdk_token", authToken);
            callBackMaps.put("hwid_sdk_account_name", accountName);
            callback.onResult(callBackMaps);
        }

        @Override
        public void onLogout(CloudAccount[] paramArrayOfCloudAccount, int index) {
            // A Huawei sign-out is forwarded to the platform's own Logout with the context
            // captured at construction; no result map is sent.
            Logger.d(logTag, "CloudHandler onLogout()");
            Logger.d(logTag, "Commplatform.getInstance().Logout");
            // continue to logout process of GameSDK
            Commplatform.getInstance().Logout(0, context);
        }

        @Override
        public void onError(ErrorStatus errorStatus) {
            // Handled like an empty account list: a timed fail event if the call is still pending,
            // then code 000199.
            Logger.d(logTag, "CloudHandler onError()");
            if (lastCallTime > 0) {
                DataReportUtils.submitInterfaceEvent("3rdSDKAPI_hwidsdk",
                        "login", "fail", System.currentTimeMillis() - lastCallTime);
                lastCallTime = 0;
            }
            Map<Object, Object> callBackMaps = new HashMap<Object, Object>();
            callBackMaps.put("result_code_key", "000199");
            callback.onResult(callBackMaps);
        }

        @Override
        public void onFinish(CloudAccount[] accounts) {
            // Only logged; no event is submitted and the callback is not invoked.
            Logger.d(logTag, "CloudHandler onFinish()");
        }

    }

    /**
     * Profile callback for hwidSDKGetUserInfo; its context is used to read fallback values from
     * SDKSharePreference.
     */
    class RequestHandler implements CloudRequestHandler {

        private Context context;
        private PartnerSDKCallback callback;

        public RequestHandler(Context context, PartnerSDKCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onError(ErrorStatus errorStatus) {
            // Unlike the null-bundle branch of onFinish, this submits no interface event and
            // leaves lastCallTime unchanged; the caller still gets code 000199.
            Logger.d(logTag, "hwidSDKGetUserInfo() | onError");
            Map<Object, Object> callBackMaps = new HashMap<Object, Object>();
            callBackMaps.put("result_code_key", "000199");
            callback.onResult(callBackMaps);
        }

        @Override
        public void onFinish(Bundle bundle) {
            Logger.d(logTag, "hwidSDKGetUserInfo() | onFinish");
            // A null bundle is a failure: a timed fail event if the call is still pending, then
            // 000199.
            if (bundle == null) {
                if (lastCallTime > 0) {
                    DataReportUtils.submitInterfaceEvent("3rdSDKAPI_hwidsdk",
                            "getProfile", "fail", System.currentTimeMillis() - lastCallTime);
                    lastCallTime = 0;
                }
                Map<Object, Object> callBackMaps = new HashMap<Object, Object>();
                callBackMaps.put("result_code_key", "000199");
                callback.onResult(callBackMaps);
            } else {
                if (lastCallTime > 0) {
                    DataReportUtils.submitInterfaceEvent("3rdSDKAPI_hwidsdk",
                            "getProfile", "success", System.currentTimeMillis() - lastCallTime);
                    lastCallTime = 0;
                }
                // Either parcelable may be absent; each field starts as "" and is overwritten only
                // from an object that is present, whose getter may still return null.
                UserInfo userInfo = bundle.getParcelable("userInfo");
                UserLoginInfo loginInfo = bundle.getParcelable("userLoginInfo");
                String loginUserName = "";
                String headPictureURL = "";
                String cloudAcount = "";
                String userId = "";
                String accountName = "";
                if (userInfo != null) {
                    loginUserName = userInfo.getLoginUserName();
                    headPictureURL = userInfo.getHeadPictureURL();
                    cloudAcount = userInfo.getCloudAccount();
                }

                if (loginInfo != null) {
                    userId = loginInfo.getUserID();
                }

                // A null or empty userId falls back to the stored login account.
                if (StringProcess.isNullText(userId)) {
                    userId = SDKSharePreference.getLoginAccount(context);
                }

                // The account name prefers the cloud account from userInfo; e.g. when userInfo is
                // null, cloudAcount stays "" and the stored HWID login account name is used
                // instead.
                if (StringProcess.isNullText(cloudAcount)) {
                    accountName = SDKSharePreference.getHwidSdkLoginAccountName(context);
                } else {
                    accountName = cloudAcount;
                }
                SafeLog.printSafeLog(logTag, "hwidSDKGetUserInfo() | userName = " + loginUserName
                                + " , portrait = " + headPictureURL + " , userId= " + userId,
                        FilterMode.STRING);
                Map<Object, Object> callBackMaps = new HashMap<Object, Object>();
                callBackMaps.put("result_code_key", "000000");
                callBackMaps.put("hwid_sdk_profile_name", loginUserName);
                callBackMaps.put("hwid_sdk_profile_portrait", headPictureURL);
                callBackMaps.put("hwid_sdk_profile_uid", userId);
                callBackMaps.put("hwid_sdk_account_name", accountName);
                callback.onResult(callBackMaps);
            }
        }
    }

    /**
     * This method and the other non-HWID methods except isFound have empty bodies, so calls to
     * them do nothing here.
     */
    @Override
    public void init(Map paramsMap, PartnerSDKCallback partnerSDKCallback) {

    }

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

    }

    @Override
    public void setCustomDimension(Map parmasMap) {

    }

    @Override
    public void setCustomMetric(Map parmasMap) {

    }

    @Override
    public void submitEvent(Map paramsMap) {

    }

    @Override
    public void directPay(Map paramsMap, PartnerSDKCallback partnerSDKCallback) {

    }

    @Override
    public void submitPayEvent(Map paramsMap) {

    }

    @Override
    public boolean isFound() {
        try {
            // Checks for the Huawei CloudAccount class by name without linking to it; if it is
            // absent, a warning is logged and false is returned.
            Class.forName("com.huawei.cloudservice.CloudAccount");
        } catch (ClassNotFoundException cnfe) {
            Logger.w(logTag, "isFound ClassNotFoundException " + cnfe.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public void submitScreen(Map paramsMap) {

    }

    @Override
    public void submitCaughtException(Map paramsMap) {

    }

    @Override
    public void setParams(Map paramsMap) {

    }

}
