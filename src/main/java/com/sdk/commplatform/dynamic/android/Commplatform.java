/*
 * Singleton entry point a game calls for SDK init, login, payment, subscriptions, gifts, profile,
 * ads and settings pages. Each public call checks its inputs and shared state, then opens a portal
 * page in WebviewActivity hosted by ProxyActivity, sends a request through CommPlatformImpl, or
 * hands off to the partner facade; a Commplatform$NN object carries each result back. State lives
 * in statics shared by every call: appContext, activity, sessionId, the operationLocked flag that
 * keeps pay and login flows from overlapping, initInProgress, and three per-order maps of
 * listeners and contexts. Init must succeed first: initSimpleCallbackSuccess stores the server
 * reply and sets the preference init flag that many entry points test, and calls made before that
 * go through subscribeApplication or initSimple. The session token is kept in preferences with an
 * expiry given in hours, and is renewed by a refresh thread and an auth-token timer.
 */
package com.sdk.commplatform.dynamic.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import com.huawei.ability.logger.Log;
import com.huawei.higame.impl.StoreServiceHub;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformInterface;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.PageCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.config.SDKTokenConfig;
import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.database.ExtSDKDataAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.database.ServiceDataTableAdapter;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyAdjust;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyKochava;
import com.sdk.commplatform.dynamic.android.partner.constant.PartnerSDKFacade;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeReceiver;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity;
import com.sdk.commplatform.dynamic.android.ui.ExitActivity;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity;
import com.sdk.commplatform.dynamic.android.ui.GameShellLoadingActivity;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.PauseActivity;
import com.sdk.commplatform.dynamic.android.ui.UnSubVipDialogActivity;
import com.sdk.commplatform.dynamic.android.ui.UpdateActivity;
import com.sdk.commplatform.dynamic.android.ui.UserCenterActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewFullActivity;
import com.sdk.commplatform.dynamic.android.ui.permission.EmptyActivity;
import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.android.utils.APKUtil;
import com.sdk.commplatform.dynamic.android.utils.CommandInfo;
import com.sdk.commplatform.dynamic.android.utils.DataPathUtil;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.MemoryUtils;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.android.utils.SHA256Util;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.android.utils.VersionUtils;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.ads.data.AD;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.http.login.JniGetInitResultAdapter;
import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitNdApp;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.SmsCode;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.VersionModel;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsToActivityCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubPremiumPkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData3ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.ClientLogin4HiGameEnum;
import com.sdk.commplatform.entry.LoginInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.PayResultInfo;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;
import com.sdk.commplatform.entry.SetEnum;
import com.sdk.commplatform.entry.UserProfile;
import com.sdk.commplatform.framework.util.SdkResources;
import com.sdk.commplatform.framework.util.SdkUtils;
import dalvik.system.DexClassLoader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.Vector;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;
import org.tantalum.PlatformUtils;

/**
 * <p>用于管理SDK提供的功能，游戏的所有逻辑的入口处理。
 * <p>Manage SDK client-side API interfaces.
 * 
 */
public class Commplatform implements CommplatformInterface {

	public static final String UPDATE_INFO_FLAG = "update_info_flag";
	protected boolean isNeedForceUpdateDynamic = false;
	private static final String logTag = "NdCommplatform";
	/**
	 * Shared by every static and instance path. Most public calls fill it from their argument only
	 * while it is still null, so the first context stays until innerinit, init's runnables,
	 * setmContext or SetDebugMode replace it. destroy sets it back to null, after which those
	 * calls fill it again.
	 */
	static Context appContext;
	private static final String invalidId = "-1";
	/**
	 * Cleared when startRecordDataTimer creates its task; the methods shown here do not otherwise
	 * touch it.
	 */
	static String recordBeginDay;
	private static final long TEN_HOURS_MILLIS = 36000000L;
	/**
	 * Lowest price innerPay accepts, for both the original and the charged price. A BuyInfo priced
	 * 0.009 fails the check and gets -5; one priced 0.01 passes.
	 */
	private static final double CENT_UNIT = 0.01;
	private static final int maxRetries = 3;
	/**
	 * Counts invalid-session reports in handleInvalidSession. saveSession and startRefreshSession
	 * reset it to 0, and the session is cleared on the report that finds it already at 3.
	 */
	private static int loginRetryCount = 0;
	/**
	 * 竖屏 Screen orientation portrait .
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
	/**
	 * 横屏 Screen orientation landscape .
	 */
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
	/**
	 * 自适应 Screen orientation auto.
	 */
	public static final int SCREEN_ORIENTATION_AUTO = 2;
	/**
	 * 用户注销后，自动登录所用的帐号和密码将会被置为空 after a user logout, account and password used for
	 * auto login will be set empty
	 */
	public static final int LOGOUT_TO_RESET_AUTO_LOGIN_CONFIG = 1;
	/**
	 * 用户注销后，自动登录所用的帐号和密码不会被置为空 after a user logout, account and password used for
	 * auto login will not be reset
	 */
	public static final int LOGOUT_TO_NON_RESET_AUTO_LOGIN_CONFIG = 0;
	/**
	 * 当前Activity current activity
	 */
	static Activity activity = null;
	/**
	 * Set by setProfileUpdateListener. A later call replaces it, and null is accepted.
	 */
	static CallbackListener callbackListener;
	/**
	 * Value for the "extra.class" extra of intents aimed at ProxyActivity. Some methods pass the
	 * same name as a literal instead.
	 */
	private static final String WEBVIEW_ACTIVITY_CLASS = "com.sdk.commplatform.dynamic.android.ui.WebviewActivity";
	/**
	 * 当前应用程序的包名 current package name
	 */
	static String appPackageName;
	private static final String emptyActivityName ="com.sdk.commplatform.dynamic.android.ui.permission.EmptyActivity";
	private static final String webviewFullActivityName = "com.sdk.commplatform.dynamic.android.ui.WebviewFullActivity";
	private static final String fullScreenWebviewActivityClass = "com.sdk.commplatform.dynamic.android.ui.FullScreenWebviewActivity";
	private static final String userFeedbackActivityClass = "com.sdk.commplatform.dynamic.android.ui.UserFeedbackActivity";
	private static final String userCenterActivityName = "com.sdk.commplatform.dynamic.android.ui.UserCenterActivity";
	private static final String userSettingActivityName = "com.sdk.commplatform.dynamic.android.ui.UserSettingActivity";
	private static final String exitActivityClass = "com.sdk.commplatform.dynamic.android.ui.ExitActivity";
	private static final String pauseActivityClass = "com.sdk.commplatform.dynamic.android.ui.PauseActivity";
	private static final String updateActivityName = "com.sdk.commplatform.dynamic.android.ui.UpdateActivity";
	private static final String uniPayExtPageActivityName = "com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity";
	private static final String forceUpgradeActivityClass = "com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity";
	private static final String unSubVipDialogActivityClass = "com.sdk.commplatform.dynamic.android.ui.UnSubVipDialogActivity";
	private static final String subPremiumPkgConfirmActivityClass = "com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmActivity";
	private static final String gameShellLoadingActivityClass = "com.sdk.commplatform.dynamic.android.ui.GameShellLoadingActivity";
	private static final String noUpdateActivityClass = "com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity";
	private static final String autoLoginActivityClass = "com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity";
	private static final String accountLogoutAction = "com.sdk.commplatform.ACCOUNT_LOGOUT";
	private static final String gameSdkTmpApkName = "gamesdktmp.apk";
	private static final String gameSdkApkName = "gamesdk.apk";
	private static final String DOWNLOAD_APP_ACTIVITY_CLASS = "com.sdk.commplatform.dynamic.android.ui.DownloadAppActivity";
	private static final String webViewLoadServiceClass = "com.sdk.commplatform.dynamic.android.service.WebViewLoadService";
	/**
	 * implement instance of class Commplatform.
	 * 声明Commplatform的唯一实例
	 */
	private static Commplatform instance = new Commplatform();
	/**
	 * Folder for downloaded ad images, computed once from the external storage root when the class
	 * loads. downloadAdPic appends names such as pause_3.png for adType 1 and order 3.
	 */
	private static String adPicDir = Environment.getExternalStorageDirectory()
			.getPath() + "/GameSDK" + "/AdPic" + "/";
	/**
	 * App id and key set up in innerinit. initModel, buildUnipayExtModel and UniPayExt use its
	 * values when present and otherwise fall back to the ids saved in preferences; getAppId
	 * returns -1 before init.
	 */
	private static InitNdApp initNdApp = new InitNdApp();
	/**
	 * In-memory copy of the session token, with the empty string meaning none. Many calls reload
	 * it from preferences when it is empty. saveSession sets it; expireSession, the logout paths
	 * and the refresh checks clear it.
	 */
	static String sessionId = "";
	/**
	 * Set to true by startRefreshSession, even when no new thread is started, and to false by
	 * stopRefreshSession.
	 */
	static boolean isLoginCheckDone = false;
	/**
	 * Filled in innerinit from the init activity's ACTIVITY_SERVICE.
	 */
	static ActivityManager activityManager = null;
	// 支付锁定，防止用户快速点击两次以上的支付
	// pay operation lock
	static boolean operationLocked = false;
	// initComplete状态
	private static boolean initInProgress = false;
	static int pendingTaskCount = 0;
	// 初始化成功后的回调接口
	static OnInitCompleteListener initCompleteListener = null;
	/**
	 * Callback of the latest initSimple; initSimpleCallbackSuccess and initSimpleCallbackFailure
	 * report to it. A new initSimple replaces it, but only after the initInProgress check has
	 * passed.
	 */
	private static InitSimpleCallBack initSimpleCallBack = null;
	/**
	 * Time at which innerinit started its init request.
	 */
	static long initStartMillis = -1;
	/**
	 * Time at which initSimple sent its request. initSimpleCallbackSuccess reports the current
	 * time minus this value as the init duration in milliseconds.
	 */
	private static long initRequestMillis = -1;
	// 检查jni标志
	// check jni flag
	private static boolean isJniCallInit = false;
	/**
	 * Non-null while a refresh thread is held. startRefreshSession starts one only when this is
	 * null; stopRefreshSession interrupts it and drops the reference.
	 */
	private Commplatform$RefreshThread refreshThread;
	private Timer timer;
	private TimerTask timerTask;
	private static String skuTimeStamp = "";
	/**
	 * 资源ID管理
	 */
	private static SdkResources sdkResources = null;
	/**
	 * Set only through setDexPath and returned by getDexPath. innerinit declares a local variable
	 * of the same name, which does not change this field.
	 */
	private static String dexPath = null;
	/**
	 * Timer for the auth-token refresh. startRefreshAuthTimer cancels and replaces it;
	 * stopRefreshAuthTimer cancels it and sets it to null.
	 */
	private Timer refreshAuthTimer;
	private TimerTask authRefreshTask;
	private Timer checkTimer;
	private TimerTask checkTimerTask;
	/**
	 * Set by setDebugMode. innerinit writes run mode "debug" when it is true and "release"
	 * otherwise.
	 */
	private boolean debugMode = false;
    // 刷新AS/Session时间间隔
    long refreshExpires = 60 * 60 * 1000;
	/**
	 * Period of the active-record timer in startTimer: 10 * 60 * 1000 = 600,000 ms, ten minutes,
	 * after a first run at 6,000 ms.
	 */
	private long retryIntervalMillis = 10 * 60 * 1000;
	/**
	 * Subscriber id. initHttpHeadConfig fills it only when the SIM is ready; otherwise it keeps
	 * its last value, starting from the empty string. initModel sends it as it is.
	 */
	private String imsi = "";
	/**
	 * Period of the record-data timer from startRecordDataTimer: 60,000 ms, one minute, with the
	 * first run at once.
	 */
	private long checkIntervalMillis = 60 * 1000;
	String hwidSdkUserId;
	String partnerAppKey;
	/**
	 * Device id from the telephony service, set by initHttpHeadConfig. When the platform returns
	 * null, it becomes a random UUID with its four dashes cut out, a 32-character hex string.
	 * initModel sends "" while it is still null.
	 */
	private String imei;
	/**
	 * Registered on the application context by registerNetworkReceiver. destroy unregisters it and
	 * then sets it to null.
	 */
	private NetworkChangeReceiver networkChangeReceiver;
	UserProfile userProfile;
	// 重试次数
	int retryCount = 0;
	/**
	 * Parsed reply of the last successful simple init. authSub reads its serverTime when it is
	 * set. queryAuthSubExt2 reads smsCmd.transid with no null check, so it needs a simple init to
	 * have succeeded first.
	 */
	InitResultModel initResult;
	/**
	 * Set by setOnSessionInvalidListener. It is told when expireSessionIfNotAccount or
	 * handleInvalidSession clears the session.
	 */
	private MiscCallbackListener.OnSessionInvalidListener sessionInvalidListener;
	/**
	 * 是否开启自动刷新session功能
	 */
	private boolean isAutoRefreshEnabled = true;
	/**
	 * DexClassLoader that innerinit builds for the matching jar among the ext_jar assets, used to
	 * set up the first proxy there. It stays null when no jar name matches, and that setup is then
	 * skipped.
	 */
	DexClassLoader gameDexClassLoader = null;
    /**
     * Second loader of the same kind, for the other proxy, under the same rule.
     */
    DexClassLoader adjustClassLoader = null;
	/**
	 * Set to true by checkGlActivity when the activity has the cocos2d-x activity class among its
	 * superclasses; init then runs innerinit on the UI thread instead of waiting for
	 * EmptyActivity. No method shown sets it back to false.
	 */
	boolean initialized = false;
	/**
	 * Ext SDK entries from init replies, appended in initSimpleCallbackSuccess. The pay models
	 * take southAppID from the first entry whose providerId equals the saved provider id, ignoring
	 * case.
	 */
	ArrayList<ExtSDKInfo> extSdkInfoList = new ArrayList<ExtSDKInfo>();
	/**
	 * Multiplier for the stored session-expiry value: one unit is 3,600,000 ms, an hour. For
	 * example, "2" gives 7,200,000 ms.
	 */
	static final long SESSION_EXPIRES_UNIT = 3600000L;
    /**
     * File name that Init() gives to the copy of the app's own APK under files/gamesdk.
     */
    private static final String apkName = "gamesdk.apk";
	/**
	 * Holds the record-data task, and the next field its timer, both created by
	 * startRecordDataTimer. destroy cancels the timer and nulls both, so a later
	 * startRecordDataTimer can create them again.
	 */
	private TimerTask exitTimerTask;
	private Timer exitTimer;
	/**
	 * Partner facade reached through invokeAPI. getfacadeSdk creates it lazily from the first
	 * context it is given; innerinit sets it directly from the init activity.
	 */
	private PartnerSDKFacade partnerSdkFacade = null;
	/**
	 * Pay listeners keyed by order serial. putPayMap keeps the first listener for a serial, and
	 * getPayMapCallback hands it out once and removes it. Each method here locks this map while it
	 * reads or writes it.
	 */
	private static HashMap<String, MiscCallbackListener.OnPayProcessListener> listenerMap = new HashMap<String, MiscCallbackListener.OnPayProcessListener>();
	/**
	 * Same scheme as listenerMap, for the CallbackListeners of UniPayExt and uniPayExt2.
	 * registerCallback fills it and getPayExtMapCallback drains it.
	 */
	private static HashMap<String, CallbackListener> payExtCallbackMap = new HashMap<String, CallbackListener>();
	/**
	 * Same scheme again, for the Context each pay call started from, keyed by order serial.
	 */
	private static HashMap<String, Context> payContextMap = new HashMap<String, Context>();
	/**
	 * 1000 * 60 * 60 * 10 evaluates to 36,000,000 ms, ten hours, the same value as
	 * TEN_HOURS_MILLIS.
	 */
	private static final long ONE_HOUR_MILLIS = 1000 * 60 * 60 * 10;
	boolean internalFlag = false;
	private static final String UNIPAY_EXT_PAGE_ACTIVITY_CLASS = "com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity";
	boolean started = false;
	// Cleared whenever a createPay result is handled (Commplatform$81).
	static boolean isAllowPay = false;
	// Account name of the last HWID SDK login (Commplatform$75).
	String hwidSdkAccountName;

    /**
     * Sends the stored usage records one day at a time. For each day key from
     * RecordDataTableAdapter it loads that day's rows and posts one request through recordData2,
     * carrying user id, device id, game id and a start and stop time. Nothing happens when
     * appContext is null or no days are stored. Rows are not deleted here;
     * initSimpleCallbackSuccess clears the table right after calling this.
     */
    @SuppressLint("SimpleDateFormat")
    final void sendRecordDataRequests() {
        if (appContext != null){
            ArrayList<String> days = RecordDataTableAdapter.getDays(appContext);
            if (days != null && !days.isEmpty()){
                // 一天一天发包
                Iterator iterator = days.iterator();
                while(iterator.hasNext()){
                    String nextDay = (String)iterator.next();
                    // Rows for one day. An empty day only logs and moves on.
                    ArrayList<RecordModel> recordList = RecordDataTableAdapter.queryByNextDay(appContext, nextDay);
                    if (recordList != null && !recordList.isEmpty()){
                        Logger.d(logTag, "recordList:" + recordList.toString());
                        RecordDataReqModel requestModel = new RecordDataReqModel();
                        // 设置消费者ID
                        requestModel.userid = SDKSharePreference.getLoginAccount(appContext);
                        // 获取设备号
                        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                        requestModel.IMEI = tm.getDeviceId();
                        requestModel.gameID = SDKSharePreference.getInitAppID(appContext);
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                        // 设置开始、结束时间
                        try {
                            // Times are stored as yyyyMMddHHmmss text; the parse gives
                            // milliseconds, and /1000 turns them into epoch seconds. The start
                            // comes from the first row's beginTime and the stop from the last
                            // row's endTime. If the first parse fails, the stop time is not parsed
                            // either, and both keep their defaults.
                            requestModel.startTime = df.parse(recordList.get(0).beginTime).getTime()/ 1000;
                            requestModel.stopTime = df.parse(recordList.get(recordList.size() - 1).endTime).getTime() / 1000;
                        } catch (ParseException e) {
                            Logger.e(logTag, "sendRecordDataRequest | SimpleDateFormat.parse, e = " + e.getMessage());
                        }
                        requestModel.recordList = recordList;
                        // One request per day. It is sent even when the times failed to parse.
                        recordData2(requestModel);
                    }
                    else{
                        Logger.d(logTag, "recordList == null || recordList.isEmpty()");
                    }
                }
            }
        }
    }

    /**
     * Resends every order that still has extended records. Each stored order id goes to
     * sendRecordDataExByOrderId, which skips empty ids and orders with no rows.
     */
    final void sendRecordDataExRequests() {
        Logger.d(logTag, "sendRecordDataExRequest");
        ArrayList orderIDs = RecordDataExTableAdapter.queryAllOrderId(appContext);
        if (orderIDs != null && !orderIDs.isEmpty()) {
            Iterator iterator = orderIDs.iterator();
            while(iterator.hasNext()) {
                String orderID = (String) iterator.next();
                SafeLog.printSafeLog(logTag, "unrecord orderID=" + orderID, FilterMode.STRING);
                sendRecordDataExByOrderId(orderID);
            }
        }

    }

    /**
     * Sends operation statistics grouped by day. updateTime holds epoch seconds, so it is
     * multiplied by 1000 before TimeTools.getNextDay turns it into a day key. Each run of
     * consecutive rows with the same key becomes one ActiveRecordModel. Example: keys A, A, B send
     * rows [0, 2) when i reaches 2, then the tail [2, 3) after the loop. The grouping relies on
     * the query returning rows in time order, and a non-numeric updateTime throws
     * NumberFormatException.
     */
    final void sendActiveRecordRequests() {
        Logger.i(logTag, "sendActiveRecordRequest begin");
        List<OprStaticsModel> modeList = ActiveRecordTableAdapter.query(appContext);
        if (modeList != null && !modeList.isEmpty()){
            String nextDayStr = TimeTools.getNextDay(new Date(Long.parseLong(modeList.get(0).updateTime) * 1000));
            int beginIndex = 0;
            // 一天一天来判断数据
            for (int i = 0; i < modeList.size(); i++){
                // A key change closes the run [beginIndex, i), and row i starts the next run.
                if (!TimeTools.getNextDay(new Date(Long.parseLong(modeList.get(i).updateTime) * 1000)).equals(nextDayStr)){
                    ActiveRecordModel activeRecordMode = buildActiveRecordModel(modeList, beginIndex, i);
                    if (activeRecordMode != null) {
                        CommPlatformImpl.getInstance().activeRecord(activeRecordMode, new Commplatform$59(this));
                    }

                    nextDayStr = TimeTools.getNextDay(new Date(Long.parseLong(modeList.get(i).updateTime) * 1000));
                    beginIndex = i;
                }
            }
            // The last run is never closed inside the loop, so it is sent here. With one day of
            // data this is the only request.
            ActiveRecordModel activeRecordMode = buildActiveRecordModel(modeList, beginIndex, modeList.size());
            if (activeRecordMode != null) {
                CommPlatformImpl.getInstance().activeRecord(activeRecordMode, new Commplatform$59(this));
            }
        }
        else{
            Logger.d(logTag, "OprStaticsModel == null");
        }
    }

    /**
     * SKU list for getSkuDetails2: the rows stored for this app, or, when there are none, the list
     * SDKChannelConfig.loadPriceTimer returns. A null fallback leaves the empty database list as
     * the result.
     */
    private List getServiceDataList() {

	    List skuDetails = new ArrayList<>();
	    // 查询数据库中是否有商品计费信息
		skuDetails = ServiceDataTableAdapter.queryByAppId(appContext);

	    Logger.d(logTag, "skuDetails.isEmpty()=" + skuDetails.isEmpty());

		// 如果数据库无商品计费点信息，去查看本地是否有商品计费点老的信息
		if (skuDetails.isEmpty()){
			List mskuDetails = SDKChannelConfig.loadPriceTimer(appContext);
			if (mskuDetails != null){
				Logger.d(logTag, "mskuDetails != null");
				return mskuDetails;
			}
		}
		return skuDetails;
	}

	/**
	 * stop RefreshAuthTimer
	 */
	private void stopRefreshAuthTimer() {
		Logger.d(logTag, "stopRefreshAuthTimer");
		if (refreshAuthTimer != null) {
			refreshAuthTimer.cancel();
			refreshAuthTimer = null;
		}

	}

	/**
	 * Shared body of UniPay (payType 0) and uniPayAsyn (payType 1). The checks run in this order:
	 * force upgrade, null arguments (-5), no network (-1 with a toast), bad order data (-5). Then
	 * a stale session is cleared, the lock is taken and the order is recorded. Returns 0 once the
	 * pay page is opened or deferred behind init, and -1 when locked; the pay result itself
	 * arrives later through the listener and operationCallback.
	 */
	private int innerPay(final BuyInfo buyInfo, final Context context,
                         final MiscCallbackListener.OnPayProcessListener callback, final int payType,
                         final OperationCallback operationCallback) {
		Logger.d(logTag, "innerPay");

        if (appContext == null) {
            appContext = context;
        }

        // Used only as the API name in reports; payType also picks the page path later, in
        // sendInnerPay.
        String optionName = "";
        if (payType == 0) {
            optionName = "UniPay";
        } else if (payType == 1) {
            optionName = "uniPayAsyn";
        }
		if (jumpToForceUpgrade(false)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", optionName, "fail",
					0L);
            // Records lid 999 for this order and sends the order's records at once.
            insertAndSendRecord("999", buyInfo.getSerial());
			callback.finishPayProcess(-18003);
			return -1;
		} else if (callback == null || context == null || buyInfo == null) {
			Logger.d(logTag, "innerPay | error param");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", optionName, "fail", 0L);
			return -5;
		} else if (!PlatformTools.isInternetConnected(context)) {
			Logger.d(logTag, "innerPay | NO Network");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", optionName, "fail", 0L);
			PlatformTools.showToast(context, 1);
			return -1;
		} else if (buyInfo.getSerial() == null
				|| "".equals(buyInfo.getSerial()) || buyInfo.getCount() < 1
				|| buyInfo.getProductOrginalPrice() < CENT_UNIT
				|| buyInfo.getProductPrice() < CENT_UNIT) {

			// Reached for a null or empty serial, a count below 1, or an original or charged price
			// under CENT_UNIT. No callback is made; only the return code reports the failure.
			Logger.d(logTag, "innerPay | param check error");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", optionName, "fail", 0L);
			return -5;
		}

		// 检查是否存在过期的Session,如果存在，则进行失效操作
		long expires = SDKSharePreference.getExpiresTime(context);
		// The expiry preference holds an absolute time in milliseconds. A held session at or past
		// it is dropped, which also sets the login status to NotLogin. An empty session skips the
		// check.
		if (!sessionId.equals("") && System.currentTimeMillis() >= expires) {
			Logger.d(logTag, "refreshSession  unExpiresSession");
			expireSession();
		}

		// After an expiry the preference is empty too, so this reload keeps the session empty.
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}

		// 加载配置信息
		initConfig(appContext);

		// A second pay or login started while one is running returns -1 here without calling the
		// listener. The lock is released elsewhere, for example in doPay's failure path or in
		// autoLoginPolicy.
		if (operationLocked) {
			Logger.d(logTag, "innerPay | operationLocked return");
			return -1;
		}

		operationLocked = true;
		Logger.d(logTag, "innerPay | operationLock");

		// 取出所保存的短信通道号进行支付
		String providerID = SDKSharePreference.getProvideId(context);
		// Provider id and pay mode are the values saved from the last init reply in
		// initSimpleCallbackSuccess; innerinit resets them before each init.
		int payMode = SDKSharePreference.getPayMode(context);
		String iccid = getIccid(context);

		// 记录下单信息
		RecordDataExUtils.recordNumber1(appContext, iccid, buyInfo.getSerial(), String.valueOf(payMode), providerID);

		// 当SDK未初始化过时，先进行初始化再进行支付
		if (!SDKSharePreference.getIsInit(context)) {

			// 初始化
			initSimple(new Commplatform$28(this, buyInfo, context, callback, payType, operationCallback));
		} else {
			// With init already done, the page opens now. Otherwise initSimple runs first, and
			// Commplatform$28 carries the same arguments for the deferred call.
			sendInnerPay(buyInfo, context, callback, payType, operationCallback);
		}

		// 0 means the payment was started, not that it was paid.
		return 0;
	}

	/**
	 * Opens the game-coin purchase page. A user without an account login gets a toast and the
	 * login page instead, with Commplatform$34 keeping the order data for after login; the method
	 * then returns -1. The amount goes into the fee parameter unchanged, and orderId is appended
	 * without URL encoding.
	 */
	int ndUniPayForCoin(final String orderId, final int amount,
			final String productName, final Context context) {
		// 如果用户未登录
		if (getLoginStatus() != LoginStatus.AccountLogin) {
			Logger.d(logTag, "ndUniPayForCoin not logined");
			PlatformTools.showToast(context, 2);
			// 登录后继续购买
			startLoginWebview(0, true, new Commplatform$34(this, orderId, amount, productName));
			return -1;
		} else {
			Logger.d(logTag, "ndUniPayForCoin logined");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayForCoin", "success", 0l);
			// 获得sessionId
			if (sessionId.equals("")) {
				sessionId = SDKSharePreference.getSessionID(context);
			}
			Intent mIntent = new Intent();
			mIntent.setClass(appContext, ProxyActivity.class);
			StringBuffer clickUrlBuf = new StringBuffer();
			clickUrlBuf.append(ServerUrl.getPortalONEHttpsAddr());
			clickUrlBuf.append("/tpf/i/buyGameCoin.action");
			clickUrlBuf.append("?token=").append(sessionId);
			clickUrlBuf.append("&orderID=").append(orderId);
			clickUrlBuf.append("&fee=").append(amount);
			try {
				// Only the product name is URL-encoded, as UTF-8, so "gold pack" becomes
				// "gold+pack". "&desc=" is appended before the encoding runs, so an encoding
				// failure leaves the value empty.
				clickUrlBuf.append("&desc=").append(URLEncoder.encode(productName, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				Logger.e(logTag, "ndUniPayForCoin | URLEncoder desc, e = " + e.getMessage());
			}
			// The auth token is read from the native store in the app's JNI database folder.
			clickUrlBuf.append("&authToken=").append(JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(appContext)));
			clickUrlBuf.append("&appID=").append(SDKSharePreference.getInitAppID(appContext));
			SafeLog.printSafeLog(logTag, "ndUniPayForCoin url = " + clickUrlBuf.toString(), FilterMode.URL_QUERY_STR);
			mIntent.putExtra("extra.class", WEBVIEW_ACTIVITY_CLASS);
			Bundle bundle = new Bundle();
			bundle.putString("url", clickUrlBuf.toString());
			bundle.putBoolean("isPay", true);
			mIntent.putExtras(bundle);
			// appContext starts the activity, and the pay callback is installed right after.
			appContext.startActivity(mIntent);
			WebviewActivity.setNdCommCallback(new Commplatform$35(this));
			return 0;
		}
	}

	/**
	 * Copies whichever known keys the JSON has into an ExtPaymentData; absent keys keep their
	 * defaults. Null input gives null. So does any exception while reading, such as an orderCount
	 * that is not a number, because extData is assigned only after every key has been read.
	 */
	ExtPaymentData parseExtPaymentData(JSONObject jsonobj){
		ExtPaymentData extData = null;
		if (jsonobj != null) {
			ExtPaymentData parsed = new ExtPaymentData();
			try {
				if (jsonobj.has("payCode")){
					parsed.payCode = jsonobj.getString("payCode");
				}
				if (jsonobj.has("orderCount")){
					// getInt also accepts a numeric string such as "3". Anything else throws, and
					// the result becomes null.
					parsed.orderCount = jsonobj.getInt("orderCount");
				}
				if (jsonobj.has("data")){
					parsed.data = jsonobj.getString("data");
				}
				if (jsonobj.has("appid")){
					parsed.appid = jsonobj.getString("appid");
				}
				if (jsonobj.has("cpid")){
					parsed.cpid = jsonobj.getString("cpid");
				}
				if (jsonobj.has("channelid")){
					parsed.channelid = jsonobj.getString("channelid");
				}
				if (jsonobj.has("gamename")){
					parsed.gamename = jsonobj.getString("gamename");
				}
				if (jsonobj.has("vaccode")){
					parsed.vaccode = jsonobj.getString("vaccode");
				}
				if (jsonobj.has("props")){
					parsed.props = jsonobj.getString("props");
				}
				if (jsonobj.has("money")){
					parsed.money = jsonobj.getString("money");
				}
				// The key is spelled "oriderid", the same as the field it fills.
				if (jsonobj.has("oriderid")){
					parsed.oriderid = jsonobj.getString("oriderid");
				}
				// 解析失败时返回null
				extData = parsed;
			} catch (Exception e) {
				Logger.e(logTag, "Json2ExtPaymentData | Exception = " + e.getMessage());
			}
		}
		return extData;
	}

	/**
	 * Builds one statistics record for rows [from, end). Start and stop times are the first and
	 * last rows' updateTime. Rows go into four buckets by oprID 10001 or 10002 and by whether
	 * resultCode is "0"; other oprIDs are dropped. Each non-empty bucket adds one averaged entry,
	 * in the order 10001 success, 10001 other, 10002 success, 10002 other. Null input gives null,
	 * and end must be greater than from.
	 */
	private ActiveRecordModel buildActiveRecordModel(List<OprStaticsModel> modeList, int from, int end){
		if (null == modeList){
			return null;
		}
		ActiveRecordModel activeRecordModel = new ActiveRecordModel();
		// The phone number as PlatformTools reads it from the SIM.
		activeRecordModel.msisdn = PlatformTools.getSimCardNumber(appContext);
		activeRecordModel.startTime = modeList.get(from).updateTime;
		activeRecordModel.stopTime = modeList.get(end - 1).updateTime;
		List<OprStaticsModel> oprStaticsList_10001_0 = new ArrayList<OprStaticsModel>();
		List<OprStaticsModel> oprStaticsList_10001 = new ArrayList<OprStaticsModel>();
        List<OprStaticsModel> oprStaticsList_10002_0 = new ArrayList<OprStaticsModel>();
        List<OprStaticsModel> oprStaticsList_10002 = new ArrayList<OprStaticsModel>();
        
        for (int j = from; j < end; j++){
    		// oprID：10001, 按resultCode是否为0分组
    		if (modeList.get(j).oprID.equals("10001")){
    			// Exact string comparison, so a resultCode of "00" counts as a failure.
    			if (modeList.get(j).resultCode.equals("0")){
    				oprStaticsList_10001_0.add(modeList.get(j));
    			}
    			else{
    				oprStaticsList_10001.add(modeList.get(j));
    			}
    		}
    		// oprID：10002, 按resultCode是否为0分组
    		else if (modeList.get(j).oprID.equals("10002")){
    			if (modeList.get(j).resultCode.equals("0")){
    				oprStaticsList_10002_0.add(modeList.get(j));
    			}
    			else{
    				oprStaticsList_10002.add(modeList.get(j));
    			}
    		}
    	}
		// Empty buckets add nothing, so the model carries zero to four entries.
		mergeOprStatics(activeRecordModel, oprStaticsList_10001_0);
		mergeOprStatics(activeRecordModel, oprStaticsList_10001);
		mergeOprStatics(activeRecordModel, oprStaticsList_10002_0);
		mergeOprStatics(activeRecordModel, oprStaticsList_10002);
		return activeRecordModel;
	}

	/**
	 * Order model for pay mode 1, built from a BuyInfo. The secret is the hex of an AES-128
	 * encryption of the auth token plus the nonce saved at init; if encryption throws, the secret
	 * stays unset and the order is still built. amount is the unit price times the count, so 1.5
	 * with count 3 gives 4.5. simCardStatus is 1 only for SIM_STATE_READY.
	 */
	private CreatePayModel packCreatePayModel(BuyInfo buyInfo, Context context) {
		// 打包计费点及用户信息等数据
		CreatePayModel createPayModel = new CreatePayModel();
		createPayModel.appID = SDKSharePreference.getInitAppID(context);
		createPayModel.token = SDKSharePreference.getSessionID(context);
        String src = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(context)) + SDKSharePreference.getNonce(context);
        SafeLog.printSafeLog(logTag, "packCreatePay src= " + src, FilterMode.STRING);
		try {
		    byte[] encrypted = AES.aes128encrypt(src, AESKEY.getKey5());
			createPayModel.secret = AES.bytesToHex(encrypted);
		} catch (Exception e) {
			Logger.e(logTag, "packCreatePay e = " + e.getMessage());
		}

        // 设置订单号
		createPayModel.orderID = buyInfo.getSerial();

		// 设置商品ID
        createPayModel.goodsID = buyInfo.getProductId();
        // 设置商品名称
        createPayModel.goodsName = buyInfo.getProductName();
        // 支付价格
        createPayModel.amount = buyInfo.getProductPrice() * buyInfo.getCount();
        createPayModel.note = buyInfo.getPayDescription();
        createPayModel.simMsisdn = PlatformTools.getSimCardNumber(context);

		createPayModel.iccid = getIccid(context);
		String providerId = SDKSharePreference.getProvideId(context);
		// 设置外厂商appid
		if(!StringUtil.isEmpty(providerId) && extSdkInfoList != null && !extSdkInfoList.isEmpty()){
			// The first ext SDK entry whose providerId matches the saved provider id, ignoring
			// case, supplies southAppID. With no match it stays unset.
			Iterator iterator = extSdkInfoList.iterator();
			while (iterator.hasNext()) {
				ExtSDKInfo extSdkInfo = (ExtSDKInfo)iterator.next();
				if(providerId.equalsIgnoreCase(extSdkInfo.providerId)) {						
					createPayModel.southAppID = extSdkInfo.appid;
					break;
				}
			}
		}
		
        // 设置sim卡状态
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Every other state, including absent or locked, is reported as 0.
        if(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {// 表示获取sim状态是已经就绪
            Logger.d(logTag, "getSimState = TelephonyManager.SIM_STATE_READY");
            createPayModel.simCardStatus = 1;
        } else {
            Logger.d(logTag, "getSimState != TelephonyManager.SIM_STATE_UNREADY");
            createPayModel.simCardStatus = 0;
        }
		// Reads the same provider preference as above.
		createPayModel.providerID = SDKSharePreference.getProvideId(context);
		return  createPayModel;
	}

	/**
	 * Same order model as packCreatePayModel, built from a Payment. amount is taken as given with
	 * no count, and desc, currency, note, the third-app fields and notifyURL are copied. The five
	 * possible crypto exceptions are each logged and leave the secret unset.
	 */
	private CreatePayModel buildCreatePayModel(Payment payment, Context context){
		CreatePayModel createPayModelEx = new CreatePayModel();
		createPayModelEx.appID = SDKSharePreference.getInitAppID(context);
		createPayModelEx.token = SDKSharePreference.getSessionID(context);
    	String src = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(context)) + SDKSharePreference.getNonce(context);
    	SafeLog.printSafeLog(logTag, "packCreatePay src= " + src,FilterMode.STRING);
        try {
			// Secret built as in packCreatePayModel: the hex of AES-128 over the auth token plus
			// the nonce.
			createPayModelEx.secret = AES.bytesToHex(AES.aes128encrypt(src,AESKEY.getKey5()));
		} catch (InvalidKeyException e) {
			Logger.e(logTag, "packCreatePay e = " + e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			Logger.e(logTag, "packCreatePay e = " + e.getMessage());
		} catch (NoSuchPaddingException e) {
			Logger.e(logTag, "packCreatePay e = " + e.getMessage());
		} catch (IllegalBlockSizeException e) {
			Logger.e(logTag, "packCreatePay e = " + e.getMessage());
		} catch (BadPaddingException e) {
			Logger.e(logTag, "packCreatePay e = " + e.getMessage());
		}
		createPayModelEx.orderID = payment.getTradeNo();
		createPayModelEx.goodsID = payment.getProductId();
		createPayModelEx.goodsName = payment.getSubject();
		// Copied as given; no count multiplies it.
		createPayModelEx.amount = payment.getAmount();
		createPayModelEx.desc = payment.getDesc();
		createPayModelEx.currency = payment.getCurrency();
		createPayModelEx.note = payment.getNote();
		createPayModelEx.thirdAppID = payment.getThirdAppId();
		createPayModelEx.thirdAppName = payment.getThirdAppName();
		createPayModelEx.thirdAppPkgname = payment.getThirdAppPkgname();
		createPayModelEx.notifyURL = payment.getNotifyURL();
		createPayModelEx.simMsisdn = PlatformTools.getSimCardNumber(context);		
		createPayModelEx.iccid = getIccid(context);
		String appID = SDKSharePreference.getProvideId(context);		
		if(!StringUtil.isEmpty(appID) && extSdkInfoList !=null && !extSdkInfoList.isEmpty()){
			for(ExtSDKInfo info  : extSdkInfoList){
				if(appID.equalsIgnoreCase(info.providerId)){
					createPayModelEx.southAppID = info.appid;
					break;
				}
			}
		}
	    /**
	     * 增加手机SIM卡状态信息
	     */
		TelephonyManager telephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int state = telephonyManager.getSimState();
		if(state == TelephonyManager.SIM_STATE_READY)
		{
			Logger.d(logTag, "getSimState = TelephonyManager.SIM_STATE_READY");
			createPayModelEx.simCardStatus =1;
		}
		else
		{
			Logger.d(logTag, "getSimState != TelephonyManager.SIM_STATE_UNREADY");
			createPayModelEx.simCardStatus =0;
		}
		
		createPayModelEx.providerID = SDKSharePreference.getProvideId(context);
		return createPayModelEx;
	}

	/**
	 * Request model for sendDirectPayRequest. The app id comes from initNdApp when it has one and
	 * from preferences otherwise. The token is the cached session, reloaded first when empty. The
	 * order fields are copied from the Payment.
	 */
	private UnipayExtModel buildUnipayExtModel(Payment payment, Context context,String channelId,String orderId,
			String extInfo) {
		Logger.d(logTag, "initUnipayExtModel do");
		UnipayExtModel unipayModelEx = new UnipayExtModel();		
		if (initNdApp!=null && initNdApp.getInitAppID()!=null && !initNdApp.getInitAppID().equals("")) {
			unipayModelEx.appID = initNdApp.getInitAppID();
		}else{
			unipayModelEx.appID = SDKSharePreference.getInitAppID(context);
		}
		if(sessionId.equals("")){
			sessionId = SDKSharePreference.getSessionID(context); 
		}
		unipayModelEx.token = sessionId;
		unipayModelEx.authToken = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(context));
		unipayModelEx.orderID = payment.getTradeNo();
		unipayModelEx.goodsID = payment.getProductId();
		unipayModelEx.goodsName = payment.getSubject();
		unipayModelEx.amount = payment.getAmount();
		unipayModelEx.desc = payment.getDesc();
		unipayModelEx.currency = payment.getCurrency();
		unipayModelEx.note = payment.getNote();
		unipayModelEx.thirdAppID = payment.getThirdAppId();
		unipayModelEx.thirdAppName = payment.getThirdAppName();
		unipayModelEx.thirdAppPkgname = payment.getThirdAppPkgname();
		unipayModelEx.notifyURL = payment.getNotifyURL();
		// The number is read through appContext, while the SIM state below uses the context
		// argument.
		unipayModelEx.simMsisdn = PlatformTools.getSimCardNumber(appContext);		
		
		/**
	     * 增加手机SIM卡状态信息
	     */
		 TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			 
		 int state =telephonyManager.getSimState();
		 if(state == TelephonyManager.SIM_STATE_READY)
			 {
			  Logger.d(logTag, "getSimState = TelephonyManager.SIM_STATE_READY");
			  unipayModelEx.simCardStatus = 1;
			  }
		 else
			 {
			  Logger.d(logTag, "getSimState != TelephonyManager.SIM_STATE_UNREADY");
			  unipayModelEx.simCardStatus = 0;
			 }
		
		return unipayModelEx;
	}

	/**
	 * Maps a server init failure to a listener code: 20001 gives -2001, 20002 gives -8, and any
	 * other code gives 1. The listener must not be null.
	 */
	void handleInitFailure(int code, OnInitCompleteListener listener)
       {
		Logger.d(logTag, "init  initFailure code = " + code);
		if (code == 20001)
       	{
			listener.finishInitProcess(-2001);   
       	}
		else if (code == 20002)
       	{
			listener.finishInitProcess(-8);
       	}
       	else
       	{
       		listener.finishInitProcess(1);
       	}
       }

	/**
	 * Opens the portal login page in WebviewActivity. The URL carries the session token, app id,
	 * app version, SIM number, autoLoginFlag 0, auth token, SIM status, a fresh random value,
	 * clientType and a flag for a manifest meta-data entry. loginForPay rides in the bundle, and
	 * operationCallback is installed as the page callback after the start.
	 */
	private void startLoginWebview(int clientType, boolean loginForPay, OperationCallback operationCallback){
		Logger.i(logTag, "---------login begin---------");
		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		if(sessionId.equals("")){
			sessionId = SDKSharePreference.getSessionID(appContext);
		}
		StringBuffer loginUrl = new StringBuffer();
		loginUrl.append(ServerUrl.getPortalONEHttpsAddr())
        .append("/tpf/i/loginPage.action");
        loginUrl.append("?token=").append(sessionId);
        loginUrl.append("&appID=").append(SDKSharePreference.getInitAppID(appContext));	
        loginUrl.append("&versionCode=").append(PlatformTools.getPackageVersionName(appContext));	
        loginUrl.append("&simMsisdn=").append(PlatformTools.getSimCardNumber(appContext));
        loginUrl.append("&autoLoginFlag=").append(0);
        loginUrl.append("&authToken=").append(JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(appContext))); 
        		
        /**
	     * 增加手机SIM卡状态信息
	     */
        TelephonyManager telephonyManager=(TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
			 
		int state =telephonyManager.getSimState();
		if(state == TelephonyManager.SIM_STATE_READY)
		 {
		  Logger.d(logTag, "getSimState = TelephonyManager.SIM_STATE_READY");
		  loginUrl.append("&simCardStatus=").append("1");
		  }
		else
		 {
		  Logger.d(logTag, "getSimState != TelephonyManager.SIM_STATE_READY");
		  loginUrl.append("&simCardStatus=").append("0");
		 }
		
        try
        {
        	// 48 SecureRandom bytes are turned into a String with the platform charset and then
        	// URL-encoded, so each login URL differs.
        	loginUrl.append("&random=").append(URLEncoder.encode(new String(generateRandomBytes()),"utf-8"));
        } catch (UnsupportedEncodingException e)
        {
        	Logger.e(logTag,"login | URLEncoder.encode(random), UnsupportedEncodingException = " + e.getMessage());
        }
        
        //加上clientType参数
		loginUrl.append("&clientType=").append(clientType);
		//add fb参数
		String fbAppId = null;
		try {
			// fb is 1 when the manifest meta-data has a non-empty value for the key read here. A
			// missing bundle, a missing key or a lookup failure gives 0.
			Bundle bundle = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if(bundle != null){
				fbAppId = bundle.getString("com.facebook.sdk.ApplicationId");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(logTag, "getfbAppID Exception = " + e.getMessage());
		}
		if(!StringUtil.isEmpty(fbAppId)){
			loginUrl.append("&fb=").append("1");
		}else{
			loginUrl.append("&fb=").append("0");
		}		
		intent.putExtra("extra.class","com.sdk.commplatform.dynamic.android.ui.WebviewActivity");
		Bundle bundle = new Bundle();
		bundle.putString("url", loginUrl.toString());
		bundle.putBoolean("loginForPay", loginForPay);
		intent.putExtras(bundle);
		// appContext need not be an Activity, and starting an activity from a non-Activity context
		// needs NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
		WebviewActivity.setNdCommCallback(operationCallback);

        Logger.i(logTag, "---------login end---------");

	}

	/**
	 * Walks the superclass chain of the activity's class, beginning with the direct superclass,
	 * and sets initialized when one of them is the cocos2d-x activity. The walk stops at the first
	 * match or past java.lang.Object. A null activity leaves the flag as it is.
	 */
	private void checkGlActivity(Activity activity) {
		Logger.i(logTag, "checkGlActivity in");
		if(activity != null){
			Class c = activity.getClass();
			// getSuperclass returns null past Object, which ends the loop.
			while(true){
				c = c.getSuperclass();
				if(c!= null){
					if("org.cocos2dx.lib.Cocos2dxActivity".equals(c.getName())){
						initialized = true;
						break;
					}
				}else{
					break;
				}
			}
		}
		Logger.i(logTag, "checkGlActivity out");
	}

	/**
	 * Fills the static HttpHeadConfig fields that requests send: app id, operator fields when the
	 * SIM is ready, a device identifier, user id and type, screen size and density, project and
	 * sub-project, channel, user agent and country. A null context returns early. With no static
	 * activity set, the context must itself be an Activity, because it is cast to read the display
	 * metrics.
	 */
	private void initHttpHeadConfig(final Context context) throws UnsupportedEncodingException
    {
		Logger.d(logTag, "---------initHttpHeadConfig begin---------");
		if(context==null)
		{
		    Logger.d(logTag, "context is null.");
		    return ;
		}
    	HttpHeadConfig.setX_hw_appId(SDKSharePreference.getInitAppID(context));
    	
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		imei = tm.getDeviceId();
		if(imei == null)
		{
			UUID uuid = UUID.randomUUID(); 
			String uuidStr = uuid.toString();
			// Null device id: a random UUID with its dashes removed, so
			// 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000. It is
			// generated again on every call that sees a null id.
			imei = uuidStr.substring(0,8)+uuidStr.substring(9,13)+uuidStr.substring(14,18)+uuidStr.substring(19,23)+uuidStr.substring(24); 
		}
		
		int sim = tm.getSimState();
		// Operator fields and the subscriber id are taken only with a ready SIM; otherwise the
		// earlier values stay.
		if(sim == TelephonyManager.SIM_STATE_READY)
		{
			imsi = tm.getSubscriberId();
			HttpHeadConfig.setX_hw_mnc_mcc(tm.getSimOperator());
			DataReportUtils.setBrand(tm.getSimOperatorName());
		}
		// Per-install random value, created once from 48 random bytes, saved in preferences and
		// reused. It is then combined natively with the project id into the device identifier.
		String val = SDKSharePreference.getUuidImei(context);
		if (val.equals(""))
    	{
	    	val = new String(generateRandomBytes());
	    	SDKSharePreference.setUuidImei(context, val);
    	}
		HttpHeadConfig.setX_hw_dev_identifier(JniUtilsWrapper.getIdentify(appContext, SDKConfig.getInstance().getProjectID(), val));
    	HttpHeadConfig.setX_hw_user_id(SDKSharePreference.getPhoneNumber(context));
    	// User type "2" for an account login, "1" for a guest or no login.
    	if (getLoginStatus() == LoginStatus.AccountLogin)
    	{
        	HttpHeadConfig.setUserType("2");
    	}
    	else
    	{
        	HttpHeadConfig.setUserType("1");
    	}
    	DisplayMetrics dm = new DisplayMetrics();
    	// Metrics come from the static activity when it is set. The result is saved as
    	// "width*height", for example "1080*1920".
    	if(activity!=null)
        {
    	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	}
        else
        {
    	    Logger.d(logTag, "mActivity == NULL");
    	    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    	}
    	
    	SDKSharePreference.setResolution(context, dm.widthPixels+"*"+dm.heightPixels);
    	HttpHeadConfig.setX_hw_resolution(SDKSharePreference.getResolution(appContext));
    	HttpHeadConfig.setX_hw_density(dm.densityDpi);
    	HttpHeadConfig.setX_hw_project(SDKConfig.getInstance().getProjectID());
    	// Sub-project from the channel config, else from PlatformTools.readSubProjectIdConfig.
    	// When both are missing, the header keeps its previous value.
    	String subProjectID = SDKChannelConfig.getInstance().getSubProjectID();
    	if(subProjectID!=null && !"".equals(subProjectID))
		{
    		HttpHeadConfig.setX_hw_subproject(SDKChannelConfig.getInstance().getSubProjectID());
		}
		else
		{
			subProjectID = PlatformTools.readSubProjectIdConfig(context);
			if(subProjectID!=null)
			{
			    Logger.d(logTag, "HttpHeadConfig.setX_hw_subproject(subProjectID) = " + subProjectID);
		    	HttpHeadConfig.setX_hw_subproject(subProjectID);	
			}
		}
    	
    	String channelID = SDKChannelConfig.getInstance().getChannel();		
		if(channelID!=null && !"".equals(channelID))
		{
			HttpHeadConfig.setChannel(SDKChannelConfig.getInstance().getChannel().trim());
		}
		else
		{
			// Channel fallback: the first entry PlatformTools.readConfig returns, trimmed. An
			// empty first entry sets "", and a null or empty list leaves the channel as it was.
			ArrayList<String> channel = PlatformTools.readConfig(context);
			if(channel!=null && channel.size()>=1)
			{
			    Logger.d(logTag, "HttpHeadConfig.setChannel(channel.get(0)) = " + channel.get(0));
			    if (!StringUtil.isEmpty(channel.get(0))) 
			    {	    
			    	HttpHeadConfig.setChannel(channel.get(0).trim());
				}
			    else
			    {
			    	HttpHeadConfig.setChannel("");
			    }
			}
		}
    	// User agent of the form SDK/<sdk version> Android/<release>.
    	HttpHeadConfig.setX_hw_ua("SDK/" + getSDKVersion() + " Android/" + Build.VERSION.RELEASE);
    	String countryAcronym = SDKSharePreference.getCountryAcronym(appContext);
		if(StringUtil.isEmpty(countryAcronym))
		{
			countryAcronym = "";
		}
		
		HttpHeadConfig.setX_hw_country(countryAcronym);
		Logger.d(logTag, "---------initHttpHeadConfig end---------");
    }

	/**
	 * After a successful login the records page opens with this queryType (Commplatform$53). A
	 * failed login only logs and does not call back.
	 */
	private  void promptLoginAndRetry(Context context, final int queryType) {
     	Logger.d(logTag, "RECORDS not logined");
     	PlatformTools.showToast(context, 2);
     	startLoginWebview(0, true, new Commplatform$53(this, queryType));
	}

	/**
	 * Chooses the login route. A saved session means auto login: clientType 0 opens the auto-login
	 * page, and 1 calls autoLoginRequest with that session. Without one, a shared token from
	 * SDKTokenConfig is tried the same way. With neither, a configured key hash and store package
	 * bind the store service unless this is a client login; every other case falls to
	 * autoLoginPolicy. For clientType values other than 0 and 1, the first two routes do nothing
	 * further.
	 */
	void loginNormal(final Context context, final int clientType, final MiscCallbackListener.OnLoginProcessListener listener)
	{
		Logger.d(logTag, "loginNormal");
		if (!SDKSharePreference.getSessionID(appContext).equals(""))
		{
			Logger.d(logTag, "loginNormal | autoLoginAccount not empty");
			/**
			 *  上报数据
			 */
			RecordDataUtil.reportData(appContext, null, "/tpf/i/autoLogin.action", null, null);
			Logger.d(logTag, "loginNormal | auto login");
			Logger.d(logTag, "loginNormal | clientType = " + clientType);
			if (clientType == 0)
			{
				jumpToAutoLoginPage(listener);
			}
			else if (clientType == 1)
			{
				autoLoginRequest(appContext, listener, SDKSharePreference.getSessionID(appContext), clientType);
			}
		}
		else
		{
			// 先取共享的Token
			Logger.d(logTag, "loginNormal | autoLoginAccount is empty");
			Logger.d(logTag, "loginNormal | get shared token");
			// Loads SDKTokenConfig's token from its store before it is read.
			SDKTokenConfig.loadTokenConfig(appContext);
			if(!StringUtil.isEmpty(SDKTokenConfig.getToken()))
			{
				Logger.d(logTag, "loginNormal | SDKTokenConfig.token not empty");
				Logger.d(logTag, "loginNormal | clientType = " + clientType);
				if(clientType == 0)
				{
					jumpToAutoPageExt(listener);
				}
				else if (clientType == 1)
				{
					// The static activity is passed as the context here, and the null token makes
					// autoLoginRequest take SDKTokenConfig's token.
					autoLoginRequest(activity, listener, null, clientType);
				}
				
			}
			else
			{
				Logger.d(logTag, "loginNormal | SDKTokenConfig.token is empty");
				//申请token之前需要校验有无KeyHash，如果无则认为直接拉游戏，需要和应用商店进行了绑定
				if( (!StringUtil.isEmpty(SDKChannelConfig.getInstance().getKeyHash()) || !StringUtil.isEmpty(SDKChannelConfig.getInstance().getHWIDKHash()))
						&& !StringUtil.isEmpty(SDKChannelConfig.getInstance().getStorePackageName()) && !WebviewActivity.isClientLogin )
				{
					Logger.d(logTag, "KeyHash and StorePackageName valid");
					StoreServiceHub.init(context);
					// A bind failure opens the store app download page; a bind success logs in
					// through the store app (Commplatform$20).
					StoreServiceHub.getInstance().bindSerivce(new Commplatform$20(this, context, clientType, listener));
				}
				else
				{
					Logger.d(logTag, "KeyHash and StorePackageName invalid");
					// Without store binding, the saved auto-login fail policy decides between
					// failing with -12 and the login page.
					autoLoginPolicy(listener, clientType);
				}					
			}							
		}																		 
	}	

	/**
	 * Builds the auth page URL from the SIM state (1 ready, 0 otherwise) and the init app id as
	 * contentCode, then opens it full screen.
	 */
	void openAuthSubExtPage(Context context, final CallbackListener listener) {
		int simCardStatus = getSimState2();
		final StringBuffer viewUrl = new StringBuffer();
		viewUrl.append(ServerUrl.getPortalONEHttpsAddr())
			       .append("/tpf/i/authSubExtPage.action?simCardStatus=")
			       .append(simCardStatus).append("&contentCode=")
			       .append(SDKSharePreference.getInitAppID(context));
	    Logger.d(logTag, "authSubExtPageSelf viewUrl = " + viewUrl.toString());
	    openAuthSubExtUrl(context, viewUrl.toString(), listener);
	}

	// 调用计费入口
	final void doPay(final Context context, final CallbackListener listener,
			final MiscCallbackListener.OnPayProcessListener paylistener,
			final CreatePayResultModel createPayResultModel, final ExtPaymentData extPaymentData,
			final String thrAppPkgMd5, final String channelId) 
	{
		// Runs doWoPay. Any Throwable, errors included, is treated as a failed payment: the lock
		// is released, code 901 is reported to the server, lid 999 is recorded and sent, a toast
		// is shown, and Commplatform$83 is posted to the UI thread. thrAppPkgMd5 serves as the
		// order id in both reports.
		try
		{			
			doWoPay(context, listener,paylistener,createPayResultModel,extPaymentData,thrAppPkgMd5,channelId);
		} catch (Throwable e)
		{
			Logger.e(logTag, "Utils.getInstances().pay | e = " + e.getMessage());
			operationLocked = false;
			sendRptPayResultReq("901", thrAppPkgMd5, context);

			insertAndSendRecord("999", thrAppPkgMd5);
			PlatformTools.showToast(context, 3);
			getTempActivity(context).runOnUiThread(new Commplatform$83(this, listener, paylistener));

		}
	}

    /**
     * Settles a partner payment, given a mapped code where "0" means success. While
     * WebviewActivity is not submitting a pay result, the outcome is recorded, the lock released
     * and the listeners told on the UI thread: success parses cpParam into a PayResult, and
     * failure reports the code and shows a toast. While it is submitting, the code is reported and
     * the outcome waits for Commplatform$92; this path leaves operationLocked as it is.
     */
    private void handlePayResult(final Context context, final CallbackListener listener, final MiscCallbackListener.OnPayProcessListener paylistener,
    		final CreatePayResultModel createPayResultModel,String errcode,String payResultCpParam, ExtPaymentData mExtPaymentData,
    		final String thrAppPkgMd5)
    {
    	// 充值中心返回时，判断界面是不是处于提交订单状态，如果是其他状态则不上报订单
    	if (!WebviewActivity.isSubmitPayRes)
    	{
    		insertAndSendRecord(errcode, thrAppPkgMd5);
    		Commplatform.operationLocked = false;
    		if ("0".equals(errcode))
    		{
    			Logger.d(logTag, "doThirdPay SUCCESS");
    			// parsePayResultJson gives null for an empty cpParam and a partly filled PayResult
    			// for bad JSON.
    			final PayResult payResult = parsePayResultJson(createPayResultModel.cpParam);
		    		
		    		getTempActivity(context).runOnUiThread(new Commplatform$89(this, listener, payResult, paylistener));
    		} 
    		else
    		{
    			Logger.d(logTag, "doThirdPay FAIL");
    			// 上报充值中心支付结果
    			sendRptPayResultReq(errcode, thrAppPkgMd5, context);
    			PlatformTools.showToast(context, 3);
    			getTempActivity(context).runOnUiThread(new Commplatform$90(this, listener, paylistener));
    		}
    	} else
    	{
    		getTempActivity(context).runOnUiThread(new Runnable()
    		{
    			public void run()
    			{
    				// 影响关闭过程，将其放置在上报之后
    				sendRptPayResultReq(errcode, thrAppPkgMd5, context);
    			}

    		});
    		// Commplatform$92 receives every value needed to finish the payment once the page
    		// reports.
    		WebviewActivity.setThirdPayResultListener(new Commplatform$92(this, thrAppPkgMd5, createPayResultModel, context, listener, paylistener, errcode));
    	}
    }

	/**
	 * Guest login. Reports the call, then sends the model through ndLoginEx; the start time goes
	 * with the listener to Commplatform$25.
	 */
	void sendGuestLogin(final Context context,
			final MiscCallbackListener.OnLoginProcessListener listener, final GuestLoginModel guestLoginModel)
	{
		Logger.d(logTag, "sendLoginEx");
		RecordDataUtil.reportData(appContext, null, "/tpf/i/guestLogin.action", null, null);
		final long sendRequestTimeLogin = System.currentTimeMillis();
		CommPlatformImpl.getInstance().ndLoginEx(guestLoginModel, new Commplatform$25(this, sendRequestTimeLogin, context, listener));

	}

    /**
     * Sends an auto-login request with the saved account, password, app id, version and auth
     * token; the token argument wins over SDKTokenConfig's token. Account types 1 and 2 are sent
     * as they are. Type 3 swaps the token for the one from getFaceBookAutoLoginToken and sends
     * loginType "1" with account type 2. Type 4 sends the same pair without changing the token.
     * Any other type leaves loginType unset. The last argument, which callers fill with their
     * clientType, goes to AutoLoginRequestCallback.
     */
    void autoLoginRequest(final Context context, final MiscCallbackListener.OnLoginProcessListener finishListener,
                                  final String token, final int orientation) {
        Logger.d(logTag, "autoLoginRequest");

        AutoLoginModel model = new AutoLoginModel();
        model.account = SDKSharePreference.getAutoLoginAccount(context);
        model.password = SDKSharePreference.getAutoLoginPassword(context);
        model.appid = SDKSharePreference.getInitAppID(context);
        model.versionCode = PlatformTools.getPackageVersionName(context);
        model.authToken = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(context));

        if(token != null) {
            model.token = token;

        } else {
            model.token = SDKTokenConfig.getToken();
        }

        int accountType = SDKSharePreference.getLoginAccountType(context);
        if (accountType == 0x01) {
            model.loginType = String.valueOf(0x01);
            model.loginAccountType = 0x01;
        } else if (accountType == 0x02) {
            model.loginType = String.valueOf(0x02);
            model.loginAccountType = 0x02;
        }else if (accountType == 3) {
        	//facebook第三方验证登陆
        	model.token = SDKSharePreference.getFaceBookAutoLoginToken(context);
        	model.loginType = String.valueOf(0x01);
        	model.loginAccountType = 2;
        } else if(accountType == 4) {
            model.loginType = String.valueOf(0x01);
            model.loginAccountType = 2;
        }

        final long start = System.currentTimeMillis();
        // The start time goes with the listener to AutoLoginRequestCallback.
        CommPlatformImpl.getInstance().autoLogin(model, new AutoLoginRequestCallback(this, start, finishListener, context, orientation));
    }

    /**
     * Opens the extension authorization page in a full-screen web view.
     */
    void openAuthSubExtUrl(Context context, String jsonData, final CallbackListener listener) {
        Logger.d(logTag, "authSubExtPage");

        Intent intent = new Intent();
        intent.setClass(appContext, ProxyActivity.class);
        intent.putExtra("extra.class", fullScreenWebviewActivityClass);
        Bundle mBundle = new Bundle();
        mBundle.putString("url", jsonData);
        mBundle.putBoolean("loginForPay", false);
        intent.putExtras(mBundle);
        appContext.startActivity(intent);

        // The argument named jsonData carries the page URL, as openAuthSubExtPage passes it.
        // Commplatform$40 receives the page result with the context and listener.
        WebviewActivity.setNdCommCallback(new Commplatform$40(this, context, listener));
    }

    /**
     * Sends a profile change with the cached session, reloaded when empty. updateProfile passes
     * the user's saved phone number as jsonData.
     */
    void modifyUser2(final Context context, String jsonData, UserProfile userProfile, final CallbackListener listener) {
        Logger.i(logTag, "---------modifyUser begin---------");
        if (sessionId.equals("")) {
            sessionId = SDKSharePreference.getSessionID(context);
        }
        initConfig(appContext);

        Logger.d(logTag, "modifyUser do");
        CommPlatformImpl.getInstance().modifyUser(jsonData, sessionId, userProfile, new Commplatform$70(this, listener));
        Logger.i(logTag, "---------modifyUser end---------");
    }

    /**
     * Subscription API
     */
    void subscribePackage(Context context, String bundleID, String productID, final CallbackListener listener) {
        // Opens the bundle subscription page; the page callback is installed before the start.
        // subscribeBundle passes its bundleId as bundleID and its bundleKey as productID. The
        // cached sessionId is sent as it stands, without a reload.
        RecordDataUtil.reportData(appContext, null, "subbundle.action", null, null);
        final long start = System.currentTimeMillis();
        WebviewActivity.setNdCommCallback(new Commplatform$48(this, start, listener));

        Intent intent = new Intent();
        intent.setClass(context, ProxyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        StringBuffer sb = new StringBuffer();
        sb.append(ServerUrl.getPortalONEHttpsAddr());
        sb.append("/tpf/i/subbundle.action");
        sb.append("?productID=").append(productID);
        sb.append("&bundleID=").append(bundleID);
        sb.append("&contentCode=").append(SDKSharePreference.getInitAppID(appContext));
        sb.append("&token=").append(sessionId);

        SafeLog.printSafeLog(logTag, "subscribePkg url = " + sb.toString(), FilterMode.URL_QUERY_STR);

        intent.putExtra("extra.class", WEBVIEW_ACTIVITY_CLASS);
        Bundle mBundle = new Bundle();
        mBundle.putString("url", sb.toString());
        mBundle.putBoolean("isPay", true);
        intent.putExtras(mBundle);

        context.startActivity(intent);
    }

    /**
     * Opens the app subscription page with the init app id and the cached session; Commplatform$45
     * gets the start time and listener. Several entry points also use this as a gate before init
     * and read its result code differently: ClientLogin and Login treat 1 as success,
     * SearchPayResultInfo, buyApp and checkPaySuccess treat 0 as success, and loginWithHWID2
     * rejects only negative codes.
     */
    void subscribeApplication(final CallbackListener listener) {
        RecordDataUtil.reportData(appContext, null, "/tpf/i/subapplication.action", null, null);
        final long start = System.currentTimeMillis();

        Intent intent = new Intent();
        intent.setClass(appContext, ProxyActivity.class);
        StringBuffer sbf = new StringBuffer();
        sbf.append(ServerUrl.getPortalONEHttpsAddr());
        sbf.append("/tpf/i/subapplication.action");
        sbf.append("?contentCode=").append(SDKSharePreference.getInitAppID(appContext));
        sbf.append("&token=").append(sessionId);
        intent.putExtra("extra.class", WEBVIEW_ACTIVITY_CLASS);
        Bundle mBundle = new Bundle();
        mBundle.putString("url", sbf.toString());
        mBundle.putBoolean("isPay", true);
        intent.putExtras(mBundle);
        appContext.startActivity(intent);
        WebviewActivity.setNdCommCallback(new Commplatform$45(this, start, listener));

    }

    /**
     * Maps a server error code to a listener code with no data: 20602 gives -19032, 9993 to 9995
     * give -18003, 9999 gives -1, and anything else gives -10. handleErrorCode and
     * handleLoginErrorCode apply the same table.
     */
    void dispatchErrorCode(final CallbackListener listener, int errorCode) {
        if (errorCode == 20602) {
            listener.callback(-19032, null);

        } else if (errorCode == 9993
                || errorCode == 9994
                || errorCode == 9995) {
            listener.callback(-18003, null);

        } else if (errorCode == 9999) {
            listener.callback(-1, null);

        } else {
            listener.callback(-10, null);
        }
    }

    /**
     * Reports an order's state only when operResultCode is 0; any other value calls nothing. The
     * order fields are copied into a PaymentState. orderStatus 1 gives 0, 3 gives -4004, and 2 or
     * any other status gives -18003, each with the state attached.
     */
    void notifyPaymentResult(CallbackListener listener, CheckPayResultModel response) {
        if (response.operResultCode == 0) {
            PaymentState paymentState = new PaymentState();
            paymentState.setTradeNo(response.orderInfo.orderID);
            paymentState.setThirdAppId(response.orderInfo.thirdAppId);
            paymentState.setSubject(response.orderInfo.goodsName);
            paymentState.setDesc(response.orderInfo.desc);
            paymentState.setAmount(response.orderInfo.amount);
            paymentState.setUin(response.orderInfo.payAccount);
            paymentState.setConsumeStreamId(response.orderInfo.consumeStreamId);
            paymentState.setChargeAmount(response.orderInfo.chargeAmount);
            paymentState.setChargeAmountExclVAT(response.orderInfo.chargeAmountExclVAT);
            paymentState.setChargeAmountIncVAT(response.orderInfo.chargeAmountIncVAT);
            paymentState.setCountry(response.orderInfo.country);
            paymentState.setCurrency(response.orderInfo.currency);
            paymentState.setShare(response.orderInfo.share);
            paymentState.setPayChannel(response.orderInfo.payChannel);
            paymentState.setIsTest(response.orderInfo.isTest);

            paymentState.setNote(response.orderInfo.note);
            SafeLog.printSafeLog(logTag, "checkOrderCallbackPaymentSuccess paymentState = " + paymentState.toString(),
                    FilterMode.STRING);
            if (response.orderInfo.orderStatus == 1) {
                listener.callback(0, paymentState);

            } else if (response.orderInfo.orderStatus == 2) {
                listener.callback(-18003, paymentState);

            } else if (response.orderInfo.orderStatus == 3) {
                listener.callback(-4004, paymentState);

            } else {
                listener.callback(-18003, paymentState);
            }
        }
    }

    /**
     * Opens AutoLoginActivity through ProxyActivity. AutoLoginSwitchAdapter, given the listener
     * and the start time, is installed right after the start.
     */
    private void jumpToAutoLoginPage(final MiscCallbackListener.OnLoginProcessListener finishListener) {
        Logger.d(logTag, "jumpToAutoLoginPage");

        final long start = System.currentTimeMillis();
        Logger.d(logTag, "AutoLogin process");

        Intent intent = new Intent();
        intent.setClass(appContext, ProxyActivity.class);
        intent.putExtra("extra.class", AutoLoginActivity.class.getName());
        appContext.startActivity(intent);

        AutoLoginActivity.setCallback(new AutoLoginSwitchAdapter(this, finishListener, start));
    }

    void autoLoginPolicy(MiscCallbackListener.OnLoginProcessListener finishListener, int oritation) {
        Logger.d(logTag, "autoLoginPolicy");

        // Policy 1 fails at once and is the only branch here that releases operationLocked; the
        // other branches do not release it here.
        if (SDKSharePreference.getAutoLoginFailPolicy(appContext) == 1) {
            Logger.d(logTag, "autoLoginPolicy | getAutoLoginFailPolicy == 1");

            operationLocked = false;
            finishListener.finishLoginProcess(-12);

        } else if (SDKSharePreference.getAutoLoginFailPolicy(appContext) == 0) {
            Logger.d(logTag, "autoLoginPolicy | getAutoLoginFailPolicy == 0");

            loginNoAutoNormal(finishListener, oritation);

        } else {
            Logger.d(logTag, "autoLoginPolicy | getAutoLoginFailPolicy not 0 or 1");
            // any other policy falls back to normal login
            loginNoAutoNormal(finishListener, oritation);
        }
    }

    /**
     * Runs the silent init. A call made while one is running fails its callback at once and
     * releases operationLocked. Otherwise it marks init as in progress, keeps the callback, copies
     * the app's APK to files/gamesdk/gamesdk.apk, extracts classes.dex next to it, and starts
     * SimpleInitThread with the init URL, XML body and headers. initSimpleCallbackSuccess and
     * initSimpleCallbackFailure clear the in-progress flag.
     */
    private void initSimple(InitSimpleCallBack callback) {
        Logger.d(logTag, "---------initSimple begin---------");

        if (initInProgress) {
            operationLocked = false;
            Logger.d(logTag, "isOperationLocked");
            Logger.d(logTag, "initSimple is process");

            callback.InitSimpleFailed();

        } else {
            initSimpleCallBack = callback;
            initInProgress = true;

            InitModel initModel = initModel(appContext);
            Logger.d(logTag, "Current SDK dynamic version = " + getSDKVersion() + " static version = " + getStaticSdkVersion() + " sdkType = " + SDKChannelConfig.getInstance().getAppType());
            RecordDataUtil.reportData(appContext, null, "/tpf/i/init.action", null, null);
            initRequestMillis = System.currentTimeMillis();
            
            String gameSDKPath = new File(appContext.getFilesDir(), "gamesdk").getPath();
            File filejar = new File(gameSDKPath);
            // mkdirs runs only when the folder is absent.
            if (!filejar.exists() && !filejar.isDirectory()) {
            	boolean flag = filejar.mkdirs();
            	Logger.d(logTag, "initSimple, mkdirs:" + flag);
            }
            String tmpJar = gameSDKPath + "/gamesdk.apk";
            String apkPath = appContext.getApplicationInfo().sourceDir;
            Logger.d(logTag, "apkPath = " + apkPath);
            FileUtils.copyFile(new File(apkPath), new File(tmpJar));
            
            String tmpDex = gameSDKPath + "/classes.dex";
            FileUtils.zipSoFileFromApk("classes.dex", tmpDex, SdkUtils.getSDKFilePath());
            
            String url = ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/init.action";

            Logger.i(logTag, "init url = " + url);

            String reqHead = HttpHeadConfig.getHead();

            String xmlRePkg = initModel.toXML();
            new SimpleInitThread(this, url, xmlRePkg, reqHead, tmpJar, tmpDex).start();

            Logger.d(logTag, "---------initSimple end---------");
        }
    }

    /**
     * Collapses a non-empty bucket into one entry with the bucket's oprID and resultCode, its row
     * count, and the mean delay by integer division: delays 100 and 251 sum to 351 and give 175.
     */
    private void mergeOprStatics(ActiveRecordModel loginticket, List<OprStaticsModel> opStatics) {
        if (!opStatics.isEmpty()) {
            OprStaticsModel nmodel = new OprStaticsModel();
            nmodel.oprID = opStatics.get(0).oprID;
            nmodel.resultCode = opStatics.get(0).resultCode;
            long maxTime = 0;

            for (OprStaticsModel model: opStatics) {
                maxTime += model.delay;
            }

            nmodel.delay = maxTime / opStatics.size();
            nmodel.count = opStatics.size();
            loginticket.oprStaticsList.add(nmodel);
        }
    }

    /**
     * Stores an ad row from the init reply. downPic, true on Wi-Fi, downloads the image at once;
     * otherwise checkAndDownloadAds can fetch it later.
     */
    private void saveAd(AD ad, boolean downPic) {
        if (ad != null) {
            AdShowModel adModel = new AdShowModel();
            Logger.d(logTag, "adPicDownLoadManager new ads");

            adModel.order = ad.order;
            adModel.picUrl = ad.picUrl;
            adModel.link = ad.link;
            adModel.adType = ad.adType;
            adModel.linkType = ad.linkType;
            AdPicTableAdapter.insert(appContext, adModel);

            if (downPic) {
                downloadAdPic(adModel);
            }
        }
    }

    /**
     * Queues an ad image download. adType 1 names the file pause, 2 exit, and anything else open,
     * so type 2 with order 3 goes to the AdPic folder as exit_3.png. Nothing is queued for an
     * empty picUrl, and AdPicDownloadListener handles the result.
     */
    private void downloadAdPic(final AdShowModel ad) {
        if (ad != null) {
            Logger.d(logTag, "down picUrl=" + ad.picUrl);
            String picTag = null;
            String path = null;

            if (ad.adType == 1) {
                picTag = "pause";
                path = adPicDir + picTag + "_" + ad.order + ".png";

            } else if (ad.adType == 2) {
                picTag = "exit";
                path = adPicDir + picTag + "_" + ad.order + ".png";

            } else {
                picTag = "open";
                path = adPicDir + picTag + "_" + ad.order + ".png";
            }

            if (!StringUtil.isEmpty(ad.picUrl)) {
                DownLoadTask adPicDownloadTask = new DownLoadTask(ad.picUrl, new AdPicDownloadListener(this, ad, path), null, path, 0, null);

                DownLoadManager.getinstance().addTask(adPicDownloadTask);
            }
        }
    }

    /**
     * Downloads the dynamic SDK package the server offers. compareVersion(cached, server) is true
     * only when the cached version is strictly higher, so equal versions are downloaded too:
     * cached 1.2.3 against 1.2.4 downloads, and cached 1.3.0 against 1.2.4 does not. A null server
     * or cached version also downloads. The package goes to gamesdktmp.apk in the SDK download
     * folder, and SdkDownloadListener takes over.
     */
    private void downloadDynamicApk(final InitResultModel initResult) {
        Logger.d(logTag, "---------downloadDynamicApk begin---------");
        
        Logger.d(logTag, "dowmlaod DynamicAPK version = " + initResult.sdkFile.sdkVersion);
        String cacheVersion = VersionUtils.getDynamicVersion(appContext, "gamesdk", "");
        Logger.i(logTag, "cacheVersion = " + cacheVersion);
        if (initResult.sdkFile.sdkVersion == null || cacheVersion == null ||
                !compareVersion(cacheVersion, initResult.sdkFile.sdkVersion)) {
            Logger.d(logTag, "SdkUtils.getDownloadSdkDir = " + SdkUtils.getDownloadSdkDir(appContext).getAbsolutePath());
            File tmpSdk = SdkUtils.getDownloadSdkFile(appContext, "gamesdktmp.apk");
            // A leftover temporary file is deleted first; the result of the delete is only logged.
            if (tmpSdk.exists()) {
            	boolean flag = tmpSdk.delete();
	    		Logger.d(logTag, "downloadDynamicApk, del tmpsdk:" + flag);
            }

            // With no URL, nothing is queued.
            if (initResult.sdkFile.sdkUrl != null) {
                Logger.d(logTag, "new DownLoadTask ");
                final DownLoadTask vsdkDownload = new DownLoadTask(initResult.sdkFile.sdkUrl, 
                		new SdkDownloadListener(this, initResult), null, SdkUtils.getDownloadSdkDir(appContext).getAbsolutePath() + "/gamesdktmp.apk", 0, null);
                Logger.d(logTag, "new DownLoadTask 2 ");
                DownLoadManager.getinstance().addTask(vsdkDownload);
            }
            Logger.d(logTag, "---------downloadDynamicApk end---------");
        }
    }

    /**
     * Replaces the stored ads with those in the init reply. The table is emptied first, even when
     * the reply has none. Images are downloaded at once only when netWorkType is "WIFI", and
     * netWorkType must not be null.
     */
    void processAds(InitResultModel initModel, String netWorkType) {
        Logger.d(logTag, "adInfoManger begin");
        AdPicTableAdapter.delete(appContext);

        if (initModel != null && initModel.ad != null) {
            boolean isWifi = false;

            if (netWorkType.equals("WIFI")) {
                Logger.d(logTag, "adInfoManger NetworkType = wifi");
                isWifi = true;
            } else {
                Logger.d(logTag, "adInfoManger NetworkType != wifi");
            }

            for (int i = 0; i < initModel.ad.size(); i++) {
                saveAd((AD) initModel.ad.elementAt(i), isWifi);
            }

            Logger.d(logTag, "adInfoManger end");
        } else {
            Logger.d(logTag, "adInfoManger ad = null");
        }
    }

	/**
	 * Same page as jumpToAutoLoginPage, used for the shared-token route; Commplatform$22 gets only
	 * the listener.
	 */
	private void jumpToAutoPageExt(
			MiscCallbackListener.OnLoginProcessListener listener) {
		Logger.d("NdCommplatform", "jumpToAutoPageExt");
		Intent localIntent = new Intent();
		localIntent.setClass(appContext, ProxyActivity.class);
		localIntent.putExtra("extra.class",
				"com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity");
		appContext.startActivity(localIntent);

		AutoLoginActivity
				.setCallback(new Commplatform$22(this, listener));
	}

	/**
	 * Opens the login page with paramInt as clientType and loginForPay false; Commplatform$23 gets
	 * the listener and the start time.
	 */
	void loginNoAutoNormal(
			final MiscCallbackListener.OnLoginProcessListener listener,
			final int paramInt) {
		Logger.d("NdCommplatform", "loginNoAutoNormal");
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/loginPage.action", null, null);
		final long startTime = System.currentTimeMillis();

		Logger.d("NdCommplatform", "loginNoAutoNormal | do login");
		startLoginWebview(paramInt, false, new Commplatform$23(this, listener, startTime));
	}

	/**
	 * Logs in through the store service; Commplatform$21 gets the listener, context and
	 * clientType.
	 */
	void loginWithStoreHub(final Context paramContext, final int paramInt,
			final MiscCallbackListener.OnLoginProcessListener paramOnLoginProcessListener) {
		StoreServiceHub.getInstance().login(
				new Commplatform$21(this, paramOnLoginProcessListener,
						paramContext, paramInt));
	}

	/**
	 * Opens UpdateActivity with the update details in the bundle, mandatoryUpdate, the sizes and
	 * the URLs each under its own key.
	 */
	void jumpToUpdatePage(UpdateUiInfo paramUpdateUiInfo) {
		Logger.d("NdCommplatform", "jumpToUpdatePage");
		Intent localIntent = new Intent();
		localIntent.setClass(appContext, ProxyActivity.class);
		localIntent.putExtra("extra.class",
				"com.sdk.commplatform.dynamic.android.ui.UpdateActivity");
		Logger.d("NdCommplatform", "updateInfo = "
				+ paramUpdateUiInfo.toString());
		Bundle localBundle = new Bundle();
		localBundle.putInt("mandatoryUpdate",
				paramUpdateUiInfo.getMandatoryUpdate());
		localBundle.putBoolean("isFromSetting",
				paramUpdateUiInfo.isFromSetting());
		localBundle.putString("patchURL", paramUpdateUiInfo.getPatchURL());
		localBundle.putString("url", paramUpdateUiInfo.getUrl());
		localBundle.putLong("patchSize", paramUpdateUiInfo.getPatchSize());
		localBundle.putLong("appSize", paramUpdateUiInfo.getAppSize());
		localBundle.putString("verCode", paramUpdateUiInfo.getVerCode());
		localIntent.putExtras(localBundle);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		appContext.startActivity(localIntent);
	}

	final void startCreatePay(CreatePayModel paramCreatePayModel,
			Context paramContext,
			CallbackListener paramCheckPayListener,
			CallbackListener paramCreatePayListener,
			MiscCallbackListener.OnPayProcessListener paramOnPayProcessListener,
			String paramString) {
		// Records step D for this order before the request. paramString is the API name the caller
		// uses, such as "UniPay", "uniPayAsyn" or "UniPayExt", and Commplatform$81 gets every
		// argument.
		RecordDataExUtils.recordNumberD(appContext,
				paramCreatePayModel.orderID);
		CommPlatformImpl
				.getInstance()
				.createPayOrder(
						paramCreatePayModel,
						new Commplatform$81(this, paramContext,
								paramCreatePayModel, paramString,
								paramCreatePayListener, paramOnPayProcessListener,
								paramCheckPayListener));
	}

	/**
	 * Sends one order's extended records; Commplatform$57 keeps the request it answers for.
	 */
	private void recordDataEx(RecordDataExReqModel paramRecordDataExReqModel) {
		CommPlatformImpl.getInstance().recordData(paramRecordDataExReqModel,
				new Commplatform$57(this, paramRecordDataExReqModel));
	}

	/**
	 * Sends one day's records; Commplatform$56 handles the answer.
	 */
	private void recordData2(RecordDataReqModel paramRecordDataReqModel) {
		CommPlatformImpl.getInstance().recordData(paramRecordDataReqModel,
				new Commplatform$56(this));
	}

	// pExpires is given in hours
	void saveSession(String pSession, int pExpires) {
		Logger.d(
				"NdCommplatform",
				"saveSession session = " + pSession + " expires " + pExpires);
		loginRetryCount = 0;
		// The refresh interval is half of pExpires hours. For example, pExpires 2 gives
		// 2 * 3,600,000 / 2 = 3,600,000 ms. Resetting loginRetryCount above marks a fresh session.
		this.refreshExpires = (pExpires * SESSION_EXPIRES_UNIT / 2L);
		SDKSharePreference.setSessionID(appContext, pSession);
		SDKSharePreference.setSessionExpires(appContext, pExpires);
		// Absolute expiry in milliseconds: at time T with pExpires 2 it is T + 7,200,000.
		long expiresTime = System.currentTimeMillis() + pExpires * SESSION_EXPIRES_UNIT;
		SDKSharePreference.setExpiresTime(appContext, expiresTime);
		sessionId = pSession;
	}

	void sendCheckPaySuccess(final String pOrderID,
			final Context pContext, final CallbackListener pCheckPayListener) {

		// Queries the order with the cached sessionId as it stands, without a reload.
		// Commplatform$30 gets the listener, context and start time.
		Logger.d("NdCommplatform", "sendCheckPaySuccessBoolean");
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/getOrder.action", null, null);

		final long localStartTime = System.currentTimeMillis();

		CommPlatformImpl.getInstance().checkPaySuccess(
				pOrderID,
				sessionId,
				SDKSharePreference.getInitAppID(pContext),
				new Commplatform$30(this, pCheckPayListener,
						pContext, localStartTime));
	}

	private void registerCallback(String pOrderID,
			CallbackListener paCallbackListener) {
		// The first listener for a trade number stays. Later ones are ignored until
		// getPayExtMapCallback or deletePayExtMap removes it.
		synchronized (payExtCallbackMap) {
			if (!payExtCallbackMap.containsKey(pOrderID)) {
				payExtCallbackMap.put(pOrderID, paCallbackListener);
			}
		}
	}

	/**
	 * Checks a saved session with the server, sending the token, the user value
	 * (loginHiGameWithSDK2 passes the saved OAuth token), the device model and imei.
	 * Commplatform$74 gets the listener and the token.
	 */
	private void validateToken(String token, final String user,
			final CallbackListener listener) {
		Logger.d("NdCommplatform", "---------validateToken begin---------");
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/validateToken.action", null, null);

		CommPlatformImpl.getInstance().validToken(token, user,
				Build.MODEL, imei,
				new Commplatform$74(this, listener, token));

		Logger.d("NdCommplatform", "---------validateToken end---------");
	}

	/**
	 * True only when version1 is strictly higher. Both strings are split on '.', '|' and the
	 * ideographic full stop U+3002, since the character class lists all three. Parts are compared
	 * as integers from the left: "1.10" against "1.9" gives 1 = 1, then 10 > 9, so true. Equal
	 * versions and a pair of nulls give false, and a non-numeric part throws
	 * NumberFormatException.
	 */
	private static boolean compareVersion(String version1, String version2) {
		Logger.d("NdCommplatform", "---------compareVersion begin---------");
		String[] version1Array = new String[0];
		String[] version2Array = new String[0];
		int i = 0;
		if (version1 != null) {
			version1Array = version1.split("[.|\u3002]");
		}
		if (version2 != null) {
			version2Array = version2.split("[.|\u3002]");
		}
		Logger.d("NdCommplatform", "version1List.length = "
				+ version1Array.length);
		Logger.d("NdCommplatform", "version2List.length = "
				+ version2Array.length);
		// The part counts must match, so "1.2" against "1.2.0" gives false.
		if (version1Array.length == version2Array.length) {
			while ((i < version1Array.length) && (version1Array.length > 0)) {
				if (Integer.valueOf(version1Array[i]).intValue() > Integer
						.valueOf(version2Array[i]).intValue()) {
					Logger.d("NdCommplatform",
							"compareVersion version1 higher version2");
					return true;
				}
				// An equal part moves on to the next; a smaller part ends the loop with false.
				if (Integer.valueOf(version1Array[i]).intValue() >= Integer
						.valueOf(version2Array[i]).intValue()) {
					i += 1;
					continue;
				} else {
					break;
				}
			}
		}
		Logger.d("NdCommplatform", "compareVersion version1 belower version2");
		Logger.d("NdCommplatform", "---------compareVersion end---------");
		return false;
	}

	/**
	 * Answers from stored SKU data only: 0 with the list when it has entries, otherwise -1 with
	 * the same list, empty or null. The return value matches the callback code.
	 */
	int getSkuDetails2(CallbackListener listener) {
		List serviceDataList = getServiceDataList();
		if (serviceDataList != null && serviceDataList.size() > 0) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getSkuDetails", "success", 0L);
			listener.callback(0, serviceDataList);
			return 0;
		}

		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getSkuDetails", "fail", 0L);
		listener.callback(-1, serviceDataList);
		return -1;
	}

	/**
	 * Builds the init request body. App id and key come from initNdApp only when both are
	 * non-empty, otherwise from preferences. It adds the package name, lowercase hex of the
	 * signing signatures, versions, SDK type, screen size, device and OS data, imei and imsi, the
	 * test flag, the ad timestamp, and, when present, the feature list, ICCID and SIM number. It
	 * also adds a hash of the installed packages and a CPI flag read from the APK. With no static
	 * activity, the context must be an Activity.
	 */
	private InitModel initModel(Context paramContext) {
		Logger.i("NdCommplatform", "initModel do");
		InitModel localInitModel = new InitModel();

		localInitModel.netType = PlatformTools.getNetType(paramContext);
		if ((initNdApp == null)
				|| (initNdApp.getInitAppID() == null)
				|| (initNdApp.getInitAppID().equals(""))
				|| (initNdApp.getAppKey() == null)
				|| (initNdApp.getAppKey().equals(""))) {
			localInitModel.appID = SDKSharePreference
					.getInitAppID(paramContext);
			localInitModel.appKey = SDKSharePreference
					.getAppKey(paramContext);
		} else {
			localInitModel.appID = initNdApp.getInitAppID();
			localInitModel.appKey = initNdApp.getAppKey();
		}

		String appVerName = PlatformTools
				.getPackageVersionName(paramContext);
		localInitModel.packageName = PlatformTools
				.getPackageName(paramContext);
		localInitModel.signatures = AES.bytesToHex(
				PlatformTools.getAppSignatures(paramContext)).toLowerCase(
						Locale.US);
		localInitModel.appVersion = appVerName;
		localInitModel.versionNum = PlatformTools
				.getPackageVersionCode(paramContext);
		localInitModel.sdkVersion = getSDKVersion();
		localInitModel.sdkType = CommPlatformImpl.getInstance()
				.getSDKType();
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		if (activity != null) {
			activity.getWindowManager().getDefaultDisplay()
			.getMetrics(localDisplayMetrics);
		} else {
			Logger.d("NdCommplatform", "mActivity == NULL");
			((Activity) paramContext).getWindowManager()
			.getDefaultDisplay()
			.getMetrics(localDisplayMetrics);
		}

		int i = localDisplayMetrics.widthPixels;
		int j = localDisplayMetrics.heightPixels;
		// Stored in preferences as well, for example "720*1280".
		localInitModel.resolution = (i + "*" + j);
		SDKSharePreference.setResolution(paramContext,
				localInitModel.resolution);
		localInitModel.vendor = Build.MANUFACTURER;
		localInitModel.appType = SDKChannelConfig.getInstance()
				.getAppType();
		localInitModel.model = Build.MODEL;
		localInitModel.osVersion = Build.VERSION.RELEASE;
		// A null imei, before initHttpHeadConfig has run, is sent as "".
		if (this.imei != null) {
			localInitModel.imei = this.imei;
		} else {
			localInitModel.imei = "";
		}

		localInitModel.imsi = this.imsi;
		localInitModel.sdkStaticVersion = getStaticSdkVersion();

		// The test flag is sent only when it parses as an integer; a value such as "x" is logged
		// and leaves testFlag at its default.
		if ((SDKConfig.getInstance().getTestFlag() != null)
				&& !(SDKConfig.getInstance().getTestFlag().equals(""))) {
			try {
				localInitModel.testFlag = Integer
						.valueOf(SDKConfig.getInstance().getTestFlag());
			} catch (NumberFormatException e) {
				Logger.e("NdCommplatform",
						"initModel | Integer.valueOf(SDKConfig.TestFlag), e = "
								+ e.getMessage());
			}
		}
		localInitModel.adTimeStamp = SDKSharePreference
				.getADTimeStamp(appContext);
		if (!StringUtil.isEmpty(
				SDKChannelConfig.getInstance().getFeatureList())) {
			localInitModel.featureList = SDKChannelConfig
					.getInstance().getFeatureList();
		}
		String str = getIccid(appContext);
		if (!StringUtil.isEmpty(str)) {
			localInitModel.iccid = str;
		}
		String msisdn = PlatformTools
				.getSimCardNumber(appContext);
		if (!StringUtil.isEmpty(msisdn)) {
			localInitModel.msisdn = msisdn;
		}
		// appListHash is SHA-256 over every installed package name joined with no separator, in
		// the order the package manager returns them, so the same set in a different order hashes
		// differently.
		String appListString = "";
		List<PackageInfo> packageList = appContext
				.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : packageList) {
			appListString = appListString + packageInfo.packageName;
		}
		if (appListString != null) {
			String sha2Encode = SHA256Util
					.sha256Encode(appListString);
			if (sha2Encode != null) {
				localInitModel.appListHash = sha2Encode;
			}
		}
		Logger.d("NdCommplatform",
				"APKUtil.readAPKInfo");
		// Only an entry with a non-empty first parameter sets cpiFlag, and the last such entry
		// wins.
		List<CommandInfo> commandInfos = APKUtil
				.readAPKInfo(appContext);
		for (CommandInfo commandInfo : commandInfos) {
			Log.d("NdCommplatform", "commandInfo.param = "
					+ commandInfo.getParams());
			Log.d("NdCommplatform", "commandInfo.name = "
					+ commandInfo.getNameID());
			Log.d("NdCommplatform", "commandID = "
					+ -128);
			// entry -128 carries the CPI flag
			if (commandInfo.getNameID() == -128) {
				List commandInfoParams = commandInfo.getParams();
				if (commandInfoParams != null && !commandInfoParams.isEmpty()) {
					String cpiFlag = (String) commandInfoParams.get(0);
					if (!TextUtils.isEmpty(cpiFlag)) {
						Logger.d("NdCommplatform",
								"initmodel.cpiFlag = "
										+ cpiFlag);
						localInitModel.cpiFlag = cpiFlag;
					} else {
						Logger.d("NdCommplatform",
								"initmodel.cpiFlag = null");
					}
				} else
					Log.d("NdCommplatform", "params .isEmpty()");
			}
		}
		return localInitModel;

	}

	/**
	 * Refreshes the auth token on a fixed period: the first run comes after pParam ms and then
	 * every pParam ms, and any earlier timer is cancelled first. Callers pass a quarter of the
	 * token lifetime in minutes, so 60 minutes gives 60 * 60 * 1000 / 4 = 900,000 ms. That product
	 * is int arithmetic, so lifetimes above 35,791 minutes overflow. Timer.schedule rejects a
	 * period of 0 or less with IllegalArgumentException.
	 */
	void startRefreshAuthTimer(int pParam) {
		Logger.d("NdCommplatform", "startRefreshAuthTimer");
		this.authRefreshTask = new Commplatform$99(this);
		if (this.refreshAuthTimer != null) {
			this.refreshAuthTimer.cancel();
			this.refreshAuthTimer = null;
		}
		this.refreshAuthTimer = new Timer();
		this.refreshAuthTimer.schedule(this.authRefreshTask, pParam, pParam);
	}

	/**
	 * Opens the consumption records page. subType becomes queryType, which enterSetting sets to 1
	 * for recharge records and 2 for consume records. The page callback is set to null after the
	 * start.
	 */
	private void openConsumptionRecords(Context paramContext, int subType) {
		Logger.d("NdCommplatform", "RECORDS logined");

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(paramContext);
		}

		Intent localIntent = new Intent();
		localIntent.setClass(appContext, ProxyActivity.class);

		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(ServerUrl.getPortalONEHttpsAddr());
		localStringBuffer.append("/tpf/i/queryConsumption.action");
		localStringBuffer.append("?token=").append(sessionId);
		localStringBuffer.append("&queryType=").append(subType);
		localStringBuffer.append("&authToken=").append(
				JniUtilsWrapper.getAuthToken(
						PlatformTools.getJniDbDir(paramContext)));
		localStringBuffer.append("&appID=").append(
				SDKSharePreference.getInitAppID(paramContext));

		SafeLog.printSafeLog("NdCommplatform", "RECORDS url = "
				+ localStringBuffer.toString(), FilterMode.URL_QUERY_STR);

		localIntent.putExtra("extra.class", WEBVIEW_ACTIVITY_CLASS);

		Bundle localBundle = new Bundle();
		localBundle.putString("url", localStringBuffer.toString());
		localIntent.putExtras(localBundle);
		paramContext.startActivity(localIntent);
		WebviewActivity.setNdCommCallback(null);
	}

	private void queryAuthSubExt2(final Context pContext,
			final CallbackListener pCallback) {
		if (appContext == null) {
			appContext = pContext;
		}
		// Force upgrade answers -1 with -28004 as data.
		if (jumpToForceUpgrade(false)) {
			pCallback.callback(-1, -28004);
			return;
		}
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/queryAuthSubExt.action", null, null);

		final long startTime = System.currentTimeMillis();
		initConfig(appContext);

		String appID = SDKSharePreference.getInitAppID(pContext);

		int simcardState = getSimState2();

		// initResult must already hold a parsed init reply, since its SMS command's transid is
		// read here.
		CommPlatformImpl.getInstance().queryAuthSubExt(appID,
				simcardState,
				initResult.smsCmd.transid,
				new Commplatform$42(this, pCallback, startTime, pContext));
	}

	/**
	 * Starts a partner payment through invokeAPI 2 on the "xwkj" channel, passing the context as
	 * the activity and pTransData as the direct pay parameters. doPay passes its order id as
	 * pOrderID and its channelId as pTransData, and Commplatform$84 gets the rest for the result.
	 */
	private void doWoPay(Context pContext, CallbackListener pParamCallback,
			MiscCallbackListener.OnPayProcessListener pOnPayProcessListener, CreatePayResultModel pCreatePayResultModel,
			ExtPaymentData pExtPaymentData, String pOrderID, String pTransData) {

		Logger.d("NdCommplatform", "DoWoPay begin");
		Map paramMap = new HashMap();
		paramMap.put("gamesdk_activity", pContext);
		paramMap.put("direct_pay_params", pTransData);
		getfacadeSdk(appContext).invokeAPI(2, "xwkj",
				paramMap, new Commplatform$84(this, pContext, pParamCallback, pOnPayProcessListener, pCreatePayResultModel, pExtPaymentData, pOrderID));
		Logger.d("NdCommplatform", "doMMPay end");
	}

	/**
	 * Sends a subscription auth request; checkAppSubscription passes the session id as
	 * pParamString. Commplatform$43 gets the listener, start time and context.
	 */
	void authSubscribe2(final Context pContext, String pParamString,
			final CallbackListener pCallback) {
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/authSub.action", null, null);
		final long pStart = System.currentTimeMillis();
		CommPlatformImpl.getInstance().authSubscribe(
				pParamString, SDKSharePreference.getInitAppID(pContext),
				new Commplatform$43(this, pCallback, pStart, pContext));
	}

	/**
	 * Same mapping as dispatchErrorCode, written as a switch: 9996 to 9998 fall into default and
	 * end at -10.
	 */
	void handleErrorCode(CallbackListener paramCallbackListener,
			int paramInt) {
		switch (paramInt) {
		case 9993:
		case 9994:
		case 9995:
			paramCallbackListener.callback(-18003, null);
			break;

		case 9996:
		case 9997:
		case 9998:
		default:
			if (paramInt == 20602) {
				paramCallbackListener.callback(-19032, null);
			} else if (paramInt == 9999) {
				paramCallbackListener.callback(-1, null);
			} else {
				paramCallbackListener.callback(-10, null);
			}
			break;
		}

	}

	/**
	 * Boolean form of the order result. Status 1 gives 0 with true, 3 gives -4004, and 2 or any
	 * other status gives -18003, all with false. A non-zero operResultCode calls nothing.
	 */
	void handlePayResult(CallbackListener paramCallbackListener,
			CheckPayResultModel pResult) {
		if (pResult.operResultCode == 0) {
			if (pResult.orderInfo.orderStatus == 1) {
				paramCallbackListener.callback(0, Boolean.valueOf(true));
			} else if (pResult.orderInfo.orderStatus == 2) {
				paramCallbackListener.callback(-18003, Boolean.valueOf(false));
			} else if (pResult.orderInfo.orderStatus == 3) {
				paramCallbackListener.callback(-4004, Boolean.valueOf(false));
			} else {
				paramCallbackListener.callback(-18003, Boolean.valueOf(false));
			}
		}
	}

	/**
	 * Opens the pay page for a BuyInfo. The listener and context are stored first by serial, where
	 * getPayMapCallback and getPayContextMap can look them up; the first entry for a serial stays.
	 * payMode 0 selects pay.action and 1 payasyn.action; any other value leaves the path out.
	 * Prices are appended as Java floating-point values, so 6 shows as 6.0.
	 */
	final void sendInnerPay(BuyInfo buyInfo, Context context,
			MiscCallbackListener.OnPayProcessListener listener, int payMode,
			OperationCallback callback) {
		Logger.i(logTag, "sendInnerPay in");
		putPayMap(buyInfo.getSerial(), listener);
		putPayContextMap(buyInfo.getSerial(), context);

		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);

		StringBuffer urlstr = new StringBuffer();
		urlstr.append(ServerUrl.getPortalONEHttpsAddr());
		if (payMode == 0) {
			urlstr.append("/tpf/i/pay.action");
		} else if (payMode == 1) {
			urlstr.append("/tpf/i/payasyn.action");
		}
		urlstr.append("?token=").append(sessionId);
		urlstr.append("&appID=")
				.append(SDKSharePreference.getInitAppID(appContext));
		urlstr.append("&simMsisdn=").append(
				PlatformTools.getSimCardNumber(appContext));
		try {
			urlstr.append("&orderID=").append(
					URLEncoder.encode(buyInfo.getSerial(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.e(logTag, "sendInnerPay | URLEncoder.encode(order.getSerial()), e = " + e.getMessage());
		}
		urlstr.append("&goodsID=").append(buyInfo.getProductId());
		try {
			urlstr.append("&goodsName=").append(
					URLEncoder.encode(buyInfo.getProductName(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.e(logTag, "sendInnerPay | URLEncoder.encode(order.getProductName()), e = " + e.getMessage());
		}
		urlstr.append("&price=").append(buyInfo.getProductPrice());
		urlstr.append("&originalPrice=").append(
				buyInfo.getProductOrginalPrice());
		urlstr.append("&count=").append(buyInfo.getCount());

		try {
			if (!StringUtil.isEmpty(buyInfo.getPayDescription())) {
				urlstr.append("&desc="
						+ URLEncoder.encode(buyInfo.getPayDescription(),
								"utf-8"));
			}
		} catch (Exception e) {
			Logger.e(logTag, "sendInnerPay | URLEncoder desc, e = " + e.getMessage());
		}

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {// 有SIM卡
			Logger.d(logTag, "getSimState = TelephonyManager.SIM_STATE_READY");
			urlstr.append("&simCardStatus=").append("1");
		} else {// 无SIM卡
			Logger.d(logTag, "getSimState != TelephonyManager.SIM_STATE_UNREADY");
			urlstr.append("&simCardStatus=").append("0");
		}
		// 取authToken签名值
		String authToken = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(appContext));

		urlstr.append("&authToken=").append(authToken);
		// The feature list and ICCID are added only when present.
		if (!StringUtil.isEmpty(SDKChannelConfig.getInstance().getFeatureList())) {
			urlstr.append("&featureList=").append(SDKChannelConfig.getInstance().getFeatureList());
		}

		String iccid = getIccid(appContext);
		if (!StringUtil.isEmpty(iccid)) {
			urlstr.append("&iccid=").append(iccid);
		}

		intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.WebviewActivity");
		Bundle bundle = new Bundle();
		bundle.putString("url", urlstr.toString());
		bundle.putBoolean("isPay", true);
		// The serial goes in the bundle as well, with ispayrecord set.
		bundle.putString("orderid", buyInfo.getSerial());
		bundle.putBoolean("ispayrecord", true);

		intent.putExtras(bundle);
		appContext.startActivity(intent);

		// operationCallback becomes the page callback once the page has been started.
		WebviewActivity.setNdCommCallback(callback);

	}

	/**
	 * 注册网络变化监听
	 */
	void registerNetworkReceiver(String notifyWhat) {
		// Every connectivity change records the network type and, for app type 1, rechecks ads.
		networkChangeReceiver = new NetworkChangeReceiver(notifyWhat);

		networkChangeReceiver
				.setNetworkChangeCallback(new NetworkChangeAdapter(this));

		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// Registered on the application context, the same one destroy uses to unregister it.
		appContext.getApplicationContext().registerReceiver(networkChangeReceiver, inFilter);
	}

	/**
	 * Asks the server for an order's state. A null body or a transport failure gives -1. Code 0
	 * goes to handlePayResult and any other code to handleErrorCode (Commplatform$32).
	 */
	void queryPayResult(final String orderSerial, final Context context,
			final CallbackListener listener) {
		RecordDataUtil.reportData(appContext, null, "/tpf/i/getOrder.action", null, null);
		final long startTime = System.currentTimeMillis();
		// The cached sessionId is sent as it stands; SearchPayResultInfo reloads it before
		// calling.
		CommPlatformImpl.getInstance().checkPaySuccess(orderSerial,
				sessionId, SDKSharePreference.getInitAppID(appContext), 
				new Commplatform$32(this, listener, context, startTime));

	}

	/**
	 * Loads bundle data; getMyBundle passes the session id as bundleId. Commplatform$50 gets the
	 * listener and start time.
	 */
	void loadSubBundle(final String bundleId, final CallbackListener listener) {
		RecordDataUtil.reportData(appContext, null, "/tpf/i/getSubBundle.action", null, null);

		final long startTime = System.currentTimeMillis();
		CommPlatformImpl.getInstance().getPkgList(bundleId, 
				SDKSharePreference.getInitAppID(appContext),
			new Commplatform$50(this, listener, startTime));
	}

	/**
	 * Stores a session with an expiry in hours and restarts its refresh. saveSession sets
	 * refreshExpires to half the lifetime, the next line sets it to the full lifetime, and
	 * startRefreshSession halves it again when it starts a thread, so "2" ends at 3,600,000 ms. If
	 * a thread is already held, the full 7,200,000 stays. A non-numeric expires throws
	 * NumberFormatException.
	 */
	void setSessionExpires(String session, String expires) {
		saveSession(session, Integer.parseInt(expires));
		refreshExpires = Integer.parseInt(expires) * SESSION_EXPIRES_UNIT;
		startRefreshSession();
	}

	/**
	 * Opens the forced-upgrade page and returns true when isDownloadFinish is true or the saved
	 * flag asks for it; otherwise returns false. Entry points call it with false and stop when it
	 * returns true. ForceUpgradeAdapter is installed after the start.
	 */
	boolean jumpToForceUpgrade(boolean isDownloadFinish) {
		Logger.d(logTag, "---------jumpToDynamicForceUpgrade begin---------");
		boolean isNeed = SDKSharePreference.getIsNeedDynamicForceUpgrade(appContext);
		Logger.d(logTag, "jumpToDynamicForceUpgrade isDynamicDownFinish = "
				+ isDownloadFinish + "isNeed = " + isNeed);
		if (isDownloadFinish || isNeed) {

			ForceUpgradeAdapter callback = new ForceUpgradeAdapter(this);

			Intent intent = new Intent();
			intent.setClass(appContext, ProxyActivity.class);

			intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			appContext.startActivity(intent);

			ForceUpgradeActivity.setForceUpgradeCallback(callback);
			return true;
		}
		Logger.d(logTag, "---------jumpToDynamicForceUpgrade end---------");
		return false;
	}

	/**
	 * Fills a PayResult from the keys present in the JSON. An empty or null string gives null. A
	 * parse error instead returns the model with whatever fields were set before the error.
	 */
	PayResult parsePayResultJson(String modInfo) {
		Logger.d(logTag, "parserPayResultJson: json = " + modInfo);
		if (StringUtil.isEmpty(modInfo)) {
			Logger.d(logTag, "json == null, return");
			return null;
		}
		PayResult model = new PayResult();
		try {
			JSONObject jsonObj = new JSONObject(modInfo);
			Logger.d(logTag, "Json2PayResultModel: begin");
			if (jsonObj.has("tradeStatus")) {
				model.setTradeStatus(jsonObj.getString("tradeStatus"));
			}
			if (jsonObj.has("uin")) {
				model.setUin(jsonObj.getString("uin"));
			}
			if (jsonObj.has("consumeStreamId")) {
				model.setConsumeStreamId(jsonObj
						.getString("consumeStreamId"));
			}
			if (jsonObj.has("chargeAmount")) {
				model.setChargeAmount(jsonObj.getDouble("chargeAmount"));
				
			}
			if (jsonObj.has("chargeAmountIncVAT")) {
				model
						.setChargeAmountIncVAT(jsonObj
								.getDouble("chargeAmountIncVAT"));
			}
			if (jsonObj.has("chargeAmountExclVAT")) {
				model
						.setChargeAmountExclVAT(jsonObj
								.getDouble("chargeAmountExclVAT"));
			}
			if (jsonObj.has("currency")) {
				model.setCurrency(jsonObj.getString("currency"));
			}
			if (jsonObj.has("country")) {
				model.setCountry(jsonObj.getString("country"));
			}
			if (jsonObj.has("share")) {
				model.setShare(jsonObj.getDouble("share"));
			}
			if (jsonObj.has("payChannel")) {
				model.setPayChannel(jsonObj.getString("payChannel"));
			}
			if (jsonObj.has("note")) {
				model.setNote(jsonObj.getString("note"));
			}
			Logger.d(logTag, "Json2PayResultModel: end");
		} catch (JSONException e) {
			Logger.e(logTag, "parserPayResultJson | Exception = " + e.getMessage());
		}

		return model;
	}

	/**
	 * SIM serial from the telephony service; the result is "" only when the context or the service
	 * is null. The platform call itself may return null, for example with no SIM.
	 */
	private String getIccid(Context context) {
		Logger.d(logTag, "getIccid");
		if (null != context) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != tm) {
				return tm.getSimSerialNumber();
			}

		}
		return "";
	}

	/**
	 * Login through the loginWithHwidSdk route. The checks run as force upgrade (-1), null
	 * listener (report only), no network (-1 with a toast), then the lock: a locked call reports a
	 * failure but does not call the listener. Before init, subscribeApplication acts as a gate,
	 * and a negative code ends with -1 and "initial error" without releasing the lock; otherwise
	 * loginHiGameWithSDK2 continues.
	 */
	private void loginWithHWID2(final Context context, final CallbackListener listener) {
		Logger.d(logTag, "loginWithHWID() start");

		if (null == appContext) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);
			listener.callback(-1, null);
		} else {
			if (null == listener) {
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);
				return;
			}

			if (!PlatformTools.isInternetConnected(context)) {
				Logger.d(logTag, "loginWithHWID() | no network");

				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);

				PlatformTools.showToast(appContext, 1);
				listener.callback(-1, null);
				return;
			}

			initConfig(appContext);

			if (operationLocked) {
				Logger.d(logTag, "loginWithHWID() | operationLocked return");
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);
			} else {
				operationLocked = true;
				Logger.d(logTag, "loginWithHWID() | operationLock");

				// Before init, subscribeApplication acts as the gate; only a negative code stops
				// the login.
				if (!SDKSharePreference.getIsInit(context)) {
					subscribeApplication(new CallbackListener() {

						@Override
						public void callback(int resultCode, Object data) {
							if (resultCode < 0) {
								listener.callback(-1, "initial error");
								return;
							}

							loginHiGameWithSDK2(listener);
						}
					});
				} else {
					loginHiGameWithSDK2(listener);
				}
			}

		}
	}

	final void purchaseOrder(final Context context, final CallbackListener listener,
			final MiscCallbackListener.OnPayProcessListener listener2, final CreatePayResultModel order, 
			final ExtPaymentData extPaymentData, final String orderId, final String payCode) {
		// Runs doMMPay with the same failure handling as doPay, posting Commplatform$85 on a
		// throw.
		try {
			doMMPay(context, listener, listener2, order, 
					extPaymentData, orderId, payCode);
		} catch (Throwable e) {
			Logger.e(logTag, "purchase order | e = " + e.getMessage());
			
			operationLocked = false;
			sendRptPayResultReq("901", orderId, context);
			insertAndSendRecord("999", orderId);
			PlatformTools.showToast(context, 3);
			getTempActivity(context).runOnUiThread(
					new Commplatform$85(this, listener, listener2));
		}
	}

	/**
	 * Reuses a saved session for account type 4 when it is non-empty and not yet expired. With
	 * isAutoRefreshEnabled the session is validated with the server. Without it, as after
	 * LoginService, the login is answered locally with a LoginInfo built from preferences. Any
	 * other case starts a fresh partner login.
	 */
	void loginHiGameWithSDK2(final CallbackListener listener) {
		Logger.d(logTag, "loginHiGameWithSDK() start");

		int accountType = SDKSharePreference.getLoginAccountType(appContext);
		long expires = SDKSharePreference.getExpiresTime(appContext);
		String session = SDKSharePreference.getSessionID(appContext);
		String authToken = SDKSharePreference.getOAuthToken(appContext);
		int isVip = SDKSharePreference.getIsVip(appContext);
		Logger.d(logTag, "isVip = " + isVip);
		int vipType = SDKSharePreference.getVipType(appContext);
		Logger.d(logTag, "vipType = " + vipType);
		String vipPackgeName = SDKSharePreference.getVipPackageName(appContext);
		Logger.d(logTag, "vipPackgeName = " + vipPackgeName);
		
		String accountName = SDKSharePreference.getHwidSdkLoginAccountName(appContext);
		SafeLog.printSafeLog(logTag,
				"loginHiGameWithSDK() | loginAccountType = " + accountType
						+ " , expiresTime = ******** , token = ******** , authToken = ******** , accountName = *****", FilterMode.STRING);

		// 会话未过期时直接使用已保存的会话
		if (accountType == 4 && System.currentTimeMillis() < expires
				&& !StringUtil.isEmpty(session)) {
			// isAutoRefreshEnabled comes from ClientLogin4HiGame's needAuth value, or false after
			// LoginService.
			if (isAutoRefreshEnabled) {
				validateToken(session, authToken, listener);
			} else {
				operationLocked = false;
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "success", 0);
				DataReportUtils.setAccountType("3rd:HW");
				// 标示更新为新的session的过期时间
				setSessionExpires(session, String.valueOf(SDKSharePreference.getSessionExpires(appContext)));
				// The expiry is read after setSessionExpires, so LoginInfo carries the expiry just
				// pushed forward: with 2 stored hours it becomes now plus 7,200,000 ms.
				LoginInfo loginInfo = new LoginInfo();
				loginInfo.setUserId(SDKSharePreference.getLoginAccount(appContext));
				loginInfo.setToken(session);
				loginInfo.setExpires(SDKSharePreference.getExpiresTime(appContext));
				loginInfo.setAccount(accountName);
				loginInfo.setVipStatus(isVip);
				loginInfo.setVipType(vipType);
				loginInfo.setVipPkgName(vipPackgeName);
				listener.callback(0, loginInfo);
			}
		} else {	
			// An expired or missing session, or any other account type, goes to a full partner
			// login.
			loginWithHwidSdk(listener);
		}
	}

	/**
	 * Same table as dispatchErrorCode.
	 */
	private void handleLoginErrorCode(final CallbackListener listener, int code) {
		if (code == 20602) {
			listener.callback(-19032, null);
		} else if (code == 9993
				|| code == 9994
				|| code == 9995) {
			listener.callback(-18003, null);
		} else if (code == 9999) {
			listener.callback(-1, null);
		} else {
			listener.callback(-10, null);
		}
	}

	/**
	 * PayResultInfo form of the order result. Count, goods id and name, and description are
	 * copied. Success is true only for status 1, with code 0; status 3 gives -4004, and the others
	 * give -18003. A non-zero operResultCode calls nothing.
	 */
	void handlePayResult2(final CallbackListener listener, CheckPayResultModel model) {
		if (model.operResultCode == 0) {
			PayResultInfo payResult = new PayResultInfo();
			payResult.setOrderSerial(model.orderInfo.orderID);
			payResult.setGoodsCount(model.orderInfo.count);
			payResult.setGoodsId(model.orderInfo.goodsID);
			payResult.setGoodsName(model.orderInfo.goodsName);
			payResult.setPayDescription(model.orderInfo.desc);

			if (model.orderInfo.orderStatus == 1) {
				payResult.setSuccess(true);
				listener.callback(0, payResult);
			} else if (model.orderInfo.orderStatus == 2) {
				payResult.setSuccess(false);
				listener.callback(-18003, payResult);
			} else if (model.orderInfo.orderStatus == 3) {
				payResult.setSuccess(false);
				listener.callback(-4004, payResult);
			} else {
				payResult.setSuccess(false);
				listener.callback(-18003, payResult);
			}
		}

	}

	/**
	 * getMyGift passes the session id as status; Commplatform$52 gets the listener and start time.
	 */
	void queryGiftList(final String status, final CallbackListener listener) {
		RecordDataUtil.reportData(appContext, null, "/tpf/i/getSubGiftList.action", null, null);

		final long startTime = System.currentTimeMillis();
		CommPlatformImpl.getInstance().getMyGift(status, 
				new Commplatform$52(this, listener, startTime));
	}

	/**
	 * Key that checkAppSubscription matches against the saved check-subscribe value: auth account,
	 * then device id, then init app id, joined directly, so "a" + "d" + "p" gives "adp". A null
	 * device id is joined as the text "null".
	 */
	String buildDeviceKey(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return SDKSharePreference.getAuthAccount(context)
				+ tm.getDeviceId()
				+ SDKSharePreference.getInitAppID(context);
	}

	/**
	 * 调用咪咕支付下单，出现异常时按支付失败处理
	 */
	final void doBilling(final Context context, final CallbackListener listener,
			final MiscCallbackListener.OnPayProcessListener listener2, final CreatePayResultModel order, 
			final ExtPaymentData extPaymentData, final String orderId, final String payCode) {
		// Any Throwable from doMiguPay is handled as in doPay: the lock is released, 901 reported,
		// 999 recorded, a toast shown, and Commplatform$90 posted on the UI thread.
		try {
			doMiguPay(context, listener, listener2, order, 
					extPaymentData, orderId, payCode);
		} catch (Throwable e) {
			Logger.e(logTag, "GameInterface.doBilling | e = " + e.getMessage());

			operationLocked = false;
			sendRptPayResultReq("901", orderId, context);
			insertAndSendRecord("999", orderId);
			PlatformTools.showToast(context, 3);
			getTempActivity(context).runOnUiThread(
					new Commplatform$90(this, listener, listener2));

		}

	}

	/**
	 * Starts the partner login through invokeAPI 7 on the "hwidsdk" channel, with appContext as
	 * the activity value.
	 */
	void loginWithHwidSdk(final CallbackListener listener) {
		Map params = new HashMap();
		params.put("gamesdk_activity", appContext);

		
		getfacadeSdk(appContext).invokeAPI(7, "hwidsdk", params, new Commplatform$75(this, listener));
	}

	/**
	 * UI-thread host for result posts: the static activity when set, otherwise the context cast to
	 * Activity, which throws ClassCastException if it is not one.
	 */
	final Activity getTempActivity(Context context) {
		Activity returnActivity = null;
		if (null != activity) {
			returnActivity = activity;
		} else {
			Logger.d(logTag, "getTempActivity:mActivity is null");
			returnActivity = (Activity) context;
		}

		return returnActivity;
	}

	private void doMiguPay(final Context context, final CallbackListener listener,
			final MiscCallbackListener.OnPayProcessListener listener2, final CreatePayResultModel order, 
			final ExtPaymentData extPaymentData, final String orderId, final String payCode) {
		Logger.d(logTag, "DoMiguPay begin");

		Map params = new HashMap();
		params.put("gamesdk_activity", context);
		params.put("direct_pay_params", payCode);

		// Partner channel "migu" through invokeAPI 2, with payCode as the direct pay parameters;
		// Commplatform$88 gets the rest.
		getfacadeSdk(appContext).invokeAPI(2, "migu", params, new Commplatform$88(this, context, listener, listener2, order, extPaymentData, orderId));
		Logger.d(logTag, "DoMiguPay end");
	}

	/**
	 * Makes sure the config, headers and static activity are ready before a request. The context
	 * must be an Activity when no static activity is set yet, since it is cast and kept.
	 */
	private void initConfig(final Context context) {
		Logger.d(logTag, "getPortalONEHttpsAddr ServerUrl.getPortalONEHttpsAddr()="
				+ ServerUrl.getPortalONEHttpsAddr());
		// A portal address of nine characters or fewer is treated as not loaded, so both config
		// files are loaded.
		if (ServerUrl.getPortalONEHttpsAddr().length() <= 9) {
			Logger.d(logTag, "getPortalONEHttpsAddr length <=9");
			SDKConfig.getInstance().loadSystemConfig(context);
			SDKChannelConfig.getInstance().loadSystemConfig(context);
		}
		
		// Headers are built only while the device identifier header is still empty, so in effect
		// once.
		try {
			if (HttpHeadConfig.getX_hw_dev_identifier().equals("")) {
				initHttpHeadConfig(context);
			}
		} catch (UnsupportedEncodingException e) {
			Logger.e(logTag, "getPortalONEHttpsAddr | initHttpHeadConfig, e = " + e.getMessage());
		}

		Logger.d(logTag, "mActivity = " + activity);
		// The first context seen becomes the static activity and is registered with PlatformUtils
		// under program 4.
		if (null == activity) {
			activity = (Activity) context;
			PlatformUtils.getInstance().setProgram(
					activity,
					4);
		}

	}

	/**
	 * The single instance is created when the class loads.
	 */
	public static Commplatform getInstance() {
		return instance;
	}

	/**
	 * @return the context
	 */
	public static Context getmContext() {
		return appContext;
	}

	/**
	 * 在主线程执行任务
	 * After init: the third-party SDKs start on the main thread (Commplatform$3).
	 */
	final void postMainTask() {
		Logger.d(logTag, "postMainTask | run");
		getTempActivity(appContext).runOnUiThread(new Commplatform$3(this));
	}

	/**
	 * 查询数据库下载需要预下载的广告图片
	 */
	final void checkAndDownloadAds() {

		// 联网方式
		int NetworkType = NetworkUtils.getNetworkType(appContext);
		// Images are fetched only on network type 1, which the log calls Wi-Fi; the fetch covers
		// the rows not yet downloaded.
		if (NetworkType != 1) {// 当不是WIFI时
			Logger.d(logTag, "checkAndDownload NetworkType != wifi");
		} else {
			Logger.d(logTag, "checkAndDownload NetworkType = wifi");
			ArrayList<AdShowModel> models = AdPicTableAdapter
					.queryNoDownload(appContext);
			Logger.d(logTag, "checkAndDownload  models.size=" + models.size());
			for (AdShowModel adPicModel : models) {
				downloadAdPic(adPicModel);
			}
		}
	}

	/**
	 * 生成随机数
	 */
	private byte[] generateRandomBytes() {

		// 48 bytes from SHA1PRNG. If the algorithm is not available, the array is returned as
		// allocated.
		byte[] bytes = new byte[48];

		try {
			SecureRandom secureRnd = SecureRandom.getInstance("SHA1PRNG");
			secureRnd.nextBytes(bytes);
		} catch (NoSuchAlgorithmException e) {
			Logger.e(logTag, "getSecurityRandom | NoSuchAlgorithmException, e = " + e.getMessage());
		}

		return bytes;
	}

    /**
     * Static SDK version: the channel config's value, loading that config once if it is empty,
     * otherwise SDKConfig's value, loading SDKConfig once if needed.
     */
    static String getStaticSdkVersion() {
        if (StringUtil.isEmpty(SDKChannelConfig.getInstance().getCurrentSdkStaticVersion())) {
            SDKChannelConfig.getInstance().loadSystemConfig(appContext);
        }
        String curStaticVer;
        if (!StringUtil.isEmpty(SDKChannelConfig.getInstance().getCurrentSdkStaticVersion())) {
            curStaticVer = SDKChannelConfig.getInstance().getCurrentSdkStaticVersion();
        } else {
            if (StringUtil.isEmpty(SDKConfig.getInstance().getSdkStaticVersion())) {
                SDKConfig.getInstance().loadSystemConfig(appContext);
            }
            curStaticVer = SDKConfig.getInstance().getSdkStaticVersion();
        }
        return curStaticVer;
    }

    /**
     * 刷新session.
     */
    final void refreshSession2() {
        Logger.d("NdCommplatform", "---------refreshSession begin---------");
        sessionId = SDKSharePreference.getSessionID(appContext);
        long expiresTime = SDKSharePreference.getExpiresTime(appContext);
        // This condition amounts to a non-empty session that has not expired; such a session is
        // renewed through SessionRefreshAdapter. Any other case clears the session preferences and
        // memory but, unlike expireSession, leaves the login status as it is.
        if (!sessionId.equals("") && (sessionId.equals("") || System.currentTimeMillis() < expiresTime)) {
            Logger.d("NdCommplatform", "refreshSession  do");
            CommPlatformImpl.getInstance().refreshSession(sessionId, new SessionRefreshAdapter(this));
        } else {
            Logger.d("NdCommplatform", "refreshSession  unExpiresSession");
            SDKSharePreference.setSessionID(appContext, "");
            SDKSharePreference.setSessionExpires(appContext, 0);
            SDKSharePreference.setExpiresTime(appContext, 0L);
            sessionId = "";
        }
        Logger.d("NdCommplatform", "---------refreshSession end---------");
    }

    /**
     * 初始化SessionId
     */
    private void expireSession() {
        // Clears the stored session, expiry and login status, and the in-memory session. Callers
        // use it when a session is stale or before a new login.
        Logger.d("NdCommplatform", "unExpiresSession ");
        SDKSharePreference.setSessionID(appContext, "");
        SDKSharePreference.setSessionExpires(appContext, 0);
        SDKSharePreference.setExpiresTime(appContext, 0L);
        SDKSharePreference.setLoginStatus(appContext, LoginStatus.NotLogin.toString());
        sessionId = "";
    }

    /**
     * 对于非账号登陆而言，session失效当做logout处理.
     */
    final void expireSessionIfNotAccount() {
        // Only sessions not from an account login are dropped here, and the listener is told; an
        // account login keeps its session.
        Logger.d("NdCommplatform", "initRefreshinvalidSession");
        LoginStatus loginStatus = getLoginStatus();
        if (loginStatus != LoginStatus.AccountLogin) {
            SDKSharePreference.setSessionID(appContext, "");
            SDKSharePreference.setSessionExpires(appContext, 0);
            SDKSharePreference.setExpiresTime(appContext, 0L);
            SDKSharePreference.setLoginStatus(appContext, LoginStatus.NotLogin.toString());
            if (sessionInvalidListener != null) {
                sessionInvalidListener.onSessionInvalid();
            }
            sessionId = "";
        }
    }

    /**
     * 设置上下文.
     */
    public static void setmContext(final Context ctx) {
        // A null context is ignored.
        if (ctx != null) {
            appContext = ctx;
            Logger.d("NdCommplatform", "setmContext");
        }
    }

    /**
     * 失效的SessionId处理.
     *
     */
    final void handleInvalidSession() {
        Logger.d("NdCommplatform", "refreshinvalidSession");
        // With the counter reset to 0, the first three reports only increment it, and the fourth
        // clears the session, tells the listener and stops refreshing. The counter is not reset
        // after clearing, so later reports clear again at once.
        if (loginRetryCount < 3) {
            loginRetryCount++;
        } else {
            SDKSharePreference.setSessionID(appContext, "");
            SDKSharePreference.setSessionExpires(appContext, 0);
            SDKSharePreference.setExpiresTime(appContext, 0L);
            SDKSharePreference.setLoginStatus(appContext, LoginStatus.NotLogin.toString());
            if (sessionInvalidListener != null) {
                sessionInvalidListener.onSessionInvalid();
            }
            sessionId = "";
            stopRefreshSession();
        }
    }

    /**
     * 登出.
     */
    private void logoutSession() {
        // When a key hash and store package are set and this is not a client login, only the
        // in-memory session is dropped and no logout request is sent. Otherwise the session is
        // logged out on the server first.
        if (sessionId.equals("")) {
            sessionId = SDKSharePreference.getSessionID(appContext);
        }
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "logout", "success", 0L);
        if (!StringUtil.isEmpty(SDKChannelConfig.getInstance().getKeyHash()) || !StringUtil.isEmpty(SDKChannelConfig.getInstance().getHWIDKHash())) {
            if (!StringUtil.isEmpty(SDKChannelConfig.getInstance().getStorePackageName()) && !WebviewActivity.isClientLogin) {
                sessionId = "";
                return;
            }
        }
        CommPlatformImpl.getInstance().logout(sessionId);
        sessionId = "";
    }

    /**
     * 获取货币代码
     */
    final String getCurrencyCode() {
        // Currency of the user's country, taken from the saved country, else country.txt on the SD
        // card, else SDKConfig's country, else the SDK resources' locale. Currency.getInstance
        // throws IllegalArgumentException for a code that is not a supported ISO 3166 country, and
        // returns null for a country with no currency, which becomes "". "DE" gives "EUR".
        String money = "";
        String country = SDKSharePreference.getCountryAcronym(appContext);
        if (StringUtil.isEmpty(country)) {
            country = FileUtils.readCountryFromSD("country.txt");
        }
        if (StringUtil.isEmpty(country)) {
            country = SDKConfig.getInstance().getCountry();
        }
        if (StringUtil.isEmpty(country)) {
            country = getSdkResources().getResources().getConfiguration().locale.getCountry();
        }
        Currency money2 = Currency.getInstance(new Locale("en", country));
        if (money2 == null) {
            money = "";
        } else {
            money = money2.getCurrencyCode();
            SafeLog.printSafeLog(logTag, "getCurrencyCode | currencyCode= " + money, FilterMode.STRING);
        }
        return money;
    }

    /**
     * 获取SIM卡状态.
     *
     * @see android.telephony.TelephonyManager#getSimState()
     */
    private int getSimState2() {
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Every other SIM state maps to 0.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            Logger.d("NdCommplatform", "getSimState = 1");
            return 1;
        } else {
            Logger.d("NdCommplatform", "getSimState = 0");
            return 0;
        }
    }

    /**
     * 开始刷新线程.
     */
    final void startRefreshSession() {
        // Starts the refresh thread once. When no thread is held and refreshExpires is non-zero,
        // the retry counter resets, refreshExpires is halved (7,200,000 becomes 3,600,000) and the
        // thread starts. Each start halves the value again, so starts after stopRefreshSession
        // keep shortening it unless saveSession or setSessionExpires sets it first.
        Logger.d("NdCommplatform", "startRefreshSession");
        isLoginCheckDone = true;
        if (refreshThread == null && refreshExpires != 0L) {
            Logger.d("NdCommplatform", "startRefreshSession");
            loginRetryCount = 0;
            refreshExpires /= 2;
            refreshThread = new Commplatform$RefreshThread(this);
            refreshThread.start();
            Logger.d("NdCommplatform", (new StringBuilder("startRefreshSession refreshExpires = ")).append(refreshExpires).toString());
        }
    }

    /**
     * 停止刷新线程.
     *
     */
    private void stopRefreshSession() {
        // The reference is dropped even when the thread has already ended, so the next
        // startRefreshSession can create a new one.
        Logger.d("NdCommplatform", "stopRefreshSession");
        isLoginCheckDone = false;
        if (refreshThread != null && refreshThread.isAlive()) {
            Logger.d("NdCommplatform", "stopRefreshSession do");
            refreshThread.interrupt();
        }
        refreshThread = null;
    }

    /**
     * 开始timer刷新定时器.
     */
    final void startTimer() {
        // Sends the stored operation statistics, clears the table, and starts the periodic sender
        // once.
        Logger.i("NdCommplatform", "startTimer begin");
        // The table is cleared right after the send is issued, whatever its outcome.
        sendActiveRecordRequests();
        ActiveRecordTableAdapter.clearActiveRecord(appContext);
        // The timer is created only while timerTask is null; destroy resets it, so a later init
        // can create it again.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                public void run() {
                    Logger.i("NdCommplatform", "timerTask | run begin");
                    sendActiveRecordRequests();
                    Logger.i("NdCommplatform", "timerTask | run end");
                }
            };
            timer = new Timer();
            // First run after 6,000 ms, then every retryIntervalMillis.
            timer.schedule(timerTask, 6000L, retryIntervalMillis);
        }
        Logger.i("NdCommplatform", "startTimer end");
    }

    //进入游戏SDK接口
    @Override
    public void ClientInit(int type, AppInfo app, String country, CallbackListener listener) {

        // Client init entry for a game. A missing AppInfo or context gives -13 with -5. The
        // country is saved before it is checked, so an empty value is still written and then
        // answered with -5 and -5. Log folders go under gamesdk/loggers/<package>/ on external
        // storage.
        if(app == null || app.ctx == null){
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
            listener.callback(-13, -5);
            return ;
        }

        SDKSharePreference.setCountryAcronym(app.ctx, country);

        String packageName = PlatformTools.getPackageName(app.getCtx());

        String logCommonDir = Environment.getExternalStorageDirectory().getPath() + "/gamesdk/loggers/";

        if(!StringUtil.isEmpty(packageName)) {
            logCommonDir = logCommonDir + packageName + "/";
        }
        Logger.setLogCommonDir(logCommonDir);

        String logCVoipDir = Environment.getExternalStorageDirectory().getPath() + "/gamesdk/loggers/";
        if(!StringUtil.isEmpty(packageName)) {
            logCVoipDir = logCVoipDir + packageName + "/";
        }
        Logger.setLogVoipDir(logCVoipDir);

        Logger.setLogCatable(true);
        Logger.i(logTag, "---------ClientInit begin---------");

        if (StringUtil.isEmpty(SDKSharePreference.getLoginAccount(app.ctx))) {
            DataReportUtils.setAccountType("visitor");
        }

        if (StringUtil.isEmpty(country)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
            listener.callback(-5, -5);
            return;
        }
        Init(type, app, listener);
        Logger.i(logTag, "---------ClientInit end---------");
    }

    /**
     * Client login. After the guards, a non-type-1 account drops its session and the lock is
     * taken. Before init, subscribeApplication gates the call: code 1 unlocks and runs ClientLogin
     * again from the start, and anything else ends with -1. Both login types continue with
     * loginNormal and clientType 1, with WebviewActivity.isClientLogin set. A locked call answers
     * -1.
     */
    @Override
    public void ClientLogin(Context context, MiscCallbackListener.OnLoginProcessListener listener){
        Logger.i(logTag, "---------ClientLogin begin---------");

        if (appContext == null) {
            appContext = context;
        }

        if (jumpToForceUpgrade(false)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
            listener.finishLoginProcess(-1);
            return;
        }
        if (listener == null) {
            return;
        }

        if (!PlatformTools.isInternetConnected(appContext)) {
            Logger.d(logTag, "ClientLogin | no network");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
            PlatformTools.showToast(appContext, 1);
            listener.finishLoginProcess(-1);
            return;
        }

        // Only account type 1 keeps its saved session.
        int loginType = SDKSharePreference.getLoginAccountType(context);
        if (loginType != 1){
            expireSession();
        }
        Logger.d(logTag, "ClientLogin | loginType = " + loginType);
        if (sessionId.equals("")) {
            sessionId = SDKSharePreference.getSessionID(context);
        }
        initConfig(appContext);
        if (operationLocked) {
            Logger.d(logTag, "ClientLogin | operationLocked return");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
            listener.finishLoginProcess(-1);
            return;
        }
        operationLocked = true;
        Logger.d(logTag, "ClientLogin | operationLock");
        boolean isInit = SDKSharePreference.getIsInit(context);
        // Before init the call returns at once, and the outcome comes through the gate's callback.
        if (!isInit) {
            subscribeApplication(new CallbackListener() {

                public void callback(int code, Object obj) {
                    if (code == 1) {
                        operationLocked = false;
                        ClientLogin(context, listener);
                        return;
                    } else {
                        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
                        operationLocked = false;
                        listener.finishLoginProcess(-1);
                        return;
                    }
                }
            });
            return;
        }
        WebviewActivity.isClientLogin = true;
        if (loginType == 0) {
            Logger.d(logTag, "loginType == 0");
            loginNormal(context, 1, listener);
        } else {
            Logger.d(logTag, "loginType == 1");
            loginNormal(context, 1, listener);
        }

        Logger.i(logTag, "---------ClientLogin end---------");
    }

    @Override
    public void ClientLogin4HiGame(Context context, Bundle bundle, MiscCallbackListener.OnClientLoginProcessListener listener) {
        Logger.i(logTag, "---------ClientLogin4HiGame begin---------");
        if (appContext == null) {
            appContext = context;
        }
        // needAuth in the bundle, default true, decides whether loginHiGameWithSDK2 validates a
        // saved session. A null bundle leaves the setting as it was.
        if(bundle != null){
            isAutoRefreshEnabled = bundle.getBoolean(ClientLogin4HiGameEnum.needAuth.name(), true);
        }

        WebviewActivity.isClientLogin = true;
        int loginModel = SDKSharePreference.getLoginMode(context);
        Logger.d("NdCommplatform", "LoginService() | loginMode = " + loginModel);
        // Login mode 2, saved from the init reply, uses loginWithHWID2; every other mode uses
        // ClientLogin. Both wrap the listener.
        if (loginModel == 2) {
            loginWithHWID2(context, new Commplatform$95(this, listener));
        } else {
            ClientLogin(context, new Commplatform$96(this, listener));
            Logger.i(logTag, "---------ClientLogin4HiGame end---------");
        }
    }

    /**
     * 用户注册.
     */
    @Override
    public int GuestRegist(Context context, String name,
                           MiscCallbackListener.OnLoginProcessListener listener) {
        return 0;
    }

    /**
     * Init started from native code. isJniCallInit blocks a second call until jniInitCallback
     * clears it, and it stays set when this method returns early on a config, header or network
     * failure. The app's APK is copied under files/gamesdk, classes.dex is extracted, the configs
     * and headers load, and saveDbCode3 sends the request on a new thread.
     */
    @Override
    public void Init() {
        Logger.i(logTag, "Init | isJniCallInit = " + isJniCallInit);
        if(StringUtil.isEmpty(SDKSharePreference.getLoginAccount(appContext))) {
            DataReportUtils.setAccountType("visitor");
        }
        if (isJniCallInit) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
            return;
        }
        isJniCallInit = true;
        String appPath = (new File(appContext.getFilesDir(), "gamesdk")).getPath();
        File appFileFile = new File(appPath);
        if (!appFileFile.exists() || !appFileFile.isDirectory()) {
            Logger.d("NdCommplatform", (new StringBuilder("Init, mkDirs:")).append(appFileFile.mkdirs()).toString());
        }
        String apkPath = (new StringBuilder(String.valueOf(appPath))).append("/").append(apkName).toString();
        String strSourceDir = appContext.getApplicationInfo().sourceDir;
        Logger.d("NdCommplatform", (new StringBuilder("jniCallInit apkPath = ")).append(strSourceDir).toString());
        File srcApkFile = new File(strSourceDir);
        File dstApkFile = new File(apkPath);
        FileUtils.copyFile(srcApkFile, dstApkFile);
        String soPath = (new StringBuilder(String.valueOf(appPath))).append("/classes.dex").toString();
        FileUtils.zipSoFileFromApk("classes.dex", soPath, SdkUtils.getSDKFilePath());
        // A failed SDKConfig load ends init; a failed channel config load is only logged.
        if (appContext != null && -1 == SDKConfig.getInstance().loadSystemConfig(appContext)){
            Logger.d("NdCommplatform", "jniCallInit loadSystemConfig fail");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
            return;
        }
        if (appContext != null && -1 == SDKChannelConfig.getInstance().loadSystemConfig(appContext)) {
            Logger.d("NdCommplatform", "jniCallInit loadChannelConfig fail");
        }
        try {
            initHttpHeadConfig(appContext);
        }
        catch (UnsupportedEncodingException e) {
            Logger.e("NdCommplatform", (new StringBuilder("jniCallInit | initHttpHeadConfig, exception = ")).append(e.getMessage()).toString());
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
            return;
        }
        if (!PlatformTools.isInternetConnected(appContext)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
            PlatformTools.showToast(appContext, 1);
            Logger.d("NdCommplatform", "jniCallInit NO Network");
            return;
        }
        InitModel initModel = initModel(appContext);
        Logger.d("NdCommplatform", (new StringBuilder("Current SDK dynamic version = ")).append(getSDKVersion()).append(" static version = ").append(getStaticSdkVersion()).append(" sdkType = ").append(SDKChannelConfig.getInstance().getAppType()).toString());
        String url = (new StringBuilder(String.valueOf(ServerUrl.getPortalONEHttpsAddr()))).append("/tpf/i/init.action").toString();
        Logger.i("NdCommplatform", (new StringBuilder("jniCallInit url = ")).append(url).toString());
        String head = HttpHeadConfig.getHead();
        String model = initModel.toXML();
        SafeLog.printSafeLog("NdCommplatform", (new StringBuilder("jniCallInit model = ")).append(model).toString(), FilterMode.XML);
        // The init request goes through the same native call innerinit uses; its reply comes back
        // through initCallbackSuccess / initCallbackFailure.
        (new Thread() {

            public void run() {
                JniUtilsWrapper.saveDbCode3(url, model, head, apkPath, soPath);
            }
        }).start();
    }

    /**
     * 激活程序
     */
    @Override
    public void Init(int type, AppInfo context, CallbackListener listener) {
        // Sets the log folders, then runs init with the AppInfo context cast to Activity;
        // Commplatform$2 turns the init result into listener calls.
        String packageName = PlatformTools.getPackageName(context.getCtx());
        String logCommonDir = Environment.getExternalStorageDirectory().getPath() +
                "/gamesdk/loggers/";
        if(!StringUtil.isEmpty(packageName)) {
            logCommonDir = logCommonDir + packageName + "/";
        }
        Logger.setLogCommonDir(logCommonDir);

        String logCVoipDir = Environment.getExternalStorageDirectory().getPath() +
                "/gamesdk/loggers/";
        if(!StringUtil.isEmpty(packageName)) {
            logCVoipDir = logCVoipDir + packageName + "/";
        }
        Logger.setLogVoipDir(logCVoipDir);

        Logger.setLogCatable(true);
        Logger.i(logTag, "---------Init begin---------");
        init((Activity) context.ctx, context, new Commplatform$2(this, listener));
        Logger.i(logTag, "---------Init end---------");
    }

    /**
     * 激活程序(游戏端调用.如果使用SDK壳编译为游戏apk的SDK,调用本接口后,程序将跳转到SDK默认Acitivity,执行游戏激活流程.
     */
    @Override
    public void InitGameShell(int type,
                              AppInfo context, final CallbackListener listener) {
        Context oriContext = context.ctx;
        Logger.i("NdCommplatform", "InitGameShell start");
        // The callback is installed before the page starts. 0x10000 is FLAG_ACTIVITY_NO_ANIMATION.
        GameShellLoadingActivity.setNdCommCallback(new Commplatform$4(this, listener, oriContext));
        Logger.d("NdCommplatform", "InitGameShell start GameShellLoadingActivity");
        Intent intent = new Intent();
        intent.setClass(oriContext, ProxyActivity.class);
        intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.GameShellLoadingActivity");
        intent.addFlags(0x10000);
        oriContext.startActivity(intent);

    }

    /**
     * 通过登入厅登入
     *
     */
    @Override
    @SuppressLint("NewApi")
    public void Login(final Context context, final MiscCallbackListener.OnLoginProcessListener listener) {

        // Portal login. Same guards and init gate as ClientLogin, but a locked call reports a
        // failure without calling the listener, isClientLogin is cleared, and loginNormal runs
        // with clientType 0, the page route.
        Logger.d("NdCommplatform", "---------Login begin---------");
        if (appContext == null) {
            appContext = context;
        }
        if (jumpToForceUpgrade(false)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
            listener.finishLoginProcess(-1);
            return;
        }
        if (listener == null) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
            return;
        }

        if (!PlatformTools.isInternetConnected(appContext)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
            PlatformTools.showToast(appContext, 1);
            listener.finishLoginProcess(-1);
            return;
        }

        int loginType = SDKSharePreference.getLoginAccountType(context);
        if (loginType != 1){
            expireSession();
        }
        Logger.d("NdCommplatform", (new StringBuilder("login  loginType = ")).append(loginType).toString());
        if (sessionId.equals("")) {
            sessionId = SDKSharePreference.getSessionID(context);
        }
        initConfig(appContext);
        if (operationLocked) {
            Logger.d("NdCommplatform", "operationLocked return");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
            return;
        }
        operationLocked = true;
        Logger.d("NdCommplatform", "operationLock");
        boolean isInit = SDKSharePreference.getIsInit(context);
        if (!isInit) {
            subscribeApplication(new CallbackListener() {

                public void callback(int code, Object obj) {
                    if (code == 1) {
                        operationLocked = false;
                        Login(context, listener);
                        return;
                    } else {
                        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
                        operationLocked = false;
                        listener.finishLoginProcess(-1);
                        return;
                    }
                }
            });
            return;
        }
        WebviewActivity.isClientLogin = false;
        loginNormal(context, 0, listener);
        Logger.d("NdCommplatform", "---------Login end---------");

    }

    /**
     * 免登入调用获取sessionid
     */
    @Override
    public void LoginService(Context context,
                             final CallbackListener listener) {
        // Turning auto refresh off makes loginHiGameWithSDK2 answer a valid saved session locally
        // instead of validating it.
        Logger.d("NdCommplatform", "LoginService() start");
        isAutoRefreshEnabled = false;
        loginWithHWID2(context, listener);

    }

    /**
     * 退出登入.
     */
    @Override
    public void Logout(int type, Context context) {

        // Logs out. The order matters: the partner logout and logoutSession run first, and
        // logoutSession reloads the session from preferences when the cached one is empty and
        // sends the server logout before expireSession clears it. Then the account preferences are
        // cleared, the refresh thread stopped, web cookies removed and the call reported. Before
        // init, or under force upgrade, only a failure is reported.
        Logger.d("NdCommplatform", "---------Logout begin---------");
        if (appContext == null) {
            appContext = context;
        }
        if(jumpToForceUpgrade(false)){
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "logout", "fail", 0L);
            return;
        }

        boolean isInit = SDKSharePreference.getIsInit(context);
        if (!isInit) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "logout", "fail", 0L);
            return;
        }
        initConfig(appContext);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gamesdk_activity", appContext);
        // invokeAPI 5 with no callback, for the partner logout.
        getfacadeSdk(context).invokeAPI(5, "facebook", params, null);
        logoutSession();
        Logger.d("NdCommplatform", "logout onClick do");
        stopRefreshAuthTimer();
        SDKSharePreference.setLoginStatus(appContext, LoginStatus.NotLogin.toString());
        expireSession();
        SDKSharePreference.setLoginAccount(context,"");
        SDKSharePreference.setAutoLoginAccount(context,"");
        SDKSharePreference.setPhoneNumber(context,"");
        SDKSharePreference.setOAuthToken(context,"");
        SDKSharePreference.setHWIDSDKLoginUserID(context,"");
        SDKSharePreference.setAuthAccount(context,"");
        SDKSharePreference.setHwidSdkLoginAccountName(context,"");
        stopRefreshSession();
        // On older platforms CookieSyncManager has to be created before CookieManager is used.
        // removeAllCookie then clears the stored web cookies.
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        RecordDataUtil.reportData(appContext, null, "/tpf/i/logoutToken.action", null, null);
        Logger.d("NdCommplatform", "---------Logout end---------");

    }

    /**
     * Looks up a pay result by trade number, after the force upgrade, null listener and network
     * checks. With init done, the order is queried through queryPayResult; before init,
     * subscribeApplication runs first as a gate.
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
        if (sessionId.equals("")) {
            sessionId = SDKSharePreference.getSessionID(context);
        }
        // An empty trade number or a null context gives -5.
        if (tradeNo == null || "".equals(tradeNo) || null == context) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0);
            listener.callback(-5, null);
        } else {
            Logger.d(logTag, "ndSearchPayResultInfo do");
            if (!SDKSharePreference.getIsInit(context)) {
                subscribeApplication(new CallbackListener() {

                    @Override
                    public void callback(int statusCode, Object data) {
                        RecordDataExUtils.recordNumber1(appContext, getIccid(appContext),
                                tradeNo, "", "");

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
     * Unlike other entry points, this replaces appContext unconditionally, then maps true to flag
     * 1 and false to 0.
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
     * Synchronous pay. With pay mode 1 and a provider id from init, the order is created directly
     * under the lock; otherwise innerPay opens the pay page with type 0 and Commplatform$26. Force
     * upgrade answers -18003.
     */
    public int UniPay(BuyInfo info, Context context, MiscCallbackListener.OnPayProcessListener listener) {
        Logger.i(logTag, "---------UniPay begin---------");
        if (appContext == null) {
            appContext = context;
        }

        if (jumpToForceUpgrade(false)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPay", "fail", 0);
            listener.finishPayProcess(-18003);
            return -1;
        }

        RecordDataUtil.reportData(appContext, null, "/tpf/i/pay.action", null, null);
        String providerId = SDKSharePreference.getProvideId(context);
        int payMode = SDKSharePreference.getPayMode(context);
        int result;

        // On this route a locked call returns -1 without calling the listener.
        if (payMode == 1 && !StringUtil.isEmpty(providerId)) {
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
            result = innerPay(info, context, listener, 0, new Commplatform$26(this, startTime, info, context, listener));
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

        // reportData2, not reportData, records this call.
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
            // The listener and context are stored under the trade number before either route; the
            // first entry for a trade number stays.
            registerCallback(pay.getTradeNo(), listener);
            putPayContextMap(pay.getTradeNo(), context);
            String providerId = SDKSharePreference.getProvideId(context);
            int payMode = SDKSharePreference.getPayMode(context);
            RecordDataExUtils.recordNumber1(appContext, getIccid(context), pay.getTradeNo(),
                    String.valueOf(payMode), providerId);

            // Pay mode 1 with a provider id skips the page and creates the order directly.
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
                // The app id comes from initNdApp when it has one, else from preferences.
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

                try {
                    if (!StringUtil.isEmpty(pay.getProductId())) {
                        urlBuffer.append("&goodsID=").append(
                                URLEncoder.encode(pay.getProductId(), "utf-8"));
                    }
                    if (!StringUtil.isEmpty(pay.getSubject())) {
                        urlBuffer.append("&goodsName=")
                                .append(URLEncoder.encode(pay.getSubject(), "utf-8"));
                    }
                    // amount is appended as a raw number. The optional text fields around it are
                    // added only when non-empty and are URL-encoded as UTF-8, so "a&b" becomes
                    // "a%26b".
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
                // A payConfirm of -1 leaves the parameter out.
                if (payConfirm != -1) {
                    urlBuffer.append("&payConfirm=").append(payConfirm);
                }

                // 支付方式
                if (payMode != 1 && !StringUtil.isEmpty(providerId)) {
                    // payMode and providerID are sent only when a provider is set and the mode is
                    // not 1.
                    urlBuffer.append("&payMode=").append(payMode);
                    urlBuffer.append("&providerID=").append(providerId);
                }

                Bundle args = new Bundle();
                args.putString("url", urlBuffer.toString());
                args.putBoolean("isPay", true);
                args.putString("orderid", pay.getTradeNo());
                args.putBoolean("ispayrecord", true);

                intent.putExtras(args);
                intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.WebviewActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The callback is set before the activity starts, so it is in place when the page
                // reports a result.
                WebviewActivity.setNdCommCallback(new Commplatform$61(this, startTime, pay, context, listener));

                appContext.startActivity(intent);
            }
            Logger.d(logTag, "---------UniPayExt end---------");
            return 0;
        }
    }

    /**
     * Checks or renews the app's auth subscription. -7 means no network and -1 means not
     * initialised. With a saved expiry, the server time from the last init reply, or the device
     * time when there is none, is compared with it: earlier answers 0 and 0, otherwise the auth
     * page opens, and both return 0. Without one, a SIM that is not ready opens the page and
     * returns -1, a known phone number sends authSubExt, and an unknown number opens the page.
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
        // The expiry text is converted before the empty check; an empty or null value skips the
        // comparison.
        String expireTime = SDKSharePreference.getAuthSubExpireTime(context);
        final long expireTimeMillis = TimeTools.UTCTime2Millis(expireTime);
        Logger.d(logTag, "authSub expireTime=" + expireTime + "expireTimeMillis="
                + expireTimeMillis);
        if (null != expireTime && !expireTime.equals("")) {
            long serverTimeMillis;
            // An empty serverTime counts as missing.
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
        final int state = getSimState2();
        if (state == 0) {
            openAuthSubExtPage(context, listener);
            return authcode;
        }

        // A known number is saved and sets the user type header to "2" before the request.
        final String phoneNumber = PlatformTools.getSimCardNumber(context);
        SafeLog.printSafeLog(logTag, "phoneNumber=" + phoneNumber, FilterMode.STRING);
        if (!phoneNumber.equals("")) {
            Logger.d(logTag, "has get simCardNumber");
            SDKSharePreference.setPhoneNumber(context, phoneNumber);
            HttpHeadConfig.setUserType("2");
            String channelKey = SDKSharePreference.getInitAppID(context);
            CommPlatformImpl.getInstance().authSubExt(channelKey, state,
                    new Commplatform$39(this, context, listener, startTime));
        } else {// 获取不到手机号码
            Logger.d(logTag, "not get simCardNumber");
            SDKSharePreference.setPhoneNumber(context, "");
            // App type 2 with shell type "2" uses the page; the other configurations used SMS
            // authorization, which is left out (sendAuthSubSMS), so they open the page too.
            if (SDKChannelConfig.getInstance().getAppType() == 2 &&
                    "2".equals(SDKChannelConfig.getInstance().getShellType())) {
                openAuthSubExtPage(context, listener);
            } else {
                openAuthSubExtPage(context, listener);
            }
        }

        return 0;
    }

    /**
     * Buys the app through the subscription page. The project id must be configured, else -5, and
     * the lock guards the flow; before init, subscribeApplication acts as a gate first.
     */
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
        // The session is reloaded here every time, not only when empty.
        sessionId = SDKSharePreference.getSessionID(appContext);
        initConfig(appContext);

        if (SDKConfig.getInstance().getProjectID() == null
                || SDKConfig.getInstance().getProjectID().equals("")) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0);
            listener.callback(-1, -10);
            return -5;
        }
        // A locked call returns -1 without calling the listener.
        if (operationLocked) {
            Logger.d(logTag, "operationLocked return");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "buyApp", "fail", 0);
            return result;
        } else {
            operationLocked = true;
            Logger.d(logTag, "operationLock");
            if (!SDKSharePreference.getIsInit(context)) {
                subscribeApplication(new CallbackListener() {
                    @Override
                    public void callback(int statusCode, Object data) {
                        if (statusCode == 0) {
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
                return 0;
            } else {
                subscribeApplication(listener);
            }
        }
        Logger.d(logTag, "---------buyApp end---------");
        return 0;
    }

    /**
     * Checks the app subscription. A saved check value counts only when it equals buildDeviceKey:
     * an account login then answers 0 and 0, or asks the server through authSubscribe2 on a
     * mismatch; other users need a saved auth account and a match, else -1 with -28004. With no
     * saved value, only an account login may ask the server; others get -1 with -28004 and a
     * return of -11.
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
        if (checksubscribe2.equals("")) {
            if (getLoginStatus() != LoginStatus.AccountLogin) {
                DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription",
                        "fail", 0);
                listener.callback(-1, -28004);
                return -11;
            }

            authSubscribe2(appContext, sessionId, listener);
        } else {
            if (getLoginStatus() == LoginStatus.AccountLogin) {
                if (checksubscribe2.equals(buildDeviceKey(appContext))) {
                    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkAppSubscription",
                            "success", 0);
                    listener.callback(0, 0);
                } else {
                    authSubscribe2(appContext, sessionId, listener);
                }

            } else {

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

        // Before init the listener gets -1 with false at once, and subscribeApplication is then
        // started as a gate.
        if (!SDKSharePreference.getIsInit(context)) {
            listener.callback(-1, false);

            subscribeApplication(new CallbackListener() {

                @Override
                public void callback(int statusCode, Object data) {
                    RecordDataExUtils.recordNumber1(appContext, getIccid(appContext),
                            tradeNo, "", "");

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

	// 检查版本

	public void checkVersion(String versionCode, String packageName, Activity activity) {
		// Sends a version check for one package. The activity must be non-null and init done;
		// Commplatform$37 gets the activity and start time.
		if (appContext == null) {
			appContext = activity;
		}
		boolean jumpProcess = jumpToForceUpgrade(false);
		if (jumpProcess) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"checkVersion", "fail", 0L);
			return;
		}

		RecordDataUtil.reportData(appContext, null, "/tpf/i/checkVersion.action", null, null);

		long startTime = System.currentTimeMillis();
		if (!PlatformTools.isInternetConnected(activity)) {
			Logger.d(logTag, "getVirtualBalance no net");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"checkVersion", "fail", 0L);
			PlatformTools.showToast(activity, 1);
			return;
		}

		if (activity == null || !SDKSharePreference.getIsInit(activity)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"checkVersion", "fail", 0L);
			return;
		}

		initConfig(activity);
		VersionModel version = new VersionModel();
		version.appID = SDKSharePreference.getInitAppID(appContext);
		version.versionCode = versionCode;
		version.packageName = packageName;
		CheckVersionModel param = new CheckVersionModel();
		param.vesionVector.addElement(version);
		CommPlatformImpl.getInstance().checkVersion(param,
				new Commplatform$37(this, activity, startTime));
	}

	/**
	 * Removes the stored context for an order, if any. deletePayExtMap and deletePayMap do the
	 * same for the other two maps, each under its own map's lock.
	 */
	public void deletePayContextMap(String transactionID){
		synchronized(payContextMap){
			if (payContextMap.containsKey(transactionID)) {
				payContextMap.remove(transactionID);
			}
		}	
	}

	public void deletePayExtMap(String transactionID){
		synchronized(payExtCallbackMap){
			if (payExtCallbackMap.containsKey(transactionID)) {
				payExtCallbackMap.remove(transactionID);
			}
		}	
	}

	public void deletePayMap(String transactionID) {
		synchronized(listenerMap){
			if (listenerMap.containsKey(transactionID)) {
				listenerMap.remove(transactionID);
			}
		}
	}

	/**
	 * Shuts the SDK down for this process. It marks the user logged out and not initialised,
	 * unregisters the network receiver while appContext is still set, drops the static activity
	 * and context, stops the refresh thread and the active-record and record-data timers, and
	 * destroys CommPlatformImpl. Afterwards, calls that test the init flag fail until init runs
	 * again.
	 */
	public void destroy() {
		Logger.d(logTag, "---------destroy begin---------");

		SDKSharePreference.setLoginStatus(appContext,
				LoginStatus.NotLogin.toString());

		SDKSharePreference.setIsInit(appContext, false);

		RecordDataUtil.reportData(appContext, null, "Commplatform.destory", null,
				null);

		// Unregistering needs appContext, so it comes before appContext is set to null below.
		if (networkChangeReceiver != null) {
			appContext.getApplicationContext().unregisterReceiver(
					networkChangeReceiver);
			networkChangeReceiver = null;
		}

		activity = null;

		appContext = null;
		stopRefreshSession();
		if (timer != null) {
			timer.cancel();
			timerTask = null;
			timer = null;
		}
		if (exitTimer != null) {
			exitTimer.cancel();
			exitTimerTask = null;
			exitTimer = null;
		}
		CommPlatformImpl.getInstance().destroy();

		DataReportUtils.submitInterfaceEvent("gameSDKAPI",
				"destroy", "success", 0L);
		Logger.d(logTag, "---------destroy end---------");

	}

	// 移动MM支付
	public void doMMPay(final Context activity, CallbackListener callback, MiscCallbackListener.OnPayProcessListener payListener,
			CreatePayResultModel createOrderResult, ExtPaymentData ext,
			String transactionID, String directPayParams) {
		// Partner channel "ydmm" through invokeAPI 2, passing the order id as well as the pay
		// parameters; Commplatform$86 gets the rest.
		Logger.d(logTag, "doMMPay begin");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gamesdk_activity", activity);
		params.put("direct_pay_params", directPayParams);
		params.put("direct_pay_orderid", transactionID);
		getfacadeSdk(appContext).invokeAPI(2, "ydmm",
				params, new Commplatform$86(this, activity, 
						callback, payListener, createOrderResult, ext,
						transactionID));
		Logger.d(logTag, "doMMPay end");

	}

	// 设置
	public int enterSetting(SetEnum type, final Context activity) {
		// Opens a settings page by type: recharge, recharge records or consume records. A user
		// without an account login gets the login page first. The return value reflects only the
		// login status after the call: 0 for an account login, -11 otherwise, even when a page
		// opened.
		if (appContext == null) {
			appContext = activity;
		}
		boolean jumpProcess = jumpToForceUpgrade(false);
		if (jumpProcess) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"enterSetting", "fail", 0L);
			return -1;
		}
		RecordDataUtil.reportData(appContext, null,
				"Commplatform.enterSetting " + type.name(), null, null);

		initConfig(appContext);
		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "ndEnterSetting NO Network");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"enterSetting", "fail", 0L);
			PlatformTools.showToast(activity, 1);

			return -11;
		}

		if (appContext == null || !SDKSharePreference.getIsInit(appContext)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"enterSetting", "fail", 0L);
			return -11;
		}

		if (type == SetEnum.RECHARGE) {

			if (getLoginStatus() != LoginStatus.AccountLogin) {
				Logger.d(logTag, "RECHARGE not logined");
				PlatformTools.showToast(activity, 2);
				startLoginWebview(0, true, new Commplatform$38(this));
			} else {
				Logger.d(logTag, "RECHARGE logined");
				if (sessionId.equals("")) {
					sessionId = SDKSharePreference.getSessionID(activity);
				}
				Intent intent = new Intent();
				intent.setClass(activity, ProxyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				StringBuffer url = new StringBuffer();
				url.append(ServerUrl.getPortalONEHttpsAddr()).append(
						"/tpf/i/recharge.action");
				url.append("?token=").append(sessionId);
				url.append("&authToken=").append(
						JniUtilsWrapper
								.getAuthToken(PlatformTools
										.getJniDbDir(appContext)));
				url.append("&appID=").append(
						SDKSharePreference.getInitAppID(appContext));
				SafeLog.printSafeLog(logTag, "RECHARGE url = " + url.toString(),
						FilterMode.URL_QUERY_STR);
				intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.WebviewActivity");
				Bundle bundle = new Bundle();
				bundle.putString("url", url.toString());
				bundle.putBoolean("isPay", true);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				// 将充值回调清空
				WebviewActivity.setNdCommCallback(null);
			}
		} else if (type == SetEnum.RECHARGE_RECORDS) {
			if (getLoginStatus() != LoginStatus.AccountLogin) {
				promptLoginAndRetry(activity, 1);
			} else {
				openConsumptionRecords(activity, 1);
			}
		} else if (type == SetEnum.CONSUME_RECORDS) {
			if (getLoginStatus() != LoginStatus.AccountLogin) {
				promptLoginAndRetry(activity, 2);
			} else {
				openConsumptionRecords(activity, 2);
			}
		}

		DataReportUtils.submitInterfaceEvent("gameSDKAPI",
				"enterSetting", "success", 0L);

		if (SDKSharePreference.getPreferencesLoginStatus(appContext).equals(
				LoginStatus.AccountLogin.toString())) {
			return 0;
		} else {
			return -11;
		}
	}

	// 设置
	public int enterUserSetting(int prefer, Context activity) {
		// Reports the call before appContext may have been filled from the argument. The result is
		// 0 only for an account login and -11 otherwise, though once init is done the settings
		// page opens in both cases.
		RecordDataUtil.reportData(appContext, null,
				"Commplatform.enterUserSetting", null, null);

		if (appContext == null) {
			appContext = activity;
		}

		initConfig(appContext);

		if (appContext == null || !SDKSharePreference.getIsInit(appContext)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"enterUserSetting", "fail", 0L);
			return -11;
		}

		Intent intent = new Intent();
		intent.setClass(activity, ProxyActivity.class);
		intent.putExtra("extra.class",
				"com.sdk.commplatform.dynamic.android.ui.UserSettingActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);

		if (SDKSharePreference.getPreferencesLoginStatus(appContext).equals(
				LoginStatus.AccountLogin.toString())) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"enterUserSetting", "success", 0L);
			return 0;
		} else {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"enterUserSetting", "fail", 0L);
			return -11;
		}

	}

	public int enterUserSetting(Context activity) {
		// Opens the user center. Returns -7 without network, -1 before init, and -17 when no phone
		// number is saved, which serves as the logged-in test here.
		int ret = 0;
		Logger.i(logTag, "---------enterUserCenter begin---------");
		if (appContext == null) {
			appContext = activity;
		}

		boolean jumpProcess = jumpToForceUpgrade(false);
		if (jumpProcess) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"enterUserSetting", "fail", 0L);
			return -1;
		}

		if (!PlatformTools.isInternetConnected(appContext)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"enterUserSetting", "fail", 0L);
			PlatformTools.showToast(activity, 1);
			ret = -7;
		} else if (!SDKSharePreference.getIsInit(activity)) {
			Logger.d(logTag, "enterUserCenter | failed, not init");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"enterUserSetting", "fail", 0L);
			ret = -1;
		} else if (StringUtil.isEmpty(SDKSharePreference
				.getPhoneNumber(activity))) {
			Logger.d(logTag, "enterUserCenter | failed, not login");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"enterUserSetting", "fail", 0L);
			ret = -17;
		} else {
			Intent intent = new Intent();
			intent.setClass(appContext, ProxyActivity.class);
			intent.putExtra("extra.class",
					"com.sdk.commplatform.dynamic.android.ui.UserCenterActivity");
			appContext.startActivity(intent);
			ret = 0;
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"enterUserSetting", "success", 0L);
			Logger.i(logTag, "---------enterUserCenter end---------");
		}

		return ret;
	}

	// FB登录
	public void fbLogin(Context activity, String openId, String accessToken,
			ClientLoginCallback mCallback) {
		// Client login with an external open id and access token, using pinType 4 and clientType
		// 3. getSessionId supplies the token and gives "" before init or while logged out.
		if (StringUtil.isEmpty(openId) || StringUtil.isEmpty(accessToken)) {
			if (mCallback != null) {
				DataReportUtils.submitInterfaceEvent("gameSDKAPI",
						"login", "fail", 0L);
				mCallback.clientLoginFail(-5);
			}
			return;
		}

		initConfig(activity);

		ClientLoginModel loginModel = new ClientLoginModel();
		loginModel.token = getSessionId();
		loginModel.pinType = 4;
		loginModel.secinfo = accessToken;
		loginModel.clientType = 3;
		loginModel.appID = SDKSharePreference.getInitAppID(activity);
		loginModel.versionCode = PlatformTools.getPackageVersionName(activity);
		loginModel.externalUID = openId;

		loginModel.model = Build.MODEL;
		loginModel.imei = this.imei;

		CommPlatformImpl.getInstance().clientLogin(loginModel, mCallback);
	}

	// 游戏退出或恢复
	public void gameResumeOrExit(Context activity, CallbackListener Resume,
			CallbackListener exit) {
		// Shows exit ads or exits. With either listener null, nothing is called. Under force
		// upgrade, the resume listener gets 0. Without stored exit ads (type 2), the SDK is
		// destroyed and then the exit listener gets 0; with ads, ExitActivity gets both listeners.
		Logger.d(logTag, "---------gameResumeOrExit begin---------");
		if (appContext == null) {
			appContext = activity;
		}
		if (Resume == null || exit == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"gameResumeOrExit", "success", 0L);
			return;
		}

		boolean jumpProcess = jumpToForceUpgrade(false);
		if (jumpProcess) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"gameResumeOrExit", "success", 0L);
			Resume.callback(0, null);
			return;
		}

		RecordDataUtil.reportData(appContext, null, "Commplatform.exit", null,
				null);

		// 从本地数据库获取推广数据
		ArrayList pics = AdPicTableAdapter.queryByAdType(
				appContext, 2);
		if (pics == null || pics.isEmpty()) {
			Logger.d(logTag, "not get exit ads");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"gameResumeOrExit", "success", 0L);
			// destroy runs before the exit listener, so the SDK state is already cleared when the
			// game exits.
			destroy();
			exit.callback(0, null);
		} else {
			Logger.d(logTag, "get exit ads");
			Intent intent = new Intent();
			intent.setClass(appContext, ProxyActivity.class);
			intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.ExitActivity");
			Bundle bundle = new Bundle();
			bundle.putString("gstorePackageName",
					SDKSharePreference.getGstorePackageName(appContext));
			intent.putExtras(bundle);
			appContext.startActivity(intent);
			ExitActivity.setExitListener(exit);
			ExitActivity.setResumeListener(Resume);
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"gameResumeOrExit", "success", 0L);
			Logger.d(logTag, "---------gameResumeOrExit end---------");
		}

	}

	/**
	 * @return 获取应用ID
	 */
	public int getAppId() {
		// -1 until init has run; otherwise the id set in innerinit.
		DataReportUtils.submitInterfaceEvent("gameSDKAPI",
				"getAppId", "success", 0L);
		if (initNdApp == null
				|| !SDKSharePreference.getIsInit(appContext)) {
			return -1;
		}

		return initNdApp.getAppId();
	}

	/**
	 * @return 获取应用名称
	 */
	public String getAppName() {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI",
				"getAppName", "success", 0L);

		if (!SDKSharePreference.getIsInit(appContext)) {
			return null;
		}

		return PlatformTools.getPackageName(appContext);
	}

	public int getBundleInfo(Context activity, final CallbackListener mCallback) {
		// Loads bundle info with the session and app id; Commplatform$46 gets the callback, start
		// time and context.
		Logger.d(logTag, "---------getBundleInfo begin---------");

		if (appContext == null) {
			appContext = activity;
		}

		boolean jumpProcess = jumpToForceUpgrade(false);
		if (jumpProcess) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getBundleInfo", "fail", 0L);
			mCallback.callback(-1, null);
			return -1;
		}

		RecordDataUtil.reportData(appContext, null, "/tpf/i/queryBundle.action",
				null, null);

		long startTime = System.currentTimeMillis();
		initConfig(appContext);
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}

		if (!PlatformTools.isInternetConnected(activity)) {
			Logger.d(logTag, "getBundleInfo NO Network");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getBundleInfo", "fail", 0L);
			PlatformTools.showToast(activity, 1);
			mCallback.callback(-1, null);
			return -1;
		}

		if (!SDKSharePreference.getIsInit(appContext)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getBundleInfo", "fail", 0L);
			mCallback.callback(-1, null);
			return -1;
		}

		CommPlatformImpl.getInstance().getPkgInfo(sessionId,
				SDKSharePreference.getInitAppID(appContext),
				new Commplatform$46(this,
						mCallback, startTime, activity));

		Logger.d(logTag, "---------getBundleInfo end---------");
		return 0;
	}

	// -------------------- 渠道 ------------------//
	/**
	 * @param mCallback
	 * Bundle中项目ID为projectId，渠道为channelId
	 */
	public void getChannelInfo(final Context context,
			final Bundle mCallback) {

		// Fills the caller's Bundle with projectId and channelId, loading both configs when the
		// project id is empty. The parameter named mCallback is this output Bundle.
		if (StringUtil.isEmpty(SDKConfig.getInstance().getProjectID())) {
			SDKConfig.getInstance().loadSystemConfig(context);
			SDKChannelConfig.getInstance()
					.loadSystemConfig(context);
		}

		mCallback.putString("projectId", SDKConfig.getInstance()
				.getProjectID());
		mCallback.putString("channelId",
				SDKChannelConfig.getInstance().getChannel());

		Logger.d(logTag, "getChannelInfo project id = "
				+ SDKConfig.getInstance().getProjectID());
		Logger.d(logTag,
				"getChannelInfo channel = "
						+ SDKChannelConfig.getInstance()
								.getChannel());

	}

	public Context getContext() {
		if (appContext == null) {

			Logger.d(logTag, "getContext mContext == null");
		}
		return appContext;
	}

	public String getDexPath() {
		if (dexPath == null) {
			Logger.d(logTag, "getDexPath mDexPath == null");
		}
		return dexPath;
	}

	// 获取礼包
	public int getGift(Context activity, final String giftId,
			final String key, final CallbackListener mCallback) {
		Logger.i(logTag, "---------getGift begin---------");
		if (appContext == null) {
			appContext = activity;
		}
		boolean jumpProcess = jumpToForceUpgrade(false);
		if (jumpProcess) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getGift", "fail", 0L);
			if (mCallback != null) {
				mCallback.callback(-1, null);
			}
			return -1;
		}
		if (mCallback == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getGift", "fail", 0L);
			return -5;// CallbackListener null
		} else if (StringUtil.isEmpty(giftId)
				|| TextUtils.isEmpty(key)) {
			// An empty giftId or key gives -5 through both the callback and the return value.
			Logger.d(logTag, "getGift | error param");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getGift", "fail", 0L);
			mCallback.callback(-5, null);
			return -5;
		}
		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "getGift | no network");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getGift", "fail", 0L);
			PlatformTools.showToast(activity, 1);
			mCallback.callback(-7, null);
			return -7;
		}

		if (!SDKSharePreference.getIsInit(activity)) {
			Logger.d(logTag, "getGift | no init");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getGift", "fail", 0L);
			mCallback.callback(-1, null);
			return -1;
		}
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}
		initConfig(appContext);
		Logger.d(logTag, "do getGift");
		CommPlatformImpl.getInstance().subGift(sessionId, key,
				new Commplatform$77(this, activity, mCallback));

		Logger.i(logTag, "---------getGift end---------");
		return 0;
	}

	// 礼包列表
	public int getGiftList(Context activity, final int useType,
			final String requsetNamespace, final int page, final int pageSize,
			final CallbackListener mCallback) {

		Logger.i(logTag, "---------getGiftList begin---------");
		if (appContext == null) {
			appContext = activity;
		}
		boolean jumpProcess = jumpToForceUpgrade(false);
		if (jumpProcess) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getGiftList", "fail", 0L);
			if (mCallback != null) {
				mCallback.callback(-1, null);
			}
			return -1;
		}
		if (mCallback == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getGiftList", "fail", 0L);
			return -5;// CallbackListener null
		} else if (page < 1) {
			// page must be 1 or more; pageSize is not checked.
			Logger.d(logTag, "getGiftList | error param");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getGiftList", "fail", 0L);
			mCallback.callback(-5, null);
			return -5;
		}
		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "getGiftList | no network");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getGiftList", "fail", 0L);
			PlatformTools.showToast(activity, 1);
			mCallback.callback(-7, null);
			return -7;
		}

		if (!SDKSharePreference.getIsInit(activity)) {
			Logger.d(logTag, "getGiftList | no init");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"getGiftList", "fail", 0L);
			mCallback.callback(-1, null);
			return -1;
		}
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}
		initConfig(appContext);
		Logger.d(logTag, "do getGiftList");
		String projectRequestNamespace;
		// A namespace is prefixed with the project id, so project "P1" and namespace "ns" send
		// "P1ns"; an empty namespace sends "".
		if (StringUtil.isEmpty(requsetNamespace)) {
			projectRequestNamespace = "";
		} else {
			projectRequestNamespace = SDKConfig.getInstance()
					.getProjectID() + requsetNamespace;
		}
		CommPlatformImpl.getInstance().getGiftList(sessionId, page,
				pageSize, useType, projectRequestNamespace,
				new Commplatform$76(this, activity,
						mCallback));

		Logger.i(logTag, "---------getGiftList end---------");
		return 0;
	}

	/**
	 * Maps the saved status string to a LoginStatus, with any unknown value counting as NotLogin.
	 * Each call also submits a report event, and many methods here call it.
	 */
	public LoginStatus getLoginStatus() {
		Logger.d("NdCommplatform", "getLoginStatus  mLoginStatus = " + SDKSharePreference.getPreferencesLoginStatus(appContext));
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getLoginStatus", "success", 0);
		if (SDKSharePreference.getPreferencesLoginStatus(appContext).equals(LoginStatus.AccountLogin.toString())) {
			return LoginStatus.AccountLogin;
		}
		else if(SDKSharePreference.getPreferencesLoginStatus(appContext).equals(LoginStatus.GuestLogin.toString())) {
			return LoginStatus.GuestLogin;
		} else {
			return LoginStatus.NotLogin;
		}
	}

	public String getLoginUin() {
		// null before init or while the status is NotLogin; otherwise the saved login account.
		String loginUin = null;
		if (!SDKSharePreference.getIsInit(appContext)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getLoginUin", "fail", 0);
		} else {
		  if(SDKSharePreference.getPreferencesLoginStatus(appContext).equals(LoginStatus.NotLogin.toString())) {
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getLoginUin", "fail", 0);
			} else {
				loginUin = SDKSharePreference.getLoginAccount(appContext);
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getLoginUin", "success", 0);
			}
		}
		return loginUin;
	}

	public int getMyBundle(Context cont, int arg1, final CallbackListener ndcallback) {
		// Lists the user's bundles. A user without an account login is sent to the login page, and
		// Commplatform$49 continues afterwards; otherwise loadSubBundle runs with the session.
		Logger.d(logTag, "---------getMyBundle begin---------");
		if (appContext == null)
			appContext = cont;
		if (jumpToForceUpgrade(false)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyBundle", "fail", 0);
			ndcallback.callback(-1, null);
			return -1;
		}
		if (cont == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyBundle", "fail", 0);
			ndcallback.callback(-5, null);
			return -5;
		}
		initConfig(appContext);
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}
		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "subscribePkg NO Network");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyBundle", "fail", 0);
			PlatformTools.showToast(cont, 1);
			ndcallback.callback(-1, null);
			return -1;
		}
		if (!SDKSharePreference.getIsInit(appContext)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyBundle", "fail", 0);
			ndcallback.callback(-1, null);
			return -1;
		}
		if (getLoginStatus() != LoginStatus.AccountLogin) {
			Logger.d(logTag, "getMyBundle not logined");
			PlatformTools.showToast(cont, 2);
			startLoginWebview(0, false, new Commplatform$49(this, ndcallback));
		} else {
			loadSubBundle(sessionId, ndcallback);
		}
		Logger.d(logTag, "---------getMyBundle end---------");
		return 0;
	}

	public int getMyGift(Context cont, int arg1, final CallbackListener ndcallback) {
		// Same flow as getMyBundle, for gifts, ending in queryGiftList or Commplatform$51.
		Logger.d(logTag, "---------getMyGift begin---------");
		if (appContext == null)
			appContext = cont;
		if (jumpToForceUpgrade(false)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGift", "fail", 0);
			ndcallback.callback(-5, null);
			return -1;
		}
		if (cont == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGift", "fail", 0);
			ndcallback.callback(-5, null);
			return -5;
		}
		initConfig(appContext);
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}
		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "subscribePkg NO Network");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGift", "fail", 0);
			PlatformTools.showToast(cont, 1);
			ndcallback.callback(-1, null);
			return -1;
		}
		if (!SDKSharePreference.getIsInit(appContext)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGift", "fail", 0);
			ndcallback.callback(-1, null);
			return -1;
		}
		if (getLoginStatus() != LoginStatus.AccountLogin) {
			Logger.d(logTag, "getMyGift not logined");
			PlatformTools.showToast(cont, 2);
			startLoginWebview(0, false, new Commplatform$51(this, ndcallback));
		} else {
			queryGiftList(sessionId, ndcallback);
		}
		Logger.d(logTag, "---------getMyGift end---------");
		return 0;
	}

	@Override
	public int getMyGifts(Context context, int start, int count, CallbackListener callback) {
		Logger.i(logTag, "---------getMyGifts begin---------");
		if (appContext == null)
			appContext = context;
		if (jumpToForceUpgrade(false)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail", 0);
			if (callback != null) {
				callback.callback(-1, null);
			}
			return -1;
		}

		if (callback == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail", 0);
			return -5;
		}

		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "getMyGifts | no network");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail", 0);
			PlatformTools.showToast(context, 1);
			callback.callback(-7, null);
			return -7;
		}

		if (!SDKSharePreference.getIsInit(context)) {
			Logger.d(logTag, "getMyGifts | no init");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail", 0);
			callback.callback(-1, null);
			return -1;
		}

		// A saved phone number is the logged-in test; its absence answers -17 without a report
		// event.
		String phoneNumber = SDKSharePreference.getPhoneNumber(context);
		if (StringUtil.isEmpty(phoneNumber)) {
			Logger.d(logTag, "getMyGifts | no login");
			callback.callback(-17, null);
			return -17;
		}

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}
		initConfig(appContext);
		Logger.d(logTag, "do getMyGifts");
		CommPlatformImpl.getInstance().getSubGiftList(sessionId, start, count, new Commplatform$78(this, context, callback));
		Logger.i(logTag, "---------getMyGifts end---------");
		return 0;
	}

	/**
	 * One-shot lookup: the listener is removed as it is returned, so a second call for the same
	 * key gives null. getPayMapCallback and getPayContextMap(String) work the same way.
	 */
	public CallbackListener getPayExtMapCallback(String key) {
		CallbackListener l = null;
		synchronized (payExtCallbackMap) {
			if (payExtCallbackMap.containsKey(key)) {
				l = (CallbackListener) payExtCallbackMap.get(key);
				payExtCallbackMap.remove(key);
			}
		}
		return l;
	}

	public MiscCallbackListener.OnPayProcessListener getPayMapCallback(String key) {
		MiscCallbackListener.OnPayProcessListener l = null;
		synchronized (listenerMap) {
			if (listenerMap.containsKey(key)) {
				l = (MiscCallbackListener.OnPayProcessListener) listenerMap.get(key);
				listenerMap.remove(key);
			}
		}
		return l;
	}

	public Context getPayContextMap(String key) {
		Context context = null;
		synchronized (payContextMap) {
			if (payContextMap.containsKey(key)) {
				context = (Context) payContextMap.get(key);
				payContextMap.remove(key);
			}
		}
		return context;
	}

	/**
	 * Returns the live map. The lock is held only for the return, so a caller that iterates the
	 * map must lock it itself.
	 */
	public HashMap<String, MiscCallbackListener.OnPayProcessListener> getPayMap() {
		synchronized (listenerMap) {
			return listenerMap;
		}
	}

	public HashMap<String, CallbackListener> getPayExtMap() {
		synchronized (payExtCallbackMap) {
			return payExtCallbackMap;
		}
	}

	public HashMap<String, Context> getPayContextMap() {

		synchronized (payContextMap) {
			return payContextMap;
		}
	}

	@Override
	public int getProfile(Context context, CallbackListener callbackListener) {
		Logger.i(logTag, "---------getProfile() begin---------");
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0);
			if(callbackListener != null) {
				callbackListener.callback(-1, null);
			}
			return -1;
		}

		if (callbackListener == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0);
			return -5;
		}

		if (!PlatformTools.isInternetConnected(appContext)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0);
			PlatformTools.showToast(context, 1);
			callbackListener.callback(-7, null);
			return -7;
		}

		if (!SDKSharePreference.getIsInit(context)) {
			Logger.d(logTag, "getProfile() | failed, not init");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0);
			callbackListener.callback(-1, null);
			return -1;
		}
		int loginAccountType = SDKSharePreference.getLoginAccountType(appContext);
		Logger.d(logTag, "getProfile() | loginAccountType = " + loginAccountType);
		// Account type 4 takes the profile from the partner SDK. Other users need a saved phone
		// number, else -17, and are queried by it.
		if(loginAccountType == 4) {
			getUserInfo(context, callbackListener);
			return 0;
		}

		String phoneNumber = SDKSharePreference.getPhoneNumber(context);
		if (StringUtil.isEmpty(phoneNumber)) {
			Logger.d(logTag, "getProfile() | failed, not login");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0);
			callbackListener.callback(-17, null);
			return -17;
		}

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}
		initConfig(appContext);
		Logger.d(logTag, "getProfile do");
		CommPlatformImpl.getInstance().queryUser(phoneNumber, sessionId, "", new Commplatform$66(this, context, callbackListener));
		Logger.i(logTag, "---------getProfile end---------");
		return 0;
	}

	/**
	 * Loads SDKConfig once while its version is still empty.
	 */
	public String getSDKVersion() {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getSDKVersion", "success", 0);
		if ("".equals(SDKConfig.getInstance().getSdkVersion())) {
			SDKConfig.getInstance().loadSystemConfig(appContext);
		}
		Logger.d(logTag, "SdkVersion:" + SDKConfig.getInstance().getSdkVersion() + ",SdkStaticVersion:"
				+ SDKConfig.getInstance().getSdkStaticVersion());
		return SDKConfig.getInstance().getSdkVersion();
	}

	public SdkResources getSdkResources() {
		if (sdkResources == null) {
			Logger.d(logTag, "getSdkResources mSdkResource == null");
		}
		return sdkResources;
	}

	public String getSessionId() {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getSessionId", "fail", 0);
		Logger.d(logTag, "getSessionId  hasSessionID = " + !sessionId.equals(""));
		// Returns "" before init or while logged out; otherwise the cached session, reloaded when
		// empty.
		if (!SDKSharePreference.getIsInit(appContext)) {
			return "";
		} else {
		  if(SDKSharePreference.getPreferencesLoginStatus(appContext).equals(LoginStatus.NotLogin.toString())) {
		    return "";
			} else {
		    if (sessionId.equals("")) {
			    sessionId = SDKSharePreference.getSessionID(appContext);
		    }
		    return sessionId;
		  }
		}
	}

	public int getSkuDetails(Context cont, final CallbackListener ndcallback) {
		// SKU details. Offline it answers from stored data. Online it queries with the app id,
		// session, saved country and cached timestamp, and Commplatform$60 answers.
		Logger.d(logTag, "---------getSkuDetails begin---------");
		if (appContext == null)
			appContext = cont;
		if (jumpToForceUpgrade(false)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getSkuDetails", "fail", 0);
			ndcallback.callback(-1, null);
			return -1;
		}
		if (ndcallback == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getSkuDetails", "fail", 0);
			return -5;
		}
		if (!PlatformTools.isInternetConnected(appContext)) {
			PlatformTools.showToast(cont, 1);
			// Offline, the result comes from getSkuDetails2 and no session or device
			// info is loaded.
			return getSkuDetails2(ndcallback);
		} else {
			if (sessionId.equals("")) {
				sessionId = SDKSharePreference.getSessionID(cont);
			}
			// skuTimeStamp is cached from the SKU timestamp preference only while empty. Once
			// non-empty it is reused for every later query.
			if (skuTimeStamp.equals("")) {
				skuTimeStamp = SDKSharePreference.getSkuTimeStamp(cont);
			}
			initConfig(appContext);
			Logger.d(logTag, "getSkuDetails do");
			CommPlatformImpl.getInstance().querySkuDetail(SDKSharePreference.getInitAppID(appContext), sessionId, SDKSharePreference.getCountry(appContext), skuTimeStamp, new Commplatform$60(this, ndcallback));
			Logger.d(logTag, "---------getSkuDetails end---------");
		}
		return 0;
	}

	public void getUserInfo(Context cont, final CallbackListener callback) {
		Logger.i(logTag, "---------getUserInfo() begin---------");
		// invokeAPI 8 on the "hwidsdk" channel, with appContext as the activity value;
		// Commplatform$67 gets the callback and context.
		Map args = new HashMap();
		args.put("gamesdk_activity", appContext);
		getfacadeSdk(appContext).invokeAPI(8, "hwidsdk", args, new Commplatform$67(this, callback, cont));
		Logger.i(logTag, "---------getUserInfo end---------");

	}

	public void getVirtualBalance(Context context, final CallbackListener ndcallback) {
		// Queries the game-coin balance with the cached session. Init is required, and
		// Commplatform$36 gets the callback, start time and context.
		Logger.d(logTag, "---------getVirtualBalance begin---------");
		if (appContext == null)
			appContext = context;

		if (jumpToForceUpgrade(false)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0);
			ndcallback.callback(-1, null);
			return;
		}
		RecordDataUtil.reportData(appContext, null, "/tpf/i/getGameCoinBalance.action", null, null);
		final long startTime = System.currentTimeMillis();

		initConfig(appContext);

		if (context == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0);
			ndcallback.callback(-1, null);
			return;
		}
		if (!PlatformTools.isInternetConnected(context)) {
			Logger.d(logTag, "getVirtualBalance no net");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0);
			PlatformTools.showToast(context, 1);
			ndcallback.callback(-1, null);
			return;
		}

		if (!SDKSharePreference.getIsInit(context)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0);
			ndcallback.callback(-1, null);
			return;
		}
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}
		Logger.d(logTag, "getVirtualBalance do");

		CommPlatformImpl.getInstance().getVirtualBalance(sessionId, new Commplatform$36(this, ndcallback, startTime, context));
		Logger.d(logTag, "---------getVirtualBalance end---------");
	}

	/**
	 * Created from the first context passed; later contexts are ignored while the facade exists.
	 */
	public PartnerSDKFacade getfacadeSdk(Context appContext2) {
		if (partnerSdkFacade == null) {
			partnerSdkFacade = PartnerSDKFacadeImpl.getInstance(appContext2);
		}
		return partnerSdkFacade;
	}

	/**
	 * Maps a partner pay code to the internal result code. 100001 and 100002 map to "901" without
	 * recording. Every other code is recorded as step 7, then 1030000, 1020000 and 1090003 map to
	 * "0"; 2008, 2026, 2027 and 2029 to "001"; 1030008 to "-1"; and the rest to "999" plus the
	 * code, so "1234" gives "9991234". handlePayResult then settles the order.
	 */
	public void handleMMResult(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener listener, CreatePayResultModel payResultModel, ExtPaymentData extData, String payCode, String resultCodeStr) {
		Logger.d(logTag, "handleMMResult start : code = " + resultCodeStr);
		String result = "";
		if ("100001".equals(resultCodeStr) || "100002".equals(resultCodeStr)) {
			result = "901";
		} else {
			RecordDataExUtils.recordNumber7(appContext, resultCodeStr, payCode);
			if ("1030000".equalsIgnoreCase(resultCodeStr) || "1020000".equalsIgnoreCase(resultCodeStr)
			    || "1090003".equalsIgnoreCase(resultCodeStr)) {
				result = "0";
			} else if ("2008".equalsIgnoreCase(resultCodeStr) || "2026".equalsIgnoreCase(resultCodeStr)
			    || "2027".equalsIgnoreCase(resultCodeStr) || "2029".equalsIgnoreCase(resultCodeStr)) {
				result = "001";
			} else if ("1030008".equalsIgnoreCase(resultCodeStr)) {
				result = "-1";
			} else {
				result = "999" + resultCodeStr;
			}
		}

		handlePayResult(context, callback, listener, payResultModel, result, resultCodeStr, extData, payCode);
		Logger.d(logTag, "handleMMResult end");
	}

	/**
	 * Same scheme with numeric codes: 1 maps to "0" unless errorCode is "10", 3 to "-1", 127 to
	 * "001", and anything else to "999" plus the code. Integer.parseInt throws on a non-numeric
	 * code other than the two 10000x values handled first.
	 */
	public void handleMiguResult(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener listener, CreatePayResultModel payResultModel, ExtPaymentData extData, String payCode, String resultCodeStr, String errorCode) {
		Logger.d(logTag, "handleMiguResult start : code = " + resultCodeStr);
		String result = "";
		if ("100001".equals(resultCodeStr) || "100002".equals(resultCodeStr)) {
			result = "901";
		} else {
			RecordDataExUtils.recordNumber7(appContext, resultCodeStr, payCode);
			int resultCode = Integer.parseInt(resultCodeStr);
			if (1 == resultCode) {
				// 支付成功时，errorCode 为 10 仍按失败处理
				result = String.valueOf(10).equals(errorCode) ? "999" + errorCode : "0";
			} else if (3 == resultCode) {
				result = "-1";
			} else if (127 == resultCode) {
				result = "001";
			} else {
				result = "999" + resultCodeStr;
			}
		}

		handlePayResult(context, callback, listener, payResultModel, result, String.valueOf(resultCodeStr), extData, payCode);
		Logger.d(logTag, "handleMiguResult end");
	}

	/**
	 * Same scheme with string codes: "000000" maps to "0", "3" to "-1", "03101" to "001", and the
	 * rest to "999" plus the code.
	 */
	public void handleWoResult(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener listener, CreatePayResultModel payResultModel, ExtPaymentData extData, String payCode, String resultCodeStr) {
		Logger.d(logTag, "handleWoResult start");
		String result = "";
		if ("100001".equals(resultCodeStr) || "100002".equals(resultCodeStr)) {
			result = "901";
		} else {
			RecordDataExUtils.recordNumber7(appContext, String.valueOf(resultCodeStr), payCode);
			// UniPaySDKProxy reports a paid order as 000000.
			if ("000000".equalsIgnoreCase(resultCodeStr)) {
				result = "0";
			} else if ("3".equalsIgnoreCase(resultCodeStr)) {
				result = "-1";
			} else if ("03101".equalsIgnoreCase(resultCodeStr)) {
				result = "001";
			} else {
				result = "999" + resultCodeStr;
			}
		}

		handlePayResult(context, callback, listener, payResultModel, result, String.valueOf(resultCodeStr), extData, payCode);
		Logger.d(logTag, "handleWoResult start");
	}

	public int init(final Activity activity, AppInfo appInfo, final OnInitCompleteListener listener) {
		Logger.i(logTag, "init in");
		// Returns 0 at once; the init outcome reaches the listener later.
		checkGlActivity(activity);

		if (initialized) {
			Logger.i(logTag, "this is a cocos2d platform!");

			activity.runOnUiThread(new Runnable() {
				public void run() {
					Commplatform.activity = activity;
					Commplatform.appContext = activity.getApplicationContext();
					innerinit(activity, appInfo, listener);
				}
			});

		} else {
			Logger.i(logTag, "this is not a cocos2d platform!");
			// Init continues only after EmptyActivity, hosted by ProxyActivity, calls back. The
			// activity it hands back is stored first; innerinit then runs with the caller's
			// activity, which it keeps as the static activity.
			Intent intent = new Intent();
			intent.setClass(activity, ProxyActivity.class);
			intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.permission.EmptyActivity");
			activity.startActivity(intent);

			EmptyActivity.setCallback(new GesdkCallback() {
				@Override
				public void callback(final Activity context) {
					Logger.i(logTag, "EmptyActivity callback onDestroy");
					Commplatform.activity = context;
					Commplatform.appContext = context.getApplicationContext();
					innerinit(activity, appInfo, listener);
				}
			});
		}

		Logger.i(logTag, "init out");
		return 0;
	}

	@Override
	public void initCallbackFailure(String paramString, int paramInt, String resultcode) {
		Logger.d(logTag, "initCallbackFailure result = " + paramString);
		Logger.d(logTag, "initCallbackFailure resultCode = " + resultcode);
		Logger.d(logTag, "initCallbackFailure respCode = " + paramInt);
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
		// The in-progress flag is cleared first, so a new init can start even when no activity is
		// available to report this failure.
		initInProgress = false;

		// With no static activity, appContext is used when it is an Activity; without either, the
		// failure is only logged.
		if (activity == null && appContext != null && appContext instanceof Activity) {
			activity = (Activity)appContext;
			Logger.d(logTag, "initCallbackSuccess mActivity = " + activity);
		}

		if (activity == null || appContext == null) {
			Logger.d(logTag, "mActivity = null");
			return ;
		}
		final String nCode = resultcode;
		activity.runOnUiThread(new Commplatform$6(this, nCode));
	}

	@Override
	public void initCallbackSuccess(String result, int respCode) {
		Logger.d(logTag, "initCallbackSuccess result = " + result);
		Logger.d(logTag, "initCallbackSuccess respCode = " + respCode);
		Logger.d(logTag, "initCallbackSuccess mContext == null ? " + (appContext == null));
		Logger.d(logTag, "initCallbackSuccess cb == null ? " + (initCompleteListener == null));
		initInProgress = false;

		if (activity == null && appContext != null && appContext instanceof Activity) {
			activity = (Activity)appContext;
			Logger.d(logTag, "initCallbackSuccess mActivity = " + activity);
		}

		Map configMap = new HashMap();
		configMap.put("app_key", SDKSharePreference.getAppKey(appContext));
		configMap.put("edata_app_key", SDKChannelConfig.getInstance().eDataAppKey);
		// Reporting is set up before the activity check, so it runs even when the result cannot be
		// delivered.
		DataReportUtils.initReport(activity != null ? activity : appContext, configMap);

		if (activity == null || appContext == null) {
			Logger.d(logTag, "mActivity or Context = null");
			return ;
		}

		final String finalResult = result;
		activity.runOnUiThread(new Commplatform$5(this, finalResult));

	}

	/**
	 * 静默初始化结果返回接口
	 */
	public void initSimpleCallbackFailure(String result, int flag, String msg) {
		Logger.d(logTag, "initSimpleCallbackFailure | result : " + result);
		initInProgress = false;
		if(null != initSimpleCallBack) {
			initSimpleCallBack.InitSimpleFailed();
		}
	}

	/**
	 * 静默初始化结果返回接口
	 */
	public void initSimpleCallbackSuccess(String result, int flag) {
		Logger.d(logTag, "initSimple  initSuccess | result : " + result);
		initInProgress = false;
		try {
			// On an encoding failure initResult keeps its earlier value, and the lines below read
			// it.
			initResult = JniGetInitResultAdapter.getInstance() .parseInitResult(null, result.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.e(logTag, "initSimpleCallbackSuccess | JniGetInitResultAdapter parse initxml, e = " + e.getMessage());
		}
		
		// Refresh Auth Token about after 1/4 expires auth time
        startRefreshAuthTimer(initResult.authTokenExpires * 60 * 1000 / 4);
        
        DataReportUtils.setChannel(HttpHeadConfig.getChannel());
		String networkType = NetworkUtils.getNetworkTypeName(appContext);
		DataReportUtils.setNetworkType(networkType);
		
		// The waiting callback runs before the preferences below are written, so code it calls
		// still sees the previous init flag, pay mode and provider id.
		if (null != initSimpleCallBack) {
			initSimpleCallBack.InitSimpleSuccess();

		}

		// 发送记录数据
		long endMils = System.currentTimeMillis();
		RecordDataUtil.reportData(appContext, null, "/tpf/i/init.action",
				String.valueOf(endMils-initRequestMillis), "0");
		// Pending records are sent, then the table is cleared right away, whatever the outcome.
		sendRecordDataRequests();
		
		RecordDataTableAdapter.delete(appContext);

		// 开启定时器,每隔一段时间发送数据
		startRecordDataTimer();

		saveSmsCodeList(initResult.smsCode);

		SDKSharePreference.setQueryInterval(appContext, initResult.queryIntervals);
		SDKSharePreference.setMaxQueryInterval(appContext, initResult.maxQueryInterVal);
		SDKSharePreference.setGstorePackageName(appContext, initResult.gstorePackageName);
		SDKSharePreference.setAutoLoginFailPolicy(appContext, initResult.autoLoginFailPolicy);
		SDKSharePreference.setIsInit(appContext, true);
		SDKSharePreference.setClientID(appContext, initResult.hostingInfo.clientID);
		SDKSharePreference.setSpID(appContext, initResult.hostingInfo.spId);
		SDKSharePreference.setSpPassword(appContext, initResult.hostingInfo.spPassword);
		SDKSharePreference.setHostingUrl(appContext, initResult.hostingInfo.hostingUrl);
		SDKSharePreference.setPayMode(appContext, initResult.payMode);
		SDKSharePreference.setProvideId(appContext, initResult.providerID);
		SDKSharePreference.setNonce(appContext, initResult.nonce);
		SDKSharePreference.setLoginMode(appContext, initResult.loginMode);
		SDKSharePreference.setppdMode(appContext, initResult.ppdMode);
		SDKSharePreference.setPayConfirm(appContext, initResult.payConfirm);
		String authToken = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(appContext));
		SafeLog.printSafeLog(logTag, "extime = " + authToken, FilterMode.STRING);
		HttpHeadConfig.setX_authToken(authToken);
		
    	// Stored ext SDK rows are replaced only when the reply has entries; the in-memory list is
    	// appended to, not cleared.
    	if(initResult.extSDKInfoList.size() > 0)
    	{
    		ExtSDKDataAdapter.delete(appContext);
    	}
    	for(int i = 0; i < initResult.extSDKInfoList.size(); ++i)
		{
			ExtSDKInfo extsdkinfo = (ExtSDKInfo) initResult.extSDKInfoList.elementAt(i);
			Logger.d(logTag, "save extsdkInfo info.providerid = " + extsdkinfo.providerId);
			Logger.d(logTag, "save extsdkInfo info.appid = " + extsdkinfo.appid);
			SafeLog.printSafeLog(logTag, "save extsdkInfo info.appSecret= " + extsdkinfo.appSecret, FilterMode.STRING);
			ExtSDKDataAdapter.insert(appContext, extsdkinfo);
			extSdkInfoList.add(extsdkinfo);
		}

		// Then the dynamic package, the session refresh and, for app type 1, the ads are handled.
		downloadDynamicApk(initResult);
        
        // Refresh session id
		refreshSession2();
		    
		// For app type 1, an unchanged ad timestamp only fetches images still pending; a changed
		// one is saved and the ads are rebuilt from the reply.
		if (SDKChannelConfig.getInstance().getAppType() == 1) {
			String adTms = SDKSharePreference.getADTimeStamp(appContext);
			if (adTms.equals(initResult.adTimeStamp)) {
				Logger.d(logTag, "initSimple adTimeStamp not update");
				checkAndDownloadAds();
			} else {
				Logger.d(logTag, "initSimple adTimeStamp update");
				SDKSharePreference.setADTimeStamp(appContext,
						initResult.adTimeStamp);
				processAds(initResult, networkType);
			}
		}
		
		// The active-record timer starts, and a new network receiver is registered with the
		// current network type name.
		startTimer();
		registerNetworkReceiver(networkType);
	}

	public void innerSubPremiumPkg(SubPremiumPkgModel subPremiumPkgModel, SubPremiumPkgCallback subPremiumPkgCb) {
		Logger.d(logTag, "innerSubPremiumPkg");
		CommPlatformImpl.getInstance().subPremiumPkgRequest(subPremiumPkgModel, subPremiumPkgCb);
	}

	/**
	 * Main init. Loads the native libraries, with a failure only logged, checks the arguments,
	 * resets the login, pay and init preferences, loads the configs, sets up the ext SDK jars, app
	 * ids and headers, builds the init request and sends it natively on a new thread. Returns -5
	 * for bad arguments or config, -1 without network or while an init is in progress, and 0 once
	 * the request has started; the result then comes through initCallbackSuccess or
	 * initCallbackFailure.
	 */
	public int innerinit(final Activity cxt, final AppInfo appInfo,	
			OnInitCompleteListener listener) {
		Logger.i(logTag, "init");
		try {
			Logger.i(logTag, "System.loadLibrary(statcore)");
			Logger.d(logTag, "Load nability test");
			System.loadLibrary("nability");
			System.loadLibrary("dbhelper");
			System.loadLibrary("statcore");

		} catch (UnsatisfiedLinkError e) {
			Logger.e(logTag, "Load so file failed.", e);
			Logger.d(logTag, "Load failed message = ", e.getMessage());
		}
		// A null activity or AppInfo calls the listener with 1, so the listener must not be null
		// here.
		if (null == cxt || null == appInfo) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
			listener.finishInitProcess(1);
			return -5;
		} else {
			DataReportUtils.setAppID(String.valueOf(appInfo.getAppId()));
			
			initCompleteListener = listener;		
			StringBuffer sb = new StringBuffer();
			sb.append("RAM(").append(MemoryUtils.getRamMemory(cxt))
					.append(");ROM(").append(MemoryUtils.getRomMemory(cxt))
					.append(");SD(").append(MemoryUtils.getSDCardMemory(cxt))
					.append(")");
			DataReportUtils.setMemoryInfo(sb.toString());
			if (StringUtil.isEmpty(SDKSharePreference.getLoginAccount(cxt))) {
				DataReportUtils.setAccountType("visitor");
			}

			if (listener == null) {
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
				return -5;
			}
			// The init activity becomes both the static activity and appContext.
			activity = cxt;
			appContext = cxt;
			partnerSdkFacade = PartnerSDKFacadeImpl.getInstance(cxt);

			// The APK copy and the extracted dex go to gamesdk/initapk under the native library
			// folder.
			String apkDir = DataPathUtil.getsoDir(appContext)+"/gamesdk/initapk";
			File ddddd = new File(apkDir);
			if (!ddddd.exists() || !ddddd.isDirectory()) {
				Logger.d(logTag, "innerinit, mkdirs:" + ddddd.mkdirs());
			}
			String apkPath = apkDir+"/gamesdk.apk";
			String apkSrcPath = appContext.getApplicationInfo().sourceDir;
			Logger.d(logTag, "apkPath = " + apkSrcPath);
			FileUtils.copyFile(new File(apkSrcPath), new File(apkPath));

			String dexPath = apkDir+"/classes.dex";
			FileUtils.zipSoFileFromApk("classes.dex", dexPath, SdkUtils.getSDKFilePath());

			// The preferences are reset before the request, so calls that test the init flag fail
			// until the new reply arrives.
			SDKSharePreference.setIsInit(appContext, false);

			Logger.d(logTag, "SDKSharePreference.setIsTrace(mContext, false)");
			SDKSharePreference.setIsTrace(appContext, false);
			SDKSharePreference.setIsNeedDynamicForceUpgrade(appContext, false);
			SDKSharePreference.setLoginStatus(appContext, LoginStatus.NotLogin.toString());
			SDKSharePreference.setPayMode(appContext, 0);
			SDKSharePreference.setProvideId(appContext, "");
			SDKSharePreference.setNonce(appContext, "");
			
			// 初始化请求开始
			RecordDataUtil.reportData(appContext, null, "/tpf/i/init.action", null, null);
			initStartMillis = System.currentTimeMillis();
			
			// The run mode follows debugMode, which setDebugMode sets.
			if (debugMode) {
				SDKSharePreference.setRunMode(appContext, "debug");

			} else {
				SDKSharePreference.setRunMode(appContext, "release");
			}

			// A failed SDKConfig load ends init with 1; a failed channel config load is only
			// logged.
			if (-1 == SDKConfig.getInstance().loadSystemConfig(cxt)) {
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
				listener.finishInitProcess(1);
				Logger.d(logTag, "init | loadSystemConfig fail");
				return -5;
			}

			if (-1 == SDKChannelConfig.getInstance().loadSystemConfig(cxt)) {
				Logger.d(logTag, "init | loadChannelConfig fail");
			}
			DataReportUtils.setSDKVersion(getSDKVersion());
			activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);

			if (null != appContext) {
				appPackageName = appContext.getApplicationInfo().packageName;
				Logger.d(logTag, "init | appPkgName:" + appPackageName);
			}
			PlatformUtils.getInstance().setProgram(cxt, 4);

			// 初始化日志
			Log.setLogDir(Environment.getExternalStorageDirectory().getPath()+"/GameSDK/Logger/");
			Log.isPrintLog = true;		
			Log.setLogLevel(2);
			Log.initLog();


			//初始化Adjust/Kochava
			try{
				Logger.d(logTag, "init | load Kochava and adjust");
				// getSdkResources must have been set through setResource before this. Each asset
				// in ext_jar is copied into the private lib folder.
				String[] jars = getSdkResources().getResources().getAssets().list("ext_jar");
				for(int i=0; i< jars.length; i++) {
					Logger.d(logTag, "jarName="+jars[i]);
					if(!StringUtil.isEmpty(jars[i])  && !StringUtil.isEmpty(jars[i]))
					{
						InputStream input = getSdkResources().getResources().getAssets().open("ext_jar/" + jars[i]);
						String outPath =appContext.getDir("lib",Context.MODE_PRIVATE).getAbsolutePath();
						File dexOutputFile = new File(outPath, jars[i]);
						Logger.d(logTag, "jarPath = "+ dexOutputFile.getAbsolutePath());
						FileUtils.inputstream2File(input, dexOutputFile);
						
						// Only .jar files whose names match one of the two proxies get a
						// DexClassLoader, with the lib folder as its optimised output folder;
						// other assets are copied and left.
						if(jars[i].endsWith(".jar")) {
							if(jars[i].contains("Kochava")) {
								gameDexClassLoader = new DexClassLoader(dexOutputFile.getAbsolutePath(), outPath, null, appContext.getClassLoader());
							} else if(jars[i].contains("adjust")) {
								adjustClassLoader = new DexClassLoader(dexOutputFile.getAbsolutePath(), outPath, null, appContext.getClassLoader());
							}
						}
					}
					
				}
				

				//初始化Kochava
				if(null != gameDexClassLoader && !StringUtil.isEmpty(SDKConfig.getInstance().getKochavaAppId())) {
					Logger.d(logTag, "init | init Kochava");
					ProxyKochava.enableDebug(gameDexClassLoader, true);
					ProxyKochava.setErrorDebug(gameDexClassLoader, true);
					ProxyKochava.newFeature(gameDexClassLoader, appContext, SDKConfig.getInstance().getKochavaAppId());
				}
				//初始化adjust
				if(null != adjustClassLoader && !StringUtil.isEmpty(SDKConfig.getInstance().getAdjustAppToken())) {
					Logger.d(logTag, "init | init adjust");
					ProxyAdjust.onCreate(adjustClassLoader, appContext, SDKConfig.getInstance().getAdjustAppToken());
				}
			} catch (IOException e) {
				Logger.e(logTag, "Init | init thirdSDK, Exception = " + e.getMessage());
			}
		

			//初始化PORTAL平台的AppID和AppKey
			initNdApp.setProjectID(SDKConfig.getInstance().getProjectID());
			// App type 1 takes the id and key from AppInfo, type 2 from the channel config. The
			// saved init app id is the project id followed by the app id as text, so project "P1"
			// with id 1001 gives "P11001".
			if( SDKChannelConfig.getInstance().getAppType() == 1 ) {			
				initNdApp.setAppId(appInfo.getAppId());
				initNdApp.setAppKey(appInfo.getAppKey());
				initNdApp.setNdVersionCheckStatus(appInfo.getVersionCheckStatus());
				SDKSharePreference.setInitAppId(cxt, SDKConfig.getInstance().getProjectID()+String.valueOf(appInfo.getAppId()));
				SDKSharePreference.setAppKey(cxt, appInfo.getAppKey());
			} else if (SDKChannelConfig.getInstance().getAppType() == 2) {
				Logger.d(logTag, "init | SDKChannelConfig.appType == 2");
				// Integer.valueOf throws NumberFormatException for a non-numeric channel app id.
				initNdApp.setAppId(Integer.valueOf(SDKChannelConfig.getInstance().getAppId()));
				initNdApp.setAppKey(SDKChannelConfig.getInstance().getAppKey());
				SDKSharePreference.setInitAppId(cxt, SDKConfig.getInstance().getProjectID()+SDKChannelConfig.getInstance().getAppId());
				SDKSharePreference.setAppKey(cxt, SDKChannelConfig.getInstance().getAppKey());
			}

			try {
				initHttpHeadConfig(appContext);
			} catch (UnsupportedEncodingException e) {
				Logger.e(logTag, "init | initHttpHeadConfig , exception = " + e.getMessage());
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
				listener.finishInitProcess(1);
				return -5;
			}

			// 判断网络是否连接
			if (!PlatformTools.isInternetConnected(appContext)) {
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
				PlatformTools.showToast(appContext,	1);
				listener.finishInitProcess(2);
				Logger.d(logTag, "init | no Network");
				return -1;
			}
			InitModel model = initModel(appContext);
			Logger.d(logTag, "Current SDK dynamic version = " + getSDKVersion() + " static version = " + getStaticSdkVersion() + " sdkType = " + SDKChannelConfig.getInstance().getAppType());

			// The in-progress check comes after the preference reset and the setup above.
			if (initInProgress) {
				Logger.d(logTag, "init is process");
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
				return -1;
			}

			initInProgress = true;
			
			final String url = ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/init.action";
			Logger.i(logTag, "init | url = " + url);
			final String header = HttpHeadConfig.getHead(); // 固定头部信息
			final String initxml = model.toXML();
			Logger.i(logTag, "init | JniUtils.init");

			new Thread() {
				@Override
				public void run() 
				{
					Logger.i(logTag, "init | enter thread");
					try {
						// Any Throwable from the native call is logged; the result comes through
						// the callbacks.
						JniUtilsWrapper.saveDbCode3(url, initxml, header, apkPath, dexPath);
					} catch (Throwable e) {
						Logger.e(logTag, "Init | JniUtilsWrapper.init, JniUtilsWrapper.init Throwable = " + e.getMessage());
					}
					finally{
						Logger.i(logTag, "init | end of JniUtils.init");
						Logger.i(logTag, "init | isJniCallInit = " + isJniCallInit);
					}
				}
			}.start();
			return 0;
		}
	}

	public void innerquerySubscription(int queryType, String appOrderId, String reserve, QuerySubscriptionCallback queryCb) {
		Logger.d(logTag, "innerquerySubscription");
		CommPlatformImpl.getInstance().querySubscription(queryType, appOrderId, reserve, queryCb);
	}

	/**
	 * Records step B for the order with this lid, then sends all of the order's records.
	 */
	public void insertAndSendRecord(final String lid, final String orderSerial){
		RecordDataExUtils.recordNumberB(appContext, lid, orderSerial);
		sendRecordDataExByOrderId(orderSerial);
	}

	/**
	 * True for any saved status other than NotLogin, guest login included.
	 */
	public boolean isLogined() {
		
			Logger.d(logTag, "isLogined  mLoginStatus = " + SDKSharePreference.getPreferencesLoginStatus(appContext));
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "isLogined", "fail", 0);
			return !SDKSharePreference.getPreferencesLoginStatus(appContext).equals(LoginStatus.NotLogin.toString());
	}

	public boolean isRestartWhenSwitchAccount() {
		return true;
	}

	/**
	 * Called back after a native init, so Init() may run again.
	 */
	public void jniInitCallback() {
		Logger.i(logTag, "jniInitCallback | isJniCallInit = " + isJniCallInit);
		isJniCallInit = false;
	}

	public void loginEx(Context act, MiscCallbackListener.OnLoginProcessListener listener) {
		// Guest login. Only account type 2 keeps its saved session, and no lock is taken. Before
		// init, initSimple runs first and Commplatform$24 sends the login afterwards.
		Logger.d(logTag, "---------loginEx begin---------");
		if (appContext == null) {
			appContext = act;
		}


        if (jumpToForceUpgrade(false)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);
            listener.finishLoginProcess(-1);
            return;
        }

		if (listener == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);
			return;
		}
		// 判断网络环境
		if (!PlatformTools.isInternetConnected(appContext)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);
			PlatformTools.showToast(appContext,	1);
			listener.finishLoginProcess(-1);
			return;
		}
		int loginType = SDKSharePreference.getLoginAccountType(act);
		if (loginType != 2) {
			expireSession();
		}
		Logger.d(logTag, "ndLoginEx loginType = " + loginType);
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(act);
		}
		initConfig(appContext);
		
		GuestLoginModel loginModel = new GuestLoginModel();
		loginModel.sessionId = sessionId;
		loginModel.appID = SDKSharePreference.getInitAppID(appContext);
		loginModel.versionCode = PlatformTools.getPackageVersionName(act);

		if (!SDKSharePreference.getIsInit(act)) {
			initSimple(new Commplatform$24(this, act, listener, loginModel));
		} else {
			sendGuestLogin(act, listener, loginModel);
			Logger.d(logTag, "---------loginEx end---------");
		}
	}

	/**
	 * Logs out of the partner account. It tells the partner SDK through invokeAPI 16, clears the
	 * session and saved account data, stops refreshing, removes cookies, deletes
	 * gameshell/cache.txt on external storage, and broadcasts the account-logout action. Unlike
	 * Logout, it sends no server logout and leaves the auth account.
	 */
	public void logoutByHwId(Context context) {
		Log.d(logTag, "logoutByHwId");
		// call hwid logout
		Map params = new HashMap();
		params.put("gamesdk_activity", context);
		getfacadeSdk(context).invokeAPI(
				16, "hwidsdk",
				params, null);

		// 清空已登录用户的 session 信息
		Log.d(logTag, "logoutByHwId | clear sdk data");
		SDKSharePreference.setLoginStatus(appContext,
				LoginStatus.NotLogin.toString());
    	// expireSession sets NotLogin again and zeroes the expiry, which is zeroed once more
    	// below.
    	expireSession();
		SDKSharePreference.setLoginAccount(context, "");
		SDKSharePreference.setAutoLoginAccount(context, "");
		SDKSharePreference.setPhoneNumber(context, "");
		SDKSharePreference.setOAuthToken(context, "");
		SDKSharePreference.setHWIDSDKLoginUserID(context, "");
		SDKSharePreference.setHwidSdkLoginAccountName(context, "");
		// 置空token到期时间
		SDKSharePreference.setExpiresTime(context, 0L);
		stopRefreshSession();
		
		// 清空游戏中心 cookie 信息
		CookieSyncManager.createInstance(context.getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

		// 清空gameshell登录信息
		Log.d(logTag, "logoutByHwId | clear gameshell data");
		String shellUserDataFilePath = Environment
				.getExternalStorageDirectory() + "/gameshell/cache.txt";
		File shellUserDataFile = new File(shellUserDataFilePath);
		if (shellUserDataFile.exists()) {
			Logger.d("NdCommplatform", "logoutByHwId, shellUserDataFile.delete():" + shellUserDataFile.delete());
		}
		// 发送退出广播
		Log.d(logTag, "logoutByHwId | sendBroadcast");
		// The broadcast carries only the logout action, with no extras.
		Intent broadcastIntent = new Intent();
		// 设置Intent属性
		broadcastIntent.setAction("com.sdk.commplatform.ACCOUNT_LOGOUT");
		// 发送
		context.sendBroadcast(broadcastIntent);

	}

	/**
	 * 修改登录密码
	 * 
	 * @param context
	 * @param listener
	 */
	public void modifyPassword(final Context context, final String oldPassword,
			final String newPassword, final CallbackListener listener) {
		// Changes the password. Returns -5 for a null password, -7 offline, -1 before init, and
		// -17 with no saved phone number; Commplatform$68 gets the listener and context.
		Logger.i(logTag, "---------modifyPassword begin---------");
		if (appContext == null) {
			appContext = context;
		}
		if (jumpToForceUpgrade(false)) {
			if (listener != null)
				listener.callback(-1, null);
			return;
		}
		if (listener == null) {
			return;
		}
		if (oldPassword == null || newPassword == null) {
			listener.callback(-5, null);
			return;
		}

		if (!PlatformTools.isInternetConnected(appContext)) {
			PlatformTools.showToast(context, 1);
			listener.callback(-7, null);
			return;
		}

		// 判断是否初始化
		final boolean isInited = SDKSharePreference.getIsInit(context);
		if (!isInited) {
			Logger.d(logTag, "modifyPassword | failed, not init");
			listener.callback(-1, null);
			return;
		}

		// 判断是否登录(调用过 Login)
		final String phoneNumber = SDKSharePreference.getPhoneNumber(context);
		if (StringUtil.isEmpty(phoneNumber)) {
			Logger.d(logTag, "modifyPassword | failed, not login");
			if (listener != null) {
				listener.callback(-17, null);
			}
			return;
		}

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}

		Logger.d(logTag, "do modifyPassword");
		CommPlatformImpl.getInstance().modifyPassword(sessionId, oldPassword,
				newPassword, new Commplatform$68(this, listener, context));

		Logger.i(logTag, "---------modifyPassword end---------");

	}

	/**
	 * 暂停界面
	 * 
	 * @param listener
	 */
	public void pause(final PageCallbackListener.OnPauseCompleteListener listener) {
		// 统计代码，请保留
		if (appContext == null && listener != null) {
			// appContext falls back to the listener's context.
			appContext = listener.getContext();
		}
		if (listener == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "pause",
					"success", 0);
			return;
		}

		if (jumpToForceUpgrade(false)) {
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "pause",
					"success", 0);
			listener.onComplete();
			return;
		}

		RecordDataUtil.reportData(appContext, null,
				"Commplatform.pause", null, null);

		// 查询暂停页广告图片
		ArrayList picList = AdPicTableAdapter.queryByAdType(appContext, 1);

		// Pause ads of type 1 open PauseActivity with the listener; without them, the listener
		// completes at once.
		if (picList != null && !picList.isEmpty()){
			Logger.d("NdCommplatform", "get pause ads");
			Intent intent = new Intent();
			intent.setClass(appContext, ProxyActivity.class);
			intent.putExtra("extra.class",
					"com.sdk.commplatform.dynamic.android.ui.PauseActivity");
			Bundle bundle = new Bundle();
			bundle.putString("gstorePackageName",
					SDKSharePreference.getGstorePackageName(appContext));
			intent.putExtras(bundle);

			appContext.startActivity(intent);
			PauseActivity.setPauseCompleteListener(listener);

			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "pause",
				"success", 0);
		} else {
			Logger.d("NdCommplatform", "not get pause ads");
			listener.onComplete();
		}
		return;
	}

	/**
	 * Keeps the first context stored for an order; a second put for the same order is ignored, and
	 * putPayMap behaves the same way.
	 */
	public void putPayContextMap(String orderId, Context activyContext) {
		synchronized (payContextMap) {
			if (!payContextMap.containsKey(orderId)) {
				payContextMap.put(orderId, activyContext);
			}
		}
	}

	public void putPayMap(String orderId,
			MiscCallbackListener.OnPayProcessListener payListener) {
		synchronized (listenerMap) {
			if (!listenerMap.containsKey(orderId)) {
				listenerMap.put(orderId, payListener);
			}
		}

	}

	/**
	 * 账单查询
	 * 
	 * @param context
	 * @return
	 */
	public int queryBills(final Context context) {
		// Opens the bill page under the lock, with queryType 2 and the saved screen orientation.
		// Returns -7 offline, -1 before init, -17 with no saved phone number, and -1 while locked.
		Logger.i(logTag, "---------queryBills begin---------");
		if (appContext == null)
			appContext = context;

		if (jumpToForceUpgrade(false)) {
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryBills",
					"fail", 0);
			return -1;
		}

		// 判断网络
		if (!PlatformTools.isInternetConnected(appContext)) {

			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryBills",
					"fail", 0);

			PlatformTools.showToast(context, 1);
			return -7;
		}

		// 判断是否初始化
		final boolean isInited = SDKSharePreference.getIsInit(context);
		if (!isInited) {
			Logger.d(logTag, "queryBills | failed, not init");
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryBills",
					"fail", 0);
			return -1;
		}

		// 判断是否登录(调用过 Login)
		final String phoneNumber = SDKSharePreference.getPhoneNumber(context);
		if (StringUtil.isEmpty(phoneNumber)) {
			Logger.d(logTag, "queryBills | failed, not login");
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryBills",
					"fail", 0);
			return -17;
		}
		if (operationLocked) {
			Logger.d(logTag, "queryBills | operationLocked return");
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryBills",
					"fail", 0);
			return -1;
		}

		operationLocked = true;
		Logger.d(logTag, "queryBills | operationLock");

		Logger.d(logTag, "queryBills | open webview");

		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);

		StringBuffer url = new StringBuffer();
		url.append(ServerUrl.getPortalONEHttpsAddr());
		url.append("/tpf/i/queryConsumption.action");
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference
					.getSessionID(appContext);
		}
		url.append("?token=").append(sessionId);
		url.append("&queryType=").append(2);
		url.append("&orientation=").append(
				SDKSharePreference.getScreenOrientation(context));
		url.append("&appID=").append(
				SDKSharePreference.getInitAppID(appContext));
		url.append("&authToken=").append(
				JniUtilsWrapper.getAuthToken(PlatformTools
						.getJniDbDir(appContext)));

		intent.putExtra("extra.class", WEBVIEW_ACTIVITY_CLASS);

		Bundle bundle = new Bundle();
		bundle.putString("url", url.toString());
		intent.putExtras(bundle);
		WebviewActivity.setNdCommCallback(new Commplatform$71(this));

		appContext.startActivity(intent);

		Logger.i(logTag, "---------queryBills end---------");
		return 0;
	}

	/**
	 * 查询支付信息，包括订单的状态、支付方式以及充值金额等。
	 * 
	 * @param queryPayment
	 *            查询的条件
	 * @param context
	 * @param listener
	 */
	public int queryPayment(QueryPayment queryPayment, Context context,
			final CallbackListener listener) {
		// Queries an order. Before init, the listener gets -1 at once and initSimple starts with
		// Commplatform$64. With init done, the order is queried with the session and app id.
		Logger.d(logTag, "---------queryPayment begin---------");

		if (appContext == null) { // 保存appContext 方便全局使用
			appContext = context;
		}
		
		if (jumpToForceUpgrade(false)) {
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment",
					"fail", 0);
			listener.callback(-1, null);
			return -1;
		}

		if (listener == null) {
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment",
					"fail", 0);
			return -5;
		}

		initConfig(appContext);

		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "queryPayment no network");
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment",
					"fail", 0);
			PlatformTools.showToast(context, 1);
			listener.callback(-1, null);
			return -1;
		}

		if (queryPayment.getTradeNo() == null
				|| "".equals(queryPayment.getTradeNo()) || context == null) {
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment",
					"fail", 0);
			listener.callback(-5, null);
			return -5;
		}

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}
		
		if(!SDKSharePreference.getIsInit(context)) {
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment",
					"fail", 0);
			listener.callback(-1, null);
			// Before this point the listener has already had -1. If the simple init then fails,
			// it gets -1 again, so one call can deliver two callbacks.
			initSimple(new Commplatform$64(this, listener));
			return -1;
		}
		RecordDataUtil.reportData(appContext, null, "/tpf/i/getOrder.action", null, null);

		final long requestTime = System.currentTimeMillis();
		CommPlatformImpl.getInstance().checkPaySuccess(queryPayment.getTradeNo(), 
				sessionId, SDKSharePreference.getInitAppID(context),
				new Commplatform$65(this, listener, context, requestTime));


		Logger.d(logTag, "---------queryPayment end---------");
		return 0;
	}

	/**
	 * 查询订阅信息
	 * 
	 * @param context
	 * @param bundle
	 * @param listener
	 */
	public void querySubscription(final Context context, Bundle bundle,
			final CallbackListener listener) {
		// Queries subscriptions under the lock. innerquerySubscription receives query type 2, the
		// session id as appOrderId and the SIM number as reserve.
		Log.i(logTag, "querySubscription");
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subPremiumPkg",
					"fail", 0);
			if (listener != null) {
				listener.callback(-1, null);
			}
			return;
		}

		if (listener == null) {
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subPremiumPkg",
					"fail", 0);
			return;
		}

		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "querySubscription | no network");
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subPremiumPkg",
					"fail", 0);
			PlatformTools.showToast(context, 1);
			listener.callback(-7, null);
			return;
		}

		if (!SDKSharePreference.getIsInit(context)) {
			Logger.d(logTag, "querySubscription | no init");
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subPremiumPkg",
					"fail", 0);
			listener.callback(-1, null);
			return;
		}

		if (operationLocked) {
			Logger.d(logTag, "querySubscription | operationLocked return");
			// 统计代码，请保留
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subPremiumPkg",
					"fail", 0);
			return;
		}

		operationLocked = true;
		Logger.d(logTag, "querySubscription | operationLock");

		initConfig(context);

		innerquerySubscription(2, SDKSharePreference.getSessionID(context),
				PlatformTools.getSimCardNumber(context), new Commplatform$98(this, listener, context));
	}

	/**
	 * Saves the SMS rules as one string of "sender,rule|" entries: two entries give
	 * "s1,r1|s2,r2|", and an empty vector gives "".
	 */
	protected void saveSmsCodeList(Vector smsCodes) {
		// 回复短信规则列表存档
		StringBuffer phoneNumberStr = new StringBuffer();
		for (int i = 0; i < smsCodes.size(); i++) {
			SmsCode smsCodeInfo = new SmsCode();
			smsCodeInfo = (SmsCode) smsCodes.get(i);
			phoneNumberStr.append(smsCodeInfo.sender + ",");
			phoneNumberStr.append(smsCodeInfo.rule + "|");
		}
		// 保存
		SDKSharePreference.setSPPhoneNumer(appContext,
				phoneNumberStr.toString());
	}	

	/**
	 * Client login with an external user id and token, using pinType 5 and clientType 3; empty
	 * values answer -5.
	 */
	public void sdkLogin(Context context, String externalUID, String secinfo,
                         ClientLoginCallback clientLoginCallback) {
		StringBuilder logMsg = new StringBuilder();
		logMsg.append("sdkLogin | userId= ").append(externalUID).append(" , token = ").append(secinfo);
		SafeLog.printSafeLog(logTag, logMsg.toString(), FilterMode.STRING);
		if (StringUtil.isEmpty(externalUID) || StringUtil.isEmpty(secinfo)) {
			if (clientLoginCallback != null) {
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);
				clientLoginCallback.clientLoginFail(-5);
			}
			return;
		}

		initConfig(context);

		ClientLoginModel model = new ClientLoginModel();
		model.token = getSessionId();
		model.pinType = 5;
		model.secinfo = secinfo;
		model.clientType = 3;
		model.appID = SDKSharePreference.getInitAppID(context);
		String appVersion = PlatformTools.getPackageVersionName(context);
		model.versionCode = appVersion;
		model.externalUID = externalUID;
		model.model = Build.MODEL;
		model.imei = imei;

		CommPlatformImpl.getInstance().clientLogin(model, clientLoginCallback);
	}

	/**
	 * 快捷支付请求
	 */
	public void sendDirectPayRequest(Payment payment, Context context,
									 final String cpParams, String procept, String payType,
									 final DirectPayResultCallback directPayResultCallback) {
		// Direct pay request. reportData2 runs before appContext may be filled. cpParams, procept
		// and payType take the channelId, orderId and extInfo positions of buildUnipayExtModel,
		// and Commplatform$62 handles the answer.
		Logger.d(logTag, "sendDirectPayRequest start");
		RecordDataUtil.reportData2(appContext, null,
				"confirmPay", null, null);

		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			directPayResultCallback.directPayFail(-1);
			return;
		}

		if (directPayResultCallback == null) {
			return;
		}

		if (!PlatformTools.isInternetConnected(appContext)) {
			PlatformTools.showToast(context, 1);
			directPayResultCallback
					.directPayFail(-1);
			return;
		}

		initConfig(appContext);

		UnipayExtModel model = buildUnipayExtModel(payment, context, cpParams,
				procept, payType);
		CommPlatformImpl.getInstance().directPay(model, new Commplatform$62(this, directPayResultCallback));

	}

	/**
	 * Sends one order's extended records. The start and stop times are the first and last rows'
	 * begin times in epoch seconds; a parse failure leaves them unset, and the records are still
	 * sent.
	 */
	public void sendRecordDataExByOrderId(String orderId) {
		Logger.d(logTag, "sendRecordDataExByOrderId : orderId");
		if (StringUtil.isEmpty(orderId)) {
			return;
		}
		ArrayList recordList = RecordDataExTableAdapter
				.queryAllRecordByOrderId(appContext, orderId);
		if (recordList == null || recordList.isEmpty()) {
			Logger.d(logTag, "recordList == null || recordList.isEmpty()");
			return;
		}
		RecordDataExReqModel rcdExReqMdl = new RecordDataExReqModel();
		rcdExReqMdl.userid = SDKSharePreference.getLoginAccount(appContext);
		TelephonyManager telManager = null;
		if (null != appContext) {
			telManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			// A null telephony service gives an empty device id.
			rcdExReqMdl.IMEI = telManager == null ? "" : telManager.getDeviceId();
		}
		rcdExReqMdl.gameID = SDKSharePreference.getInitAppID(appContext);

		// 毫秒转成 秒 
		SimpleDateFormat sft = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

		try {
			rcdExReqMdl.startTime = sft.parse(
					((RecordModelEx) recordList.get(0)).getBeginTime()).getTime()
					/ 1000L;
			rcdExReqMdl.stopTime = sft.parse(
					((RecordModelEx) recordList.get(recordList.size() - 1))
							.getBeginTime()).getTime()
					/ 1000L;
		} catch (ParseException e) {
			Logger.e(logTag, "sendRecordDataRequest | SimpleDateFormat.parse, e = " + e.getMessage());
		}
		rcdExReqMdl.recordList = recordList;

		recordDataEx(rcdExReqMdl);
	}

	/**
	 * Sends the "directpay" rows from the second record table as one request, with the first and
	 * last timeStramp values as the time range in epoch seconds.
	 */
	public void sendRecordPayDataReq() {
		Logger.d(logTag, "sendRecordPayDataReq");

		if (appContext == null) {
			return;
		}
	
		String recordName = "directpay";
		ArrayList payDataList = RecordDataTable2Adapter
				.queryRecordData2ByName(appContext, recordName);

		if (payDataList != null && payDataList.size() > 0) {
			Logger.d(logTag, "payDataList.size() = " + payDataList.size());

			RecordData3ReqModel reqModel = new RecordData3ReqModel();
			reqModel.userid = SDKSharePreference.getLoginAccount(appContext);
			TelephonyManager telManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			reqModel.IMEI = telManager.getDeviceId();
			reqModel.gameID = SDKSharePreference.getInitAppID(appContext);

			SimpleDateFormat sft = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
			try {
				reqModel.startTime = sft.parse(((RecordModel2) payDataList.get(0)).timeStramp).getTime() / 1000L;
				int size =  payDataList.size();
				reqModel.stopTime = sft.parse(
						((RecordModel2) payDataList.get(size-1)).timeStramp).getTime() / 1000L;
			} catch (ParseException e) {
				Logger.e(logTag, "sendRecordPayDataReq | SimpleDateFormat.parse, e = " + e.getMessage());
			}
			reqModel.recordList = payDataList;

			// On success the "directpay" rows are deleted (Commplatform$58); a failure keeps them.
			CommPlatformImpl.getInstance().recordData(reqModel, new Commplatform$58(this));
		}
	}

	/**
	 * 获得短信验证码请求
	 * 
	 * @param phoneNumber
	 * @param sendType
	 * @param price
	 * @param context
	 * @param sendSmsToActivityCallback
	 */
	public void sendSmsVerifyCodeRequest(String phoneNumber, String sendType, double price,
                                         Context context, final SendSmsToActivityCallback sendSmsToActivityCallback) {
		Logger.d(logTag, "sendSmsVerifyCodeRequest start");
		if (appContext == null) { // 保存appContext 方便全局使用
			appContext = context;
		}

		if (sendSmsToActivityCallback == null) {
			return;
		}

		if (!PlatformTools.isInternetConnected(appContext)) {
			PlatformTools.showToast(context, 1);
			sendSmsToActivityCallback.sendSmsFail();
			return;
		}

		initConfig(appContext);

		CommPlatformImpl.getInstance().sendSms(phoneNumber, sendType, price, new Commplatform$63(this, sendSmsToActivityCallback));
	}

	public void sendRptPayResultReq(String code, String orderId, Context context) {
		// Reports a pay result code for an order, with the secret built as in packCreatePayModel.
		RptPayResultModel rptPayResultReq = new RptPayResultModel();
		rptPayResultReq.appID = SDKSharePreference.getInitAppID(context);
		String src = JniUtilsWrapper.getAuthToken(PlatformTools
				.getJniDbDir(context))
				+ SDKSharePreference.getNonce(context);
		StringBuilder logMsg = new StringBuilder();
		logMsg.append("packCreatePay src= ").append(src);
		SafeLog.printSafeLog("NdCommplatform", logMsg.toString(), FilterMode.STRING);
		try {
			rptPayResultReq.secret = AES.bytesToHex(AES.aes128encrypt(src, AESKEY.getKey5()));
		} catch (InvalidKeyException e) {
			Logger.e("NdCommplatform", "sendRptPayResultReq e = " + e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			Logger.e("NdCommplatform", "sendRptPayResultReq e = " + e.getMessage());
		} catch (NoSuchPaddingException e) {
			Logger.e("NdCommplatform", "sendRptPayResultReq e = " + e.getMessage());
		} catch (IllegalBlockSizeException e) {
			Logger.e("NdCommplatform", "sendRptPayResultReq e = " + e.getMessage());
		} catch (BadPaddingException e) {
			Logger.e("NdCommplatform", "sendRptPayResultReq e = " + e.getMessage());
		}
		rptPayResultReq.orderID = orderId;
		rptPayResultReq.code = code;

		// The answer stores a returned nonce; a failure resends the report once (Commplatform$93).
		CommPlatformImpl.getInstance().rptPayResult(rptPayResultReq, new Commplatform$93(this, context, code, orderId));

	}

	/**
	 * A saved run mode of "debug" turns debug mode on whatever the flag. Otherwise flag 1 turns it
	 * on, and with a context it also saves "debug" and reloads SDKConfig. Flag 0 does not turn it
	 * off.
	 */
	public void setDebugMode(int nFlag) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "setDebugMode",
				"success", 0);
		RecordDataUtil.reportData(appContext, null,
				"Commplatform.setDebugModel " + nFlag, null, null);

		String model = appContext == null ? "" : SDKSharePreference.getRunMode(appContext);
		Logger.d("NdCommplatform", "setDebugMode model = " + model
				+ " nFlag = " + nFlag);
		if (model.equals("debug")) {
			debugMode = true;
		} else {
			if (nFlag == 1 && appContext == null) {
				debugMode = true;
			}
			if (nFlag == 1 && appContext != null) {
				SDKSharePreference.setRunMode(appContext, "debug");
				SDKConfig.getInstance().loadSystemConfig(appContext);
				debugMode = true;
			}
		}
	}

	public void setDexPath(String path) {
		dexPath = path;
	}

	/**
	 * The listener is also passed on to UserCenterActivity.
	 */
	public void setOnSessionInvalidListener(
			MiscCallbackListener.OnSessionInvalidListener listener) {

		Logger.d("NdCommplatform", "setOnSessionInvalidListener ");

		DataReportUtils.submitInterfaceEvent("gameSDKAPI",
				"setOnSessionInvalidListener", "success", 0);
		sessionInvalidListener = listener;

		// 设置session失效的回调监听
		UserCenterActivity.setOnSessionInvalidListener(sessionInvalidListener);

	}

	public void setOnSwitchAccountListener(
			MiscCallbackListener.OnSwitchAccountListener listener) {
	}

	public void setProfileUpdateListener(CallbackListener listener) {
		Logger.d("NdCommplatform", "setProfileUpdateListener | listener="
				+ listener);
		DataReportUtils.submitInterfaceEvent("gameSDKAPI",
				"setProfileUpdateListener", "success", 0);
		callbackListener = listener;
	}

	public void setResource(SdkResources res) {
		sdkResources = res;
	}

	public void setRestartWhenSwitchAccount(boolean need) {
	}

	public void setScreenOrientation(int nOrientation) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI",
				"setScreenOrientation", "success", 0);
		RecordDataUtil.reportData(appContext, null,
				"Commplatform.setScreenOrientation " + nOrientation, null, null);

		// Only 0, 1 and 2 are stored, for portrait, landscape and auto; a value such as 3 is
		// ignored, and nothing is saved while appContext is null.
		if (nOrientation > 2 || nOrientation < 0) {
			return;
		}
		if (appContext != null) {
			SDKSharePreference.setScreenOrientation(appContext, nOrientation);
		}
	}

	public void startRecordDataTimer() {
		// Starts at most once. A second call is a no-op while the task exists. The first call also
		// clears recordBeginDay.
		if (exitTimerTask == null) {
			recordBeginDay = null;
			exitTimerTask = new Commplatform$54(this);

			exitTimer = new Timer();
			exitTimer.schedule(exitTimerTask, 0, checkIntervalMillis);
		}
	}

	/**
	 * Opens the VIP subscription page under the lock. Its callback passes the data only for code 0
	 * and releases the lock in every case.
	 */
	public int subVIP(Context context, final CallbackListener l) {
		int result = -1;

		Logger.i(logTag, "---------subVIP begin---------");
		
		if (appContext == null) {
			appContext = context;
		}
		
		if (jumpToForceUpgrade(false)) {
            /*弹出系统更新提示*/
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subVIP",
					"fail", 0);
			if(null != l){
				l.callback(-1, null);
			}
			return -1;

        } else if (l == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"subVIP", "fail", 0);
			return -5;
		} else if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "subVIP | no network");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"subVIP", "fail", 0);

			PlatformTools.showToast(context, 1);
			l.callback(-7, null);
            return -7;
        }
		// subVIP,要求一定要在初始化成功之后才能进行，因此这里校验了初始化的标志位
		if (!SDKSharePreference.getIsInit(context)) {
			Logger.d(logTag, "subVIP | no init");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"subVIP", "fail", 0);

			l.callback(-1, null);
			return -1;
		}

		if (operationLocked) {
			Logger.d(logTag, "subVIP | operationLocked return");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"subVIP", "fail", 0);
			return result;
		}
		operationLocked = true;
		Logger.d(logTag, "subVIP | operationLock");

		initConfig(appContext);
		Logger.d(logTag, "do subVIP");

		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}
		
		StringBuffer url = new StringBuffer();
		url.append(ServerUrl.getPortalONEHttpsAddr());
		url.append("/tpf/i/subscribeVip.action");
		url.append("?token=").append(sessionId);
		
		int sim = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
		if (sim == TelephonyManager.SIM_STATE_READY) {
			Logger.d(logTag, "getSimState = TelephonyManager.SIM_STATE_READY");
			url.append("&simCardStatus=").append("1");// 表是有SIM卡
		} else {
			Logger.d(logTag, "getSimState != TelephonyManager.SIM_STATE_UNREADY");
			url.append("&simCardStatus=").append("0");
		}
		url.append("&simMsisdn=").append(PlatformTools.getSimCardNumber(appContext));

		url.append("&authToken=").append(
				JniUtilsWrapper.getAuthToken(PlatformTools
						.getJniDbDir(appContext)));

		Bundle bd = new Bundle();
		bd.putString("url", url.toString());
		intent.putExtra("extra.class",
				"com.sdk.commplatform.dynamic.android.ui.WebviewFullActivity");
		bd.putBoolean("loginForPay", false);
		intent.putExtras(bd);
		appContext.startActivity(intent);
		WebviewFullActivity.setNdCommCallback(new CallbackListener() {
			@Override
			public void callback(int v, Object obj) {
				if (v == 0) {
					l.callback(v, obj);
				} else {
					l.callback(v, null);
				}
				operationLocked = false;
				Logger.d(logTag, "subVIP | operation unlock");
			}
		});
		Logger.i(logTag, "---------subVIP end---------");
		result = 0;
		return result;
	}

	public int subscribeBundle(Context context, String bundleId,
			String bundleKey, CallbackListener listener) {

		Logger.d(logTag, "---------subscribeBundle begin---------");

		if (appContext == null) {
			appContext = context;
		}

		int result = -1;
		if (jumpToForceUpgrade(false)) {
			/* 弹出系统更新提示 */
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"subscribeBundle", "fail", 0);
			listener.callback(-1, -10);
			return result;
		} else if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "subscribePkg NO Network");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"subscribeBundle", "fail", 0);

			PlatformTools.showToast(context, 1);
			listener.callback(-1, -10);
			return result;
		}

		initConfig(appContext);
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}

		if (operationLocked) {
			Logger.d(logTag, "operationLocked return");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"subscribeBundle", "fail", 0);
			return result;
		}

		operationLocked = true;
		Logger.d(logTag, "operationLock");
		result = 0;
		final Context finalContext = context;
		final String finalBundleId = bundleId;
		final String finalBundleKey = bundleKey;
		final CallbackListener finalListener = listener;

		// Before init, initSimple runs first with Commplatform$47 and the method returns 0, with
		// the lock still set.
		if (!SDKSharePreference.getIsInit(appContext)) {
			// 未初始化时先执行初始化
			initSimple(new Commplatform$47(this, finalContext, finalBundleId,
					finalBundleKey, finalListener));
			return 0;
		}

		// bundleKey is passed in the productID position.
		subscribePackage(context, bundleId, bundleKey, listener);

		Logger.d(logTag, "---------subscribeBundle end---------");
		return result;
	}

	public int subscribePkg(final Context context, Bundle pkgInfo,
			final CallbackListener listener) {

		Logger.i(logTag, "---------subscribePkg begin---------");

		if (appContext == null) {
			appContext = context;
		}
		
		int result = -1;
		if (jumpToForceUpgrade(false)) {
			/*弹出系统更新提示*/
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subPremiumPkg",
					"fail", 0);
			if(null != listener){
				listener.callback(-1, null);
			}
			return -1;
		} else if (null == listener) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subPremiumPkg",
					"fail", 0);
			return -5;
		} else if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "subscribePkg | no network");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subPremiumPkg",
					"fail", 0);

			PlatformTools.showToast(context, 1);
			listener.callback(-7, null);
            return -7;
        }
        // subscribePkg,要求一定要在初始化成功之后才能进行，因此这里校验了初始化的标志位
        if (!SDKSharePreference.getIsInit(context)) {
            Logger.d(logTag, "subscribePkg | no init");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subPremiumPkg",
                    "fail", 0);

            listener.callback(-1, null);
            return -1;
        }
        
        if (operationLocked) {
            Logger.d(logTag, "subscribePkg | operationLocked return");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subPremiumPkg",
                    "fail", 0);
            return result;
        }

        operationLocked = true;
        Logger.d(logTag, "subscribePkg | operationLock");

        initConfig(context);

        // Subscription model built from the session, SIM number and init app id, with fixed values
        // in the other fields; Commplatform$97 gets the listener, context and model.
        final SubPremiumPkgModel model = new SubPremiumPkgModel();
        model.token = SDKSharePreference.getSessionID(context);
        model.msisdn = PlatformTools.getSimCardNumber(context);
        model.productID = "";
        model.channelString = SDKSharePreference.getInitAppID(context);
        model.channelType = "214";
        model.channelParam = "";
        model.activityString = "";
        model.blacklistPolicy = "2";
        innerSubPremiumPkg(model, new Commplatform$97(this, listener, context, model));

        result = 0;
        return result;
    }

    public int unSubVIP(final Context context, final CallbackListener l) {
        int result = -1;

        Logger.i(logTag, "---------unSubVIP begin---------");
        
        if (appContext == null) {
			appContext = context;
		}
		
		if (jumpToForceUpgrade(false)) {
            /*弹出系统更新提示*/
			if(null != l){
				l.callback(-1, null);
			}
			return -1;

		} else if (l == null) {
			return -5;
		} else if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "unSubVIP | no network");

			PlatformTools.showToast(context, 1);
			l.callback(-7, null);
			return -7;
		}
		// unSubVIP,要求一定要在初始化成功之后才能进行，因此这里校验了初始化的标志位
		if (!SDKSharePreference.getIsInit(context)) {
			Logger.d(logTag, "unSubVIP | no init");
			l.callback(-1, null);
			return -1;
		}

		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		intent.putExtra("extra.class",
				"com.sdk.commplatform.dynamic.android.ui.UnSubVipDialogActivity");
		intent.addFlags(0x00010000);
		appContext.startActivity(intent);
		// Whatever result the dialog reports, the listener gets 0.
		UnSubVipDialogActivity
				.setUnsubVipCallback(new MiscCallbackListener.OnUnsubVipCallBack() {
					@Override
					public void unsubVipCallBack(int result) {
						l.callback(0, null);
					}
				});
		
		result = 0;
		return result;

	}

	public int uniPayAsyn(BuyInfo cargo, Context context,
			MiscCallbackListener.OnPayProcessListener listener) {

		Logger.d(logTag, "---------uniPayAsyn begin---------");
		int result = -1;

		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			/*弹出系统更新提示*/
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayAsyn",
					"fail", 0);
			listener.finishPayProcess(-18003);
			return result;
		}
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/payasyn.action", null, null);
		String provideId = SDKSharePreference.getProvideId(context);
		int payMode = SDKSharePreference.getPayMode(context);

		// Pay mode 1 with a provide id creates the order directly under the lock. Any other
		// combination goes through innerPay with pay type 1 (the payasyn page, Commplatform$27).
		if (payMode == 1
				&& !StringUtil.isEmpty(provideId)) {
			if (operationLocked) {
				Logger.d(logTag, "operationLocked return");
				DataReportUtils.submitInterfaceEvent("gameSDKAPI",
						"uniPayAsyn", "fail", 0);
				return result;
			}

			operationLocked = true;
			Logger.d(logTag, "operationLock");
			RecordDataExUtils.recordNumber1(appContext, getIccid(context),
					cargo.getSerial(), String.valueOf(payMode), provideId);
			result = 0;

			startCreatePay(packCreatePayModel(cargo, context), context, null, null, listener,
					"uniPayAsyn");
		} else {
			final BuyInfo buyInfo = cargo;
			final Context finalContext = context;
			final MiscCallbackListener.OnPayProcessListener finalListener = listener;

			final long initTime = System.currentTimeMillis();
			result = innerPay(cargo, context, listener,
					1, new Commplatform$27(this, initTime, buyInfo, finalContext, finalListener));
		}

		Logger.d(logTag, "---------uniPayAsyn end---------");
		return result;
	}

	/**
	 * Pay with separate order and pay listeners. The pay listener and context are stored before
	 * the lock check, so a locked call still leaves them in the maps. The page route runs
	 * UniPayExt, whose own registration is ignored because an entry exists, and then sets the
	 * order-info listener.
	 */
	public int uniPayExt2(Payment payment, Context context,
			CallbackListener orderListener, CallbackListener payListener) {
		Logger.i(logTag, "---------uniPayExt2 begin---------");
		String provideId = SDKSharePreference.getProvideId(context);
		int payMode = SDKSharePreference.getPayMode(context);
		Logger.d(logTag, "uniPayExt2 payMode = " + payMode + " provideId = "
				+ provideId);
		registerCallback(payment.getTradeNo(), payListener);
		putPayContextMap(payment.getTradeNo(), context);
		int result;
		if (payMode == 1 && !StringUtil.isEmpty(provideId)) {
			if (operationLocked) {
				Logger.d(logTag, "operationLocked return");
				return -1;
			}
			operationLocked = true;
			Logger.d(logTag, "operationLock");
			RecordDataExUtils.recordNumber1(appContext, getIccid(context),
					payment.getTradeNo(), String.valueOf(payMode), provideId);
			startCreatePay(buildCreatePayModel(payment, context), context, orderListener,
					payListener, null, "UniPayExt");
			result = 0;
		} else {
			result = UniPayExt(payment, context, payListener);
			WebviewActivity.setOrderInfoListener(orderListener);
		}
		Logger.i(logTag, "---------uniPayExt2 end---------");
		return result;
	}

	public int uniPayForCoin(String productId, int nCount, String content,
			Context context) {
		Logger.d(logTag, "---------uniPayForCoin begin---------");
		int result = -1;
		if (appContext == null) {
			appContext = context;
		}
		if (jumpToForceUpgrade(false)) {
			/* 弹出系统更新提示 */
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayForCoin",
					"fail", 0);
			return result;
		}
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/buyGameCoin.action", null, null);

		if (!PlatformTools.isInternetConnected(context)) {
			Logger.d(logTag, "ndUniPayForCoin no net");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayForCoin",
					"fail", 0);

			PlatformTools.showToast(context, 1);
			return result;
		}
		// A count of 0 or less gives -5; a missing product id or a null context gives -1.
		if (nCount <= 0) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayForCoin",
					"fail", 0);

			return -5;
		}
		if (productId == null || "".equals(productId) || context == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayForCoin",
					"fail", 0);

			return result;
		}

		long expriesTime = SDKSharePreference.getExpiresTime(context);
		// A held session past its expiry is dropped before the login check.
		if (!sessionId.equals("") && System.currentTimeMillis() >= expriesTime) {
			// 当前session过期
			Logger.d(logTag, "refreshSession  unExpiresSession");
			expireSession();
		}

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}
		initConfig(appContext);

		if (operationLocked) {
			Logger.d(logTag, "operationLocked return");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayForCoin",
					"fail", 0);

			return result;
		}
		operationLocked = true;
		Logger.d(logTag, "operationLock");

		final Context finalContext = context;
		final String finalProductId = productId;
		final int finalCount = nCount;
		final String finalContent = content;

		// When not initialised, this returns 0 immediately. The lock is released here only if init
		// fails (Commplatform$33).
		if (!SDKSharePreference.getIsInit(context)) {
			// 未初始化时先执行初始化
			initSimple(new Commplatform$33(this, finalProductId, finalCount,
					finalContent, finalContext));
			return 0;
		}
		// Both outcomes of ndUniPayForCoin return 0 from here.
		if (ndUniPayForCoin(productId, nCount, content, context) == 0) {
			result = 0;
		} else {
			Logger.d(logTag, "---------uniPayForCoin end---------");
			result = 0;
			return result;
		}
		return result;
	}

	// 修改用户信息
	@Override
	public int updateProfile(final Context context, final UserProfile userProfile,
                             final CallbackListener l) {
		// Updates the nickname and portrait. A portrait path naming an existing file is uploaded
		// first, through fileUpload and Commplatform$69; otherwise the nickname is sent with an
		// empty portrait. A null or empty nickname gives -5.
		int result = -1;

        Logger.i(logTag, "---------updateProfile begin---------");
        
        if (appContext == null) {
			appContext = context;
		}
		
        if (jumpToForceUpgrade(false)) {
            if(null != l){
            	l.callback(-1, null);
            }
            return result;
        } else if (l == null) {
            return -5;
        } else if (userProfile == null) {
            l.callback(-5, null);
            return -5;
        } else if (!PlatformTools.isInternetConnected(appContext)) {

			PlatformTools.showToast(context, 1);
			l.callback(-7, null);
            return -7;
        }
        // updateProfile,要求一定要在初始化成功之后才能进行，因此这里校验了初始化的标志位
        if (!SDKSharePreference.getIsInit(context)) {
            Logger.d(logTag, "updateProfile | failed, not init");
            l.callback(-1, null);
            return result;
        }

		final String uid = SDKSharePreference.getPhoneNumber(context);
		if (StringUtil.isEmpty(uid)) {
			Logger.d(logTag, "updateProfile | failed, not login");
			l.callback(-17, null);
            return -17;
        }
        
        if (StringUtil.isEmpty(userProfile.nickName)) {
            Logger.d(logTag, "updateProfile | failed, error param");
            l.callback(-5, null);
            return -5;
        }

        this.userProfile = userProfile;
        File file = new File(userProfile.portrait == null ? "" : userProfile.portrait);
        if (file.exists() && file.isFile()) {
        	Logger.d(logTag, "updateProfile | do fileUpload");
        	CommPlatformImpl.getInstance().fileUpload(context, userProfile.portrait, new Commplatform$69(this, l, userProfile, context, uid));
        }else{
        	Logger.d(logTag, "updateProfile | not headerImg");
        	UserProfile updateUserProfile = new UserProfile();
        	updateUserProfile.nickName = userProfile.nickName;
        	updateUserProfile.portrait = "";
        	modifyUser2(context, uid, updateUserProfile, l);
        }

        result = 0;

        Logger.i(logTag, "---------updateProfile end---------");
        return result;
    }

	public int userFeedback(Context context) {
		// Opens the feedback page with the session token in the bundle; init is required.
		Logger.d(logTag, "---------userFeedback begin---------");
		if (appContext == null) {
			appContext = context;
		}
		
		int result = -1;
		if (jumpToForceUpgrade(false)) {
			/* 弹出系统更新提示 */
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "userFeedback",
					"fail", 0);
			return result;
		}
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/suggest.action", null, null);

		initConfig(appContext);

		if (context == null || !SDKSharePreference.getIsInit(context)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "userFeedback",
					"fail", 0);

			return result;
		} else {
			if (sessionId.equals("")) {
				sessionId = SDKSharePreference.getSessionID(context);
			}

			Intent intent = new Intent();
			intent.setClass(context, ProxyActivity.class);
			intent.putExtra(
					"extra.class",
					"com.sdk.commplatform.dynamic.android.ui.UserFeedbackActivity");
			final Bundle bd = new Bundle();
			bd.putString("token", sessionId);
			intent.putExtras(bd);
			context.startActivity(intent);

			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "userFeedback",
					"success", 0);
			Logger.d(logTag, "---------userFeedback end---------");
			return 0;
		}
	}

	public int validApp(Context context, String appId, String appKey,
			String timestamp, final CallbackListener listener) {
		// Validates app credentials with the server; no network gives -2.
		Logger.d(logTag, "---------validApp begin---------");

		if (appContext == null) {
			appContext = context;
		}

		int result = -1;
		if (jumpToForceUpgrade(false)) {
			if (null != listener) {
				listener.callback(-1, null);
			}
			return result;
		}

		if (null == listener) {
			return -5;
		}
		initConfig(appContext);
		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "validApp no network");
			PlatformTools.showToast(appContext, 1);
			listener.callback(-2, null);
			return result;
		}

		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/validateApp.action", null, null);

		CommPlatformImpl.getInstance().validApp(appId, appKey, timestamp,
				new Commplatform$94(this, listener));

		Logger.d(logTag, "---------validApp end---------");
		return 0;
	}

	/**
	 * Store id of this app for the forced-upgrade page ("market://details?id=" + appId).
	 */
	public static class InitInfo {
		public String appId;
	}

	/**
	 * The forced-upgrade page sends the user to this app's store entry, named by its package.
	 */
	public InitInfo getInitInfo() {
		InitInfo info = new InitInfo();
		info.appId = appContext.getPackageName();
		return info;
	}

	/**
	 * Init for callers that take the result as a CallbackListener (GameShellLoadingActivity):
	 * 0, 0 on success, as Commplatform$2 maps it.
	 */
	public int init(Activity activity, AppInfo appInfo, CallbackListener listener) {
		return init(activity, appInfo, new Commplatform$2(this, listener));
	}

	/**
	 * Shows the app update that init offers; the page's outcome finishes init
	 * (UpdateToSdkAdapter).
	 */
	void updateAppInner(InitResultModel initModel, UpdateUiInfo updateInfo, OnInitCompleteListener listener) {
		jumpToUpdatePage(updateInfo);
		UpdateActivity.setNdCommCallback(new UpdateToSdkAdapter(this, listener, initModel));
	}

	/**
	 * After init: the auth token is refreshed after a quarter of its lifetime (minutes), as
	 * initSimpleCallbackSuccess does.
	 */
	void refreshSessionIfNeeded(InitResultModel initModel) {
		startRefreshAuthTimer(initModel.authTokenExpires * 60 * 1000 / 4);
	}

	/**
	 * A created order goes to the partner pay of its provider, on the UI thread (Commplatform$82).
	 */
	void handlePayResult(Context context, CallbackListener listener, MiscCallbackListener.OnPayProcessListener listener1,
			CreatePayResultModel model, String providerId, ExtPaymentData extPaymentData, String orderId, String thirdParam) {
		getTempActivity(context).runOnUiThread(new Commplatform$82(this, extPaymentData, orderId, providerId,
				context, listener, listener1, model, thirdParam));
	}
}
