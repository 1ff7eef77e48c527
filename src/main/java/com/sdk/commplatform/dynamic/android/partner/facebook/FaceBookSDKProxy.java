/*
 * Drives Facebook login and logout for the PartnerSDK contract and itself implements the Facebook
 * SDK's login and initialization callbacks. facebookLogin stores the caller's callback and a start
 * time, initializes the SDK and starts a read-permission login. The host must then pass its
 * activity result to facebookOnActivityResult, so the CallbackManager can call onSuccess, onCancel
 * or onError. Each outcome reports elapsed time through DataReportUtils and answers the stored
 * callback with a result-code map. facebookLogout clears the current access token, or defers that
 * to onInitialized if the SDK is not yet initialized.
 */
package com.sdk.commplatform.dynamic.android.partner.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FaceBookSDKProxy implements FacebookCallback<LoginResult>, FacebookSdk.InitializeCallback, PartnerSDK {
    private static final String logTag = "FaceBookSDKProxy";
    /**
     * Replaced on each login. It is null before the first facebookLogin, and activity results are
     * ignored until then.
     */
    private CallbackManager callbackManager;
    /**
     * Set by facebookLogout and cleared by facebookLogin. It tells onInitialized whether to clear
     * the token once initialization finishes.
     */
    private boolean logoutPending = false;
    /**
     * Assigned only by facebookLogin. The outcome callbacks call it directly, so they depend on a
     * login having run first.
     */
    private PartnerSDKCallback resultCallback;
    /**
     * Non-zero while an operation's duration is still unreported. Each outcome resets it to 0, so
     * one start time is reported at most once.
     */
    private long loginStartTime;
    private String operationName;

    @Override
    public boolean isFound() {
        try {
            Class.forName("com.facebook.FacebookSdk");
            return true;
        } catch (ClassNotFoundException e) {
            Logger.e(logTag, "isFound e = " + e.getMessage());
            return false;
        }
    }

    @Override
    public void onError(FacebookException exception) {
        // Reports elapsed milliseconds. For example, a start of 1000 and an end of 3500 report
        // 2500 with status "fail".
        if (loginStartTime > 0) {
            long loginEndTime = System.currentTimeMillis();
            DataReportUtils.submitInterfaceEvent("3rdSDKAPI_facebook", operationName, "fail", loginEndTime - loginStartTime);//上报
            loginStartTime = 0;
        }
        Map result = new HashMap(2);
        // An error result carries code 000199 plus the exception message.
        result.put("result_code_key", "000199");
        result.put("facebook_exception_message_key", exception.getMessage());
        resultCallback.onResult(result);
    }

    @Override
    public void onInitialized() {
        Logger.d(logTag, "FacebookSdk onInitialized");
        // A logout requested before initialization clears the token now that the SDK is ready. A
        // login's own initialization sees false here and clears nothing.
        if (logoutPending) {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        if (loginStartTime > 0) {
            long loginEndTime = System.currentTimeMillis();
            DataReportUtils.submitInterfaceEvent("3rdSDKAPI_facebook", operationName, "success", loginEndTime - loginStartTime);//上报
            loginStartTime = 0;
        }
        Map result = new HashMap(3);
        // A success result carries code 000000, the Facebook user id and the access token string.
        result.put("result_code_key", "000000");
        result.put("facebook_userid_key", loginResult.getAccessToken().getUserId());
        result.put("facebook_token_key", loginResult.getAccessToken().getToken());
        resultCallback.onResult(result);
    }

    @Override
    public void onCancel() {
        if (loginStartTime > 0) {
            long loginEndTime = System.currentTimeMillis();
            DataReportUtils.submitInterfaceEvent("3rdSDKAPI_facebook", operationName, "cancel", loginEndTime - loginStartTime);//上报
            loginStartTime = 0;
        }
        Map result = new HashMap(1);
        // A cancel result carries only the code.
        result.put("result_code_key", "000302");
        resultCallback.onResult(result);
    }

    @Override
    public void init(Map params, PartnerSDKCallback callback) {

    }

    @Override
    public void submitEvent(Map params) {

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
    public void submitCaughtException(Map params) {

    }

    @Override
    public void submitScreen(Map params) {

    }

    @Override
    public void setCustomDimension(Map params) {

    }

    @Override
    public void setCustomMetric(Map params) {

    }

    @Override
    public void setParams(Map params) {

    }

    @Override
    public void setUserId(Map params) {

    }

    @Override
    public void directPay(Map params, PartnerSDKCallback callback) {

    }

    @Override
    public void facebookLogin(Map params, PartnerSDKCallback callback) {
        loginStartTime = System.currentTimeMillis();
        this.operationName = "login";
        this.resultCallback = callback;
        // Cleared before sdkInitialize, so the initialization callback for this login does not
        // wipe the token.
        logoutPending = false;
        Activity activity = (Activity) params.get("gamesdk_activity");
        FacebookSdk.sdkInitialize(activity, this);
        // A fresh CallbackManager replaces any earlier one, and registering this object routes the
        // login outcome here.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
        LoginManager.getInstance().logInWithReadPermissions(
                activity,
                Arrays.asList("public_profile"));
    }

    @Override
    public void facebookLogout(Map params) {
        // resultCallback is left unchanged and no result map is sent for logout.
        loginStartTime = System.currentTimeMillis();
        this.operationName = "logout";
        Context context = (Context) params.get("gamesdk_activity");
        logoutPending = true;
        // If the SDK is already initialized, the token is cleared immediately. Otherwise
        // initialization runs first and onInitialized clears it.
        if (FacebookSdk.isInitialized()) {
            AccessToken.setCurrentAccessToken(null);
        } else {
            FacebookSdk.sdkInitialize(context, this);
        }
    }

    @Override
    public void facebookOnActivityResult(Map params) {
        // request_code and result_code must be present Integer entries, because unboxing a missing
        // one throws NullPointerException.
        int requestCode = (int) params.get("request_code");
        int resultCode = (int) params.get("result_code");
        Intent data = (Intent) params.get("facebook_data");
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void submitPayEvent(Map params) {

    }
}
