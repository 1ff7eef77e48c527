/*
 * Declares the SDK's calls for the shell and the game, grouped as init, settings, login and
 * account, pay, subscriptions, gifts and misc. Most calls report through a CallbackListener, and
 * many also return an int at once; the sample game prints both the return value and the later
 * callback. In the sample, the host calls setResource first, then SetDebugMode, then Init. It
 * reaches login, pay and the rest only after Init's callback. Names that differ only in case, such
 * as UniPayAsyn and uniPayAsyn, are separate methods, so a caller must use the exact name.
 */
package com.sdk.commplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.QueryPayment;
import com.sdk.commplatform.entry.SetEnum;
import com.sdk.commplatform.entry.UserProfile;
import com.sdk.commplatform.framework.util.SdkResources;

/**
 * The SDK as the shell and the game see it. The dynamic Commplatform implements it, so only shell,
 * entry and Android types appear here.
 */
public interface CommplatformInterface {

    // init
    void Init();

    /**
     * The sample passes type 0 and an AppInfo that carries ctx, appId and appKey. The sample host
     * taps no button until this listener's callback clears the game's waiting flag, so this
     * callback marks the end of startup.
     */
    void Init(int type, AppInfo appInfo, CallbackListener listener);

    void ClientInit(int type, AppInfo appInfo, String country, CallbackListener listener);

    void InitGameShell(int type, AppInfo appInfo, CallbackListener listener);

    /**
     * This variant takes an Activity. It reports through an OnInitCompleteListener instead of a
     * CallbackListener, and it also returns an int.
     */
    int init(Activity activity, AppInfo appInfo, OnInitCompleteListener listener);

    // native init results
    void initCallbackSuccess(String result, int respCode);

    /**
     * The failure variants take an extra text argument, resultCode or msg, beside the result and
     * code that the success variants carry.
     */
    void initCallbackFailure(String result, int respCode, String resultCode);

    void initSimpleCallbackSuccess(String result, int flag);

    void initSimpleCallbackFailure(String result, int flag, String msg);

    void jniInitCallback();

    // settings
    void SetDebugMode(Context context, boolean isDebug, int timeZone, int channelID);

    /**
     * This takes only an int flag, unlike SetDebugMode, which takes a Context, a time zone and a
     * channel id. The sample uses SetDebugMode(game, true, 0, 0) after setResource and before
     * Init.
     */
    void setDebugMode(int flag);

    void setScreenOrientation(int orientation);

    /**
     * The sample calls this before any other SDK call, with an SdkResources that wraps the game's
     * own Resources.
     */
    void setResource(SdkResources res);

    SdkResources getSdkResources();

    void setDexPath(String path);

    /**
     * ProxyActivity reads this value from Commplatform.getInstance() and hands it to each screen
     * through setProxy, so it must be set before a screen opens.
     */
    String getDexPath();

    Context getContext();

    void getChannelInfo(Context context, Bundle out);

    String getSDKVersion();

    int getAppId();

    String getAppName();

    void destroy();

    // login and account
    void Login(Context context, MiscCallbackListener.OnLoginProcessListener listener);

    void ClientLogin(Context context, MiscCallbackListener.OnLoginProcessListener listener);

    void ClientLogin4HiGame(Context context, Bundle bundle,
            MiscCallbackListener.OnClientLoginProcessListener listener);

    int GuestRegist(Context context, String name, MiscCallbackListener.OnLoginProcessListener listener);

    void loginEx(Context context, MiscCallbackListener.OnLoginProcessListener listener);

    void LoginService(Context context, CallbackListener listener);

    void Logout(int type, Context context);

    void logoutByHwId(Context context);

    /**
     * The sample reads this inside finishLoginProcess to print the state a login left behind.
     */
    LoginStatus getLoginStatus();

    boolean isLogined();

    String getLoginUin();

    String getSessionId();

    void setOnSessionInvalidListener(MiscCallbackListener.OnSessionInvalidListener listener);

    void setOnSwitchAccountListener(MiscCallbackListener.OnSwitchAccountListener listener);

    void setRestartWhenSwitchAccount(boolean need);

    boolean isRestartWhenSwitchAccount();

    int getProfile(Context context, CallbackListener listener);

    /**
     * The sample sets nickName and an empty portrait. It calls this only after authSub has
     * answered, because its buttons run in order and each one waits for the previous answer.
     */
    int updateProfile(Context context, UserProfile userProfile, CallbackListener listener);

    void setProfileUpdateListener(CallbackListener listener);

    void getUserInfo(Context context, CallbackListener listener);

    void modifyPassword(Context context, String oldPassword, String newPassword, CallbackListener listener);

    int userFeedback(Context context);

    int enterSetting(SetEnum type, Context context);

    int enterUserSetting(Context context);

    int enterUserSetting(int prefer, Context context);

    // pay
    int UniPay(BuyInfo info, Context context, MiscCallbackListener.OnPayProcessListener listener);

    int UniPayAsyn(BuyInfo info, Context context, MiscCallbackListener.OnPayProcessListener listener);

    int uniPayAsyn(BuyInfo info, Context context, MiscCallbackListener.OnPayProcessListener listener);

    int UniPayExt(Payment payment, Context context, CallbackListener listener);

    /**
     * The orderListener gets OrderInfo data with ConsumeStreamId and PayOrderID when the data is
     * one; otherwise the sample prints the data as it is. The sample waits on the payListener's
     * callback, not the order one.
     */
    int uniPayExt2(Payment payment, Context context, CallbackListener orderListener,
            CallbackListener payListener);

    int uniPayForCoin(String productId, int count, String content, Context context);

    void checkPaySuccess(String tradeNo, Context context, CallbackListener listener);

    void SearchPayResultInfo(String tradeNo, Context context, CallbackListener listener);

    int queryPayment(QueryPayment queryPayment, Context context, CallbackListener listener);

    int queryBills(Context context);

    void getVirtualBalance(Context context, CallbackListener listener);

    int getSkuDetails(Context context, CallbackListener listener);

    // subscriptions
    int buyApp(Context context, CallbackListener listener);

    int authSub(Context context, CallbackListener listener);

    int checkAppSubscription(Context context, CallbackListener listener);

    int subVIP(Context context, CallbackListener listener);

    int unSubVIP(Context context, CallbackListener listener);

    void querySubscription(Context context, Bundle bundle, CallbackListener listener);

    int subscribePkg(Context context, Bundle pkgInfo, CallbackListener listener);

    int subscribeBundle(Context context, String bundleId, String bundleKey, CallbackListener listener);

    int getBundleInfo(Context context, CallbackListener listener);

    int getMyBundle(Context context, int arg1, CallbackListener listener);

    // gifts
    int getGift(Context context, String giftId, String key, CallbackListener listener);

    /**
     * The sample asks for page 1 with a page size of 10, useType 0 and an empty namespace. A
     * GiftList in the callback data holds MyGiftInfo entries, which the sample prints by giftId
     * and giftName.
     */
    int getGiftList(Context context, int useType, String requestNamespace, int page, int pageSize,
            CallbackListener listener);

    int getMyGift(Context context, int arg1, CallbackListener listener);

    int getMyGifts(Context context, int start, int count, CallbackListener listener);

    // misc
    void checkVersion(String versionCode, String packageName, Activity activity);

    int validApp(Context context, String appId, String appKey, String timestamp, CallbackListener listener);

    /**
     * Resume and exit each get their own CallbackListener, so the caller handles each outcome in
     * its own callback.
     */
    void gameResumeOrExit(Context context, CallbackListener resume, CallbackListener exit);

    void pause(PageCallbackListener.OnPauseCompleteListener listener);
}
