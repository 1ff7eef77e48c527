package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformInterface;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.data.InitNdApp;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.Payment;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds state shared by all callers in static fields. The first non-null context kept in
 * appContext stays until SetDebugMode replaces it. The session id is read lazily from preferences
 * whenever it is empty. operationLocked is set before a payment or purchase starts.
 */
public class Commplatform implements CommplatformInterface {
    static Context appContext = null;
    private static final String logTag = "NdCommplatform";
    private static final String invalidId = "-1";
    /**
     * 10 h × 3,600,000 ms/h = 36,000,000 ms.
     */
    private static final long TEN_HOURS_MILLIS = 36000000L;
    /**
     * One hundredth of a unit.
     */
    private static final double CENT_UNIT = 0.01;
    /**
     * Activity classes are named as strings, in the same form passed as "extra.class" to
     * ProxyActivity.
     */
    private static final String fullScreenWebviewActivityClass = "com.sdk.commplatform.dynamic.android.ui.FullScreenWebviewActivity";
    private static final String forceUpgradeActivityClass = "com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity";
    private static final String noUpdateActivityClass = "com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity";
    private static Commplatform instance = new Commplatform();
    private static InitNdApp initNdApp = new InitNdApp();
    static String sessionId = "";
    static boolean operationLocked = false;
    InitResultModel initResult;
    boolean initialized = false;

    /**
     * Failures report -1 to the listener for a forced upgrade or no network, and -5 for an empty
     * trade number or a null context. A null listener ends the call without any result.
     */
    public void SearchPayResultInfo(String tradeNo, Context context, CallbackListener listener) {
        Logger.d(logTag, "SearchPayResultInfo");
        if (appContext == null) {
            appContext = context;
        }

        if (jumpToForceUpgrade(false)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo",
                    "fail", 0);
            listener.callback(-1, null);
            return;
        }

        if (listener == null) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0);
            return;
        }
        initConfig(appContext);
        /** 网络判断 */
        if (!PlatformTools.isInternetConnected(appContext)) {
            Logger.d(logTag, "ndSearchPayResultInfo no network");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo",
                    "fail", 0);
            PlatformTools.showToast(context, 1);
            listener.callback(-1, null);
            return;
        }
        // Loaded from preferences only while still empty; a non-empty cached id is kept.
        if (sessionId.equals("")) {
            sessionId = SDKSharePreference.getSessionID(context);
        }
        if (tradeNo == null || "".equals(tradeNo) || null == context) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0);
            listener.callback(-5, null);
        } else {
            Logger.d(logTag, "ndSearchPayResultInfo do");
            // Before initialization the query waits for subscribeApplication. It runs only when
            // that call returns 0; any other status is passed to the listener unchanged.
            if (!SDKSharePreference.getIsInit(context)) {
                subscribeApplication(new CallbackListener() {

                    @Override
                    public void callback(int statusCode, Object data) {
                        RecordDataExUtils.recordNumber1(appContext, getIccid(appContext),
                                tradeNo, "", "");

                        // The upgrade check runs again inside the callback, now passing true; a
                        // positive result ends the call with -1.
                        if (jumpToForceUpgrade(true)) {
                            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo",
                                    "fail", 0);
                            listener.callback(-1, null);
                            return;
                        }

                        if (statusCode == 0) {
                            queryPayResult(tradeNo, context, listener);
                        } else {
                            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo",
                                    "fail", 0);
                            listener.callback(statusCode, null);
                        }
                    }
                });
            } else {
                queryPayResult(tradeNo, context, listener);
            }
        }
    }

    /**
     * Unlike the other entry points, this always replaces appContext. The flag maps to debug mode
     * 1 when set and 0 otherwise.
     */
    public void SetDebugMode(Context context, boolean isDebug, int timeZone, int channelID) {
        appContext = context;
        if (!isDebug) {
            setDebugMode(0);
        } else {
            setDebugMode(1);
        }
    }

    /**
     * Returns 0 once a pay mode 1 payment with a provider has started, -1 for a forced upgrade or
     * a held lock, and otherwise the value of innerPay.
     */
    public int UniPay(BuyInfo info, Context context, MiscCallbackListener.OnPayProcessListener listener) {
        Logger.i(logTag, "---------UniPay begin---------");
        if (appContext == null) {
            appContext = context;
        }

        if (jumpToForceUpgrade(false)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPay", "fail", 0);
            // A forced upgrade ends the payment with -18003.
            listener.finishPayProcess(-18003);
            return -1;
        }

        RecordDataUtil.reportData(appContext, null, "/tpf/i/pay.action", null, null);
        String providerId = SDKSharePreference.getProvideId(context);
        int payMode = SDKSharePreference.getPayMode(context);
        int result;

        if (payMode == 1 && !StringUtil.isEmpty(providerId)) {
            // While the lock is held, the call returns -1 without notifying the listener.
            if (operationLocked) {
                Logger.d(logTag, "operationLocked return");
                DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPay", "fail", 0);
                return -1;
            } else {
                operationLocked = true;
                Logger.d(logTag, "operationLock");
                RecordDataExUtils.recordNumber1(appContext, getIccid(context), info.getSerial(), String.valueOf(payMode), providerId);
                startCreatePay(packCreatePayModel(info, context), context, null, null, listener, "UniPay");
                result = 0;
            }
        } else {
            long startTime = System.currentTimeMillis();
            // Statuses -3, -2 and -1 end the payment and pass errorCode to the listener. Any other
            // status runs innerPay again with that errorCode and this same callback, so every
            // retry shares one start time for the reported duration.
            OperationCallback callback = new OperationCallback() {
                @Override
                public void callback(int status, int errorCode) {
                    if (status == -3 || status == -2 || status == -1) {
                        long endTime = System.currentTimeMillis();
                        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPay", "fail",
                                endTime - startTime);
                        listener.finishPayProcess(errorCode);
                    } else {
                        innerPay(info, context, listener, errorCode, this);
                    }
                }
            };

            result = innerPay(info, context, listener, 0, callback);
        }
        Logger.i(logTag, "---------UniPay end---------");
        return result;
    }

    public int UniPayAsyn(BuyInfo info, Context context, MiscCallbackListener.OnPayProcessListener listener) {
        return uniPayAsyn(info, context, listener);
    }

    /**
     * 统一支付（直接支付）
     *
     * @param pay
     *            订单支付实体
     * @param context
     *            接入SDK的应用上下文
     * @param listener
     *            支付后的结果回调
     * @return 0表示已发起支付；-1表示失败、没有可用的网络或已有操作在进行中；-5表示回调为空
     */
    public int UniPayExt(Payment pay, Context context, CallbackListener listener) {
        Logger.d(logTag, "---------UniPayExt begin---------");
        if (appContext == null) {
            appContext = context;
        }

        if (jumpToForceUpgrade(false)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "fail", 0);
            listener.callback(-1, null);
            return -1;
        }

        RecordDataUtil.reportData2(appContext, null, "/tpf/i/directPay.action", null, null);

        long startTime = System.currentTimeMillis();
        if (null == listener) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "fail", 0);
            return -5;
        }

        // 网络判断
        if (!PlatformTools.isInternetConnected(appContext)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "fail", 0);
            PlatformTools.showToast(context, 1);
            listener.callback(-1, null);
            return -1;
        }

        if (operationLocked) {
            Logger.d(logTag, "UniPayExt | operationLocked return");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "fail", 0);
            return -1;
        } else {
            operationLocked = true;
            Logger.d(logTag, "UniPayExt | operationLock");
            // The listener and context are stored under the trade number before the paths split,
            // so both the createPay path and the web page path can find them.
            registerCallback(pay.getTradeNo(), listener);
            putPayContextMap(pay.getTradeNo(), context);
            String providerId = SDKSharePreference.getProvideId(context);
            int payMode = SDKSharePreference.getPayMode(context);
            RecordDataExUtils.recordNumber1(appContext, getIccid(context), pay.getTradeNo(),
                    String.valueOf(payMode), providerId);

            // Pay mode 1 with a provider goes through createPay. Every other combination opens the
            // pay web page.
            if (payMode == 1 && !StringUtil.isEmpty(providerId)) {
                CreatePayModel createPayModel = buildCreatePayModel(pay, context);
                startCreatePay(createPayModel, context, null, listener, null, "UniPayExt");
            } else {
                initConfig(appContext);

                Intent intent = new Intent();
                intent.setClass(appContext, ProxyActivity.class);

                StringBuffer urlBuffer = new StringBuffer();
                urlBuffer.append(ServerUrl.getPortalONEHttpsAddr());
                urlBuffer.append("/tpf/i/directPay.action");// 统一支付接口地址
                // The app id from initNdApp is used when it is non-empty; otherwise the one stored
                // in preferences.
                if (null != initNdApp && null != initNdApp.getInitAppID()
                        && !initNdApp.getInitAppID().equals("")) {
                    urlBuffer.append("?appID=").append(initNdApp.getInitAppID());
                } else {
                    urlBuffer.append("?appID=").append(SDKSharePreference.getInitAppID(context));
                }
                if (sessionId.equals("")) {
                    sessionId = SDKSharePreference.getSessionID(context);
                }
                urlBuffer.append("&token=").append(sessionId);
                urlBuffer.append("&authToken=").append(
                        JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(context)));
                urlBuffer.append("&orderID=").append(pay.getTradeNo());

                // The free-text fields are URL-encoded, while the trade number, session, auth
                // token and amount are appended as they are. If encoding fails, the fields after
                // the failing one in this block are left out, and the page still opens with the
                // URL built so far.
                try {
                    if (!StringUtil.isEmpty(pay.getProductId())) {
                        urlBuffer.append("&goodsID=").append(
                                URLEncoder.encode(pay.getProductId(), "utf-8"));
                    }
                    if (!StringUtil.isEmpty(pay.getSubject())) {
                        urlBuffer.append("&goodsName=")
                                .append(URLEncoder.encode(pay.getSubject(), "utf-8"));
                    }
                    urlBuffer.append("&amount=").append(pay.getAmount());
                    Logger.d(logTag, "at = " + "" + pay.getAmount());
                    if (!StringUtil.isEmpty(pay.getDesc())) {
                        urlBuffer.append("&desc=").append(
                                URLEncoder.encode(pay.getDesc(), "utf-8"));
                    }
                    if (!StringUtil.isEmpty(pay.getCurrency())) {
                        urlBuffer.append("&currency=").append(
                                URLEncoder.encode(pay.getCurrency(), "utf-8"));
                    }
                    if (!StringUtil.isEmpty(pay.getNote())) {
                        urlBuffer.append("&note=").append(
                                URLEncoder.encode(pay.getNote(), "utf-8"));
                    }

                    if (!StringUtil.isEmpty(pay.getThirdAppId())) {
                        urlBuffer.append("&thirdAppID=").append(
                                URLEncoder.encode(pay.getThirdAppId(), "utf-8"));
                    }
                    if (!StringUtil.isEmpty(pay.getThirdAppName())) {
                        urlBuffer.append("&thirdAppName=").append(
                                URLEncoder.encode(pay.getThirdAppName(), "utf-8"));
                    }
                    if (!StringUtil.isEmpty(pay.getThirdAppPkgname())) {
                        urlBuffer.append("&thirdAppPkgname=").append(
                                URLEncoder.encode(pay.getThirdAppPkgname(), "utf-8"));
                    }
                    if (!StringUtil.isEmpty(pay.getNotifyURL())) {
                        urlBuffer.append("&notifyURL=").append(
                                URLEncoder.encode(pay.getNotifyURL(), "utf-8"));
                    }

                    urlBuffer.append("&simMsisdn=").append(
                            URLEncoder.encode(PlatformTools.getSimCardNumber(appContext), "utf-8"));// 传入sim卡号码
                } catch (UnsupportedEncodingException e1) {
                    Logger.e(logTag,
                            "UniPayExt | URLEncoder, UnsupportedEncodingException = "
                                    + e1.getMessage());
                }
                // 传入sim卡状态
                TelephonyManager mTelephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                int simState = mTelephonyManager.getSimState();
                // 1 is sent only for SIM_STATE_READY; absent, locked and unknown states all send
                // 0.
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    Logger.d(logTag, "getSimState = " + "TelephonyManager.SIM_STATE_READY");
                    urlBuffer.append("&simCardStatus=").append(1);
                } else {
                    Logger.d(logTag, "getSimState != "
                            + "TelephonyManager.SIM_STATE_UNREADY");
                    urlBuffer.append("&simCardStatus=").append(0);
                }

                if (!StringUtil.isEmpty(SDKChannelConfig.getInstance().getFeatureList())) {
                    urlBuffer.append("&featureList=").append(
                            SDKChannelConfig.getInstance().getFeatureList());
                }

                String iccId = getIccid(appContext);
                if (!StringUtil.isEmpty(iccId)) {
                    urlBuffer.append("&iccid=").append(iccId);
                }

                int payConfirm = SDKSharePreference.getPayConfirm(appContext);
                // -1 means no stored value, so the parameter is left out.
                if (payConfirm != -1) {
                    urlBuffer.append("&payConfirm=").append(payConfirm);
                }

                // 支付方式
                if (payMode != 1 && !StringUtil.isEmpty(providerId)) {
                    urlBuffer.append("&payMode=").append(payMode);
                    urlBuffer.append("&providerID=").append(providerId);
                }

                Bundle args = new Bundle();
                args.putString("url", urlBuffer.toString());
                args.putBoolean("isPay", true);
                args.putString("orderid", pay.getTradeNo());
                args.putBoolean("ispayrecord", true);

                intent.putExtras(args);
                // ProxyActivity is launched and is told by "extra.class" which activity to host.
                intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.WebviewActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The callback is set before the activity starts, so it is in place when the page
                // reports success. It passes the trade number back as the data.
                WebviewActivity.setNdCommCallback(new WebviewActivity.COMMCallBack() {
                    @Override
                    public void onWebViewSucess(String message) {
                        Logger.d(logTag, "onWebViewSucess = " + message);
                        long endTime = System.currentTimeMillis();
                        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "success",
                                endTime - startTime);
                        listener.callback(0, pay.getTradeNo());
                    }
                });

                appContext.startActivity(intent);
            }
            Logger.d(logTag, "---------UniPayExt end---------");
            // 0 means the payment was started; the outcome comes only through the listener.
            return 0;
        }
    }

    /**
     * Returns -1 for a forced upgrade or a missing init, -5 for a null context, -7 with no
     * network, and 0 when the check has started or finished. Results reach the listener as status
     * plus a code, for example -1, -28004.
     */
    public int authSub(Context context, CallbackListener listener) {
        if (appContext == null) {
            appContext = context;
        }
        if (jumpToForceUpgrade(false)) {
            listener.callback(-1, -28004);
            return -1;
        }

        if (null == context) {
            return -5;
        }
        RecordDataUtil.reportData(appContext, null, "/tpf/i/authSubExt.action", null, null);
        int authcode = -1;
        long startTime = System.currentTimeMillis();
        /** 网络判断 */
        initConfig(appContext);
        if (!PlatformTools.isInternetConnected(context)) {
            Logger.d(logTag, "authSub NO Network");
            PlatformTools.showToast(context, 1);
            listener.callback(-1, -10);
            return -7;
        }
        if (!SDKSharePreference.getIsInit(context)) {
            listener.callback(-1, -28004);
            return authcode;
        }
        String expireTime = SDKSharePreference.getAuthSubExpireTime(context);
        // Parsed before the emptiness check below, so an empty expiry is also passed to the
        // parser.
        final long expireTimeMillis = TimeTools.UTCTime2Millis(expireTime);
        Logger.d(logTag, "authSub expireTime=" + expireTime + "expireTimeMillis="
                + expireTimeMillis);
        // A cached expiry decides without a network request. It is compared with the server time
        // from init when that is known, and with the device clock otherwise.
        if (null != expireTime && !expireTime.equals("")) {
            long serverTimeMillis;
            // The server time from init is used only when an init result exists and its time is
            // non-empty.
            if (null != initResult && !initResult.serverTime.equals("")) {
                String serverTime = initResult.serverTime;
                Logger.d(logTag, "authSub get serverTime=" + serverTime);
                serverTimeMillis = TimeTools.UTCTime2Millis(serverTime);
            } else {
                Logger.d(logTag, "authSub not get serverTime");
                serverTimeMillis = System.currentTimeMillis();
            }
            if (serverTimeMillis < expireTimeMillis) {
                Logger.d(logTag, "authSub not expire");
                listener.callback(0, 0);
            } else {
                Logger.d(logTag, "authSub expire");
                openAuthSubExtPage(context, listener);
            }
            return 0;
        }
        // SIM state 0 skips the phone number lookup and opens the authorization page. The method
        // still returns -1 (authcode) even though the page opens.
        final int state = getSimState2();
        if (state == 0) {
            openAuthSubExtPage(context, listener);
            return authcode;
        }

        final String phoneNumber = PlatformTools.getSimCardNumber(context);
        SafeLog.printSafeLog(logTag, "phoneNumber=" + phoneNumber, FilterMode.STRING);
        // With a phone number the server is asked for the subscription status. An error status, an
        // errorCode other than 1, or an expired subscription opens the authorization page.
        if (!phoneNumber.equals("")) {
            Logger.d(logTag, "has get simCardNumber");
            SDKSharePreference.setPhoneNumber(context, phoneNumber);
            // User type "2" is set for the request that follows.
            HttpHeadConfig.setUserType("2");
            String channelKey = SDKSharePreference.getInitAppID(context);
            CommPlatformImpl.getInstance().authSubExt(channelKey, state,
                    new HttpCallback<CheckPhoneAuthSubStatusResult>() {
                        @Override
                        public void callback(int statusCode, CheckPhoneAuthSubStatusResult result) {
                            Logger.d(logTag, "authSubExt statusCode=" + statusCode + ";cost="
                                    + (System.currentTimeMillis() - startTime));
                            RecordDataUtil.reportData(appContext, result,
                                    "/tpf/i/authSubExt.action", null, null);
                            if (statusCode == 0) {
                                if (result.errorCode == 1) {
                                    String serverTime = result.serverTime;
                                    long serverTimeMillis = TimeTools.UTCTime2Millis(serverTime);
                                    // subEndTime arrives in seconds and is scaled to milliseconds
                                    // so it compares with the parsed server time; for example
                                    // 1,700,000,000 s becomes 1,700,000,000,000 ms.
                                    long subEndTime = result.subEndTime * 1000;
                                    Logger.d(logTag, "serverTimeMillis=" + serverTimeMillis
                                            + ";subEndTime=" + subEndTime);
                                    // Only a subscription that is still running by the server's
                                    // clock is cached. The UTC end time is stored so that later
                                    // calls take the cached-expiry branch and skip this request.
                                    if (serverTimeMillis < subEndTime) {
                                        Logger.d(logTag, "closehk0");
                                        // 授权到期UTC时间
                                        SDKSharePreference.setAuthSubExpireTime(context,
                                                result.subEndTimeUtc);
                                        listener.callback(0, 0);
                                    } else {
                                        Logger.d(logTag, "closehk1");
                                        openAuthSubExtPage(context, listener);
                                    }
                                } else {
                                    Logger.d(logTag, "closehk2");
                                    openAuthSubExtPage(context, listener);
                                }
                            } else {
                                Logger.d(logTag, "closehk3");
                                openAuthSubExtPage(context, listener);
                            }
                        }
                    });
        } else {// 获取不到手机号码
            Logger.d(logTag, "not get simCardNumber");
            // The stored number is cleared so an earlier value is not reused.
            SDKSharePreference.setPhoneNumber(context, "");
            // App type 2 with shell type "2" uses the page; every other configuration falls back
            // to SMS authorization.
            if (SDKChannelConfig.getInstance().getAppType() == 2 &&
                    "2".equals(SDKChannelConfig.getInstance().getShellType())) {
                openAuthSubExtPage(context, listener);
            } else {
                sendAuthSubSMS(context, listener, false, false);
            }
        }

        return 0;
    }

    public int buyApp(Context context, CallbackListener listener) {
        Logger.d(logTag, "---------buyApp begin---------");
        int result = -1;

        if (appContext == null) {
            appContext = context;
        }

        if (jumpToForceUpgrade(false)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0);
            listener.callback(-1, -10);
            return -1;
        }

        if (null == context) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0);
            listener.callback(-1, -10);
            return -5;
        }
        /** 网络判断 */
        if (!PlatformTools.isInternetConnected(context)) {
            Logger.d(logTag, "uniPay NO Network");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0);
            PlatformTools.showToast(context, 1);
            listener.callback(-1, -10);
            return result;
        }
        // Unlike the other entry points, the session id is reloaded from preferences on every
        // call.
        sessionId = SDKSharePreference.getSessionID(appContext);
        initConfig(appContext);

        // A project id is required; without one the call fails with -5.
        if (SDKConfig.getInstance().getProjectID() == null
                || SDKConfig.getInstance().getProjectID().equals("")) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0);
            listener.callback(-1, -10);
            return -5;
        }
        // A held lock returns -1 without calling the listener.
        if (operationLocked) {
            Logger.d(logTag, "operationLocked return");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0);
            return result;
        } else {
            operationLocked = true;
            Logger.d(logTag, "operationLock");
            // Not yet initialized: the first subscribeApplication call initializes. Only if it
            // returns 0 is subscribeApplication called again with the caller's listener to do the
            // purchase. On any other status the caller gets -1, -10.
            if (!SDKSharePreference.getIsInit(context)) {
                subscribeApplication(new CallbackListener() {
                    @Override
                    public void callback(int statusCode, Object data) {
                        if (statusCode == 0) {
                            // buyApp has no trade number, so the record uses invalidId in its
                            // place.
                            RecordDataExUtils.recordNumber1(appContext, getIccid(appContext),
                                    invalidId, "", "");

                            if (jumpToForceUpgrade(true)) {
                                DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp",
                                        "fail", 0);
                                listener.callback(-1, -10);
                                return;
                            }

                            subscribeApplication(listener);
                        } else {
                            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0);
                            listener.callback(-1, -10);
                        }
                    }
                });
                // Returns 0 as soon as the initialization request is started; the purchase result
                // arrives later through the listener.
                return 0;
            } else {
                subscribeApplication(listener);
            }
        }
        Logger.d(logTag, "---------buyApp end---------");
        return 0;
    }

    /**
     * Returns -1, -5, -7 or -11 on the failures below, and 0 once an answer has been given or a
     * server check has started.
     */
    public int checkAppSubscription(Context context, CallbackListener listener) {
        Logger.d(logTag, "---------checkAppSubscription begin---------");
        if (appContext == null) {
            appContext = context;
        }

        if (jumpToForceUpgrade(false)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription",
                    "fail", 0);
            listener.callback(-1, -28004);
            return -1;
        }

        RecordDataUtil.reportData(appContext, null, "Commplatform.checkAppSubscription", null, null);

        if (null == context) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription",
                    "fail", 0);
            listener.callback(-1, -28004);
            return -5;
        }

        if (sessionId.equals("")) {
            sessionId = SDKSharePreference.getSessionID(appContext);
        }

        initConfig(appContext);
        /** 网络判断 */
        if (!PlatformTools.isInternetConnected(context)) {
            Logger.d(logTag, "checkAppSubscription NO Network");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription",
                    "fail", 0);
            PlatformTools.showToast(context, 1);
            listener.callback(-1, -10);
            return -7;
        }
        if (!SDKSharePreference.getIsInit(context)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription",
                    "fail", 0);
            listener.callback(-1, -28004);
            return -1;
        }
        String checksubscribe2;
        checksubscribe2 = SDKSharePreference.getCheckSubscribe(context);
        // With no cached marker, only an account login may ask the server; any other login state
        // fails with -11.
        if (checksubscribe2.equals("")) {
            if (getLoginStatus() != LoginStatus.AccountLogin) {
                DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription",
                        "fail", 0);
                listener.callback(-1, -28004);
                return -11;
            }

            authSubscribe2(appContext, sessionId, listener);
        } else {
            // Account login: a cached marker equal to this device's key succeeds without a
            // request, and a different marker asks the server again.
            if (getLoginStatus() == LoginStatus.AccountLogin) {
                if (checksubscribe2.equals(buildDeviceKey(appContext))) {
                    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription",
                            "success", 0);
                    listener.callback(0, 0);
                } else {
                    authSubscribe2(appContext, sessionId, listener);
                }

            } else {

                // Without an account login the server is never asked. The call succeeds only if an
                // auth account is stored and the cached marker matches this device's key.
                if (SDKSharePreference.getAuthAccount(context).equals("")
                        || !checksubscribe2.equals(buildDeviceKey(appContext))) {
                    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription",
                            "fail", 0);
                    listener.callback(-1, -28004);
                } else {
                    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription",
                            "success", 0);
                    listener.callback(0, 0);
                }
            }
        }

        Logger.d(logTag, "---------checkAppSubscription end---------");
        return 0;
    }

    /**
     * Failures reach the listener as a status with false: -1 for a forced upgrade or no network,
     * -5 for an empty trade number or a null context.
     */
    public void checkPaySuccess(String tradeNo, Context context, CallbackListener listener) {
        Logger.d(logTag, "checkPaySuccess");
        if (appContext == null) {
            appContext = context;
        }

        if (jumpToForceUpgrade(false)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0);
            listener.callback(-1, false);
            return;
        }

        if (null == listener) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0);
            return;
        }
        initConfig(appContext);
        /** 网络判断 */
        if (!PlatformTools.isInternetConnected(appContext)) {
            Logger.d(logTag, "checkPaySuccess | no network");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0);
            PlatformTools.showToast(context, 1);
            listener.callback(-1, false);
            return;
        }

        if (tradeNo == null || "".equals(tradeNo) || null == context) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0);
            listener.callback(-5, false);
            return;
        }

        if (sessionId.equals("")) {
            sessionId = SDKSharePreference.getSessionID(context);
        }

        if (!SDKSharePreference.getIsInit(context)) {
            // The listener gets -1 and false here, before the subscription callback below reports
            // its own result.
            listener.callback(-1, false);

            subscribeApplication(new CallbackListener() {

                @Override
                public void callback(int statusCode, Object data) {
                    RecordDataExUtils.recordNumber1(appContext, getIccid(appContext),
                            tradeNo, "", "");

                    // The upgrade check runs again after subscription, now passing true.
                    if (jumpToForceUpgrade(true)) {
                        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess",
                                "fail", 0);
                        listener.callback(-1, false);
                        return;
                    }

                    if (statusCode == 0) {
                        sendCheckPaySuccess(tradeNo, context, listener);
                    } else {
                        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess",
                                "fail", 0);
                        listener.callback(statusCode, false);
                    }
                }
            });
        } else {
            sendCheckPaySuccess(tradeNo, context, listener);

            Logger.d(logTag, "checkPaySuccess do");
        }
    }

}
