package com.sdk.commplatform.dynamic.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformInterface;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;
import com.sdk.commplatform.dynamic.android.ui.GameShellLoadingActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.NdHttpResponse;
import com.sdk.commplatform.dynamic.java.http.NdHttpStatus;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResult;
import com.sdk.commplatform.dynamic.java.http.login.parser.InitResultParser;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.ClientLogin4HiGameEnum;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Commplatform implements CommplatformInterface
{

    private static final String accountLogoutAction = "com.sdk.commplatform.ACCOUNT_LOGOUT";
    private static final String pauseActivityClass = "com.sdk.commplatform.dynamic.android.ui.PauseActivity";
    private static final String updateActivityName = "com.sdk.commplatform.dynamic.android.ui.UpdateActivity";
    private static final String uniPayExtPageActivityName = "com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity";
    private static final String forceUpgradeActivityClass = "com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity";
    private static final String unSubVipDialogActivityClass = "com.sdk.commplatform.dynamic.android.ui.UnSubVipDialogActivity";
    private static final String subPremiumPkgConfirmActivityClass = "com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmActivity";
    private static final String gameShellLoadingActivityClass = "com.sdk.commplatform.dynamic.android.ui.GameShellLoadingActivity";
    private static final String noUpdateActivityClass = "com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity";
    private static final String autoLoginActivityClass = "com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity";
    private static final String DOWNLOAD_APP_ACTIVITY_CLASS = "com.sdk.commplatform.dynamic.android.ui.DownloadAppActivity";
    private static final String webViewLoadServiceClass = "com.sdk.commplatform.dynamic.android.service.WebViewLoadService";
    private final static String logTag = "NdCommplatform";
    private static final String invalidId = "-1";
    private static Commplatform instance = new Commplatform();
    private static int loginRetryCount = 0;
    /**
     * This is the in-memory copy of the stored session id. An empty string means no session.
     */
    static String sessionId = "";
    /**
     * 监测session是否处于登录的状态，这个参数初始化需要，程序启动时候，必须是false,重连和主动都需要改变这个参数。
     */
    static boolean isLoginCheckDone = false;
    /**
     * This guards against overlapping login flows. Login and ClientLogin set it, and the
     * init-failure callbacks release it.
     */
    static boolean operationLocked = false;
    private static boolean isJniCallInit = false;

    private static final String apkName = "gamesdk.apk";
    /**
     * This is 600000 ms, which is 10 minutes between active-record submissions.
     */
    private long retryIntervalMillis = 600000L;
    static Context appContext;
    private static final double CENT_UNIT = 0.01D;
    private boolean isAutoRefreshEnabled = true;
    boolean initialized = false;
    private RefreshThread refreshThread;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * The default is 3600000 ms (one hour). It is halved when the refresh thread starts and
     * replaced by half the server expiry after each successful refresh.
     */
    long refreshExpires = 3600000L;
    private SessionRefreshCallback sessionRefreshCallback = new SessionRefreshCallback() {
        public void onError(int errorCode, int tag) {
            if (tag == 1) {
                Logger.d("NdCommplatform", (new StringBuilder("auto session_id 寤惰繝鍒锋柊鎺ュ彛澶辫触:")).append(errorCode).toString());
                if (errorCode == 0x25cd)
                    Logger.d("NdCommplatform", (new StringBuilder("session invalid, login retry times=")).append(loginRetryCount).toString());
            }
            Logger.i("NdCommplatform", "-------------------------session_id 寤惰繝鍒锋柊澶辫触-------------------------------");
        }

        public void onSuccess(long sessionExpires) {
            Logger.d("NdCommplatform", "onSuccess()");
            // The next refresh is scheduled at half the lifetime the server grants. For example,
            // 7200000 ms expires gives a refresh every 3600000 ms, so the session is renewed well
            // before it lapses.
            refreshExpires = sessionExpires / 2L;
        }

    };

    /**
     * SessionId失效监听器.如果为空，则不做任何处理。
     */
    private MiscCallbackListener.OnSessionInvalidListener sessionInvalidListener;


    static String getStaticSdkVersion() {
        // The channel config's static version is preferred and loaded on first use. The SDK config
        // is consulted only when the channel config has none.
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
        // This reduces to one rule: refresh only when a stored session id exists and its expiry
        // time is still in the future. An empty id or a passed expiry wipes every stored session
        // field instead.
        if (!sessionId.equals("") && (sessionId.equals("") || System.currentTimeMillis() < expiresTime)) {
            Logger.d("NdCommplatform", "refreshSession  do");
            CommPlatformImpl.getInstance().refreshSession(sessionId, sessionRefreshCallback);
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
        Logger.d("NdCommplatform", "initRefreshinvalidSession");
        LoginStatus loginStatus = getLoginStatus();
        // Account logins keep their session. Every other login type treats an invalid session as a
        // logout. If no listener is set, the state is cleared without any notification.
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
        // A null context is ignored, so the previously set context stays in use.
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
        // The first three invalid-session reports only count. The fourth clears all stored session
        // state, notifies the listener and stops the refresh thread. The count returns to 0 only
        // when startRefreshSession starts a new thread.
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
        // If the in-memory id is empty, fall back to the stored one so the logout call carries the
        // current session.
        if (sessionId.equals("")) {
            sessionId = SDKSharePreference.getSessionID(appContext);
        }
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "logout", "success", 0L);
        // When a key hash or HWID hash and a store package name are configured, and the last login
        // was not a client login, only the local id is cleared. No logout request reaches the
        // server in that case.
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
        // The country is taken from the first non-empty source in this order: saved preference,
        // country.txt, SDK config, device locale. For example, "US" yields "USD".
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
        // Currency.getInstance throws IllegalArgumentException for a country code it does not
        // support. It returns null only for a supported region that has no currency.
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
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
        // 5 is TelephonyManager.SIM_STATE_READY. Every other SIM state maps to 0.
        if (telephonyManager.getSimState() == 5) {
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
        Logger.d("NdCommplatform", "startRefreshSession");
        // The flag is set on every call, even when a thread is already running.
        isLoginCheckDone = true;
        if (refreshThread == null && refreshExpires != 0L) {
            Logger.d("NdCommplatform", "startRefreshSession");
            loginRetryCount = 0;
            // The interval is halved each time a new thread is started. From the default 3600000
            // ms the first start gives 1800000 ms (30 minutes), and a later stop and start would
            // give 900000 ms. Once integer halving reaches 0, the guard above stops any further
            // thread from starting.
            refreshExpires /= 2;
            refreshThread = new RefreshThread();
            refreshThread.start();
            Logger.d("NdCommplatform", (new StringBuilder("startRefreshSession refreshExpires = ")).append(refreshExpires).toString());
        }
    }

    /**
     * 停止刷新线程.
     *
     */
    private void stopRefreshSession() {
        Logger.d("NdCommplatform", "stopRefreshSession");
        // Clearing this marks the session as no longer checked, matching the value required at
        // startup.
        isLoginCheckDone = false;
        if (refreshThread != null && refreshThread.isAlive()) {
            Logger.d("NdCommplatform", "stopRefreshSession do");
            refreshThread.interrupt();
        }
        // The field is cleared even when the thread has already ended. This lets
        // startRefreshSession create a new one.
        refreshThread = null;
    }


    /**
     * 开始timer刷新定时器.
     */
    final void startTimer() {
        Logger.i("NdCommplatform", "startTimer begin");
        // Pending active records are sent first and only then is the table cleared. After that,
        // the repeating task keeps sending them.
        sendActiveRecordRequests();
        ActiveRecordTableAdapter.clearActiveRecord(appContext);
        // The null check keeps this to a single timer however often startTimer is called. The
        // first run comes after 6000 ms, then every retryIntervalMillis.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                public void run() {
                    Logger.i("NdCommplatform", "timerTask | run begin");
                    sendActiveRecordRequests();
                    Logger.i("NdCommplatform", "timerTask | run end");
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 6000L, retryIntervalMillis);
        }
        Logger.i("NdCommplatform", "startTimer end");
    }

    //进入游戏SDK接口
    @Override
    public void ClientInit(int type, AppInfo app, String country, CallbackListener listener) {

        if(app == null || app.ctx == null){
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
            listener.callback(-13, -5);
            return ;
        }

        // The country is saved before anything else, so getCurrencyCode can read it from
        // preferences.
        SDKSharePreference.setCountryAcronym(app.ctx, country);

        String packageName = PlatformTools.getPackageName(app.getCtx());

        // Logs go under external storage in /gamesdk/loggers/, in a per-package subdirectory when
        // the package name is known.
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
        }
        Init(type, app, listener);
        Logger.i(logTag, "---------ClientInit end---------");
    }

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

        int loginType = SDKSharePreference.getLoginAccountType(context);
        // Any account type other than 1 discards the stored session before login. Type 1 keeps it
        // so it can be reused.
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
        // The lock is taken before the asynchronous init below, so a second login call that
        // arrives meanwhile is refused.
        operationLocked = true;
        Logger.d(logTag, "ClientLogin | operationLock");
        boolean isInit = SDKSharePreference.getIsInit(context);
        if (!isInit) {
            subscribeApplication(new CallbackListener() {

                public void callback(int code, Object obj) {
                    if (code == 1) {
                        ClientLogin(context, listener);
                        return;
                    } else {
                        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
                        // The failure path releases the lock so that a later login attempt can
                        // run.
                        operationLocked = false;
                        listener.finishLoginProcess(-1);
                        return;
                    }
                }
            });
            return;
        }
        WebviewActivity.isClientLogin = true;
        // Both branches pass mode 1 to loginNormal. Login passes 0, and the two entry points also
        // set WebviewActivity.isClientLogin differently.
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
        if(bundle != null){
            // The needAuth entry defaults to true when it is absent from the bundle. A null bundle
            // leaves the current setting unchanged.
            isAutoRefreshEnabled = bundle.getBoolean(ClientLogin4HiGameEnum.needAuth.name(), true);
        }

        WebviewActivity.isClientLogin = true;
        int loginModel = SDKSharePreference.getLoginMode(context);
        Logger.d("NdCommplatform", "LoginService() | loginMode = " + loginModel);
        // Login mode 2 goes through the HWID login. Every other mode goes through ClientLogin.
        if (loginModel == 2) {
            loginWithHWID2(context, new CallbackListener() {


                public void callback(int code, Object obj) {
                    // A null result is passed to the listener as an empty string.
                    listener.callback(code, obj == null ? "" : obj.toString());
                }

                @Override
                public void callBackWithString(String tag, Object obj) {

                }

                @Override
                public void callBackWithString(String tag, String result, Map<String, String> header) {

                }
            });
        } else {
            ClientLogin(context, new MiscCallbackListener.OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code) {

                    // sessionId is read when the login finishes, so the listener gets the id set
                    // by that login.
                    listener.callback(code, sessionId);
                }
            });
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
        // The flag is set before any step that can fail. A failed or offline attempt is therefore
        // not retried by a later Init() call in the same process.
        isJniCallInit = true;
        // The APK is copied to files/gamesdk/gamesdk.apk, and classes.dex is extracted beside it.
        // Both paths are used later by the init thread.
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
        // A failed SDK config load aborts init. A failed channel config load is only logged.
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
        (new Thread() {

            final NdHttpResponse response = new NdHttpResponse();
            final HttpRequest request = new HttpRequest(url, model, head, response);

            public void run() {
                request.post();
                NdHttpStatus status = response.getHttpStatus();
                if (!status.isSuccess()) {
                    Logger.e("NdCommplatform", (new StringBuilder("jniCallInit status is not success! status=")).append(status).toString());
                    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
                    return;
                }
                Logger.d("NdCommplatform", (new StringBuilder("jniCallInit response.getStringResult() = ")).append(response.getStringResult()).toString());
                InitResult initResult = new InitResultParser().parse(response.getRawResult());
                if (initResult == null) {
                    Logger.e("NdCommplatform", "jniCallInit initResult is null! ");
                    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
                    return;
                }
                // The so files are loaded only when at least one URL and an MD5 are present.
                // isUseDef is preset to true and becomes false if loading throws.
                if (initResult.soUrls != null) {
                    int soCount = initResult.soUrls.length;
                    if (soCount > 0 && !StringUtil.isEmpty(initResult.soMd5)) {
                        Logger.d("NdCommplatform", "jniCallInit downUpdateSo() start...");
                        initResult.isUseDef = true;
                        try {
                            initResult.isUseDef = CommPlatformImpl.getInstance().initOrLoadInitSo(appContext, initResult, soPath);
                        }
                        catch (Exception e) {
                            Logger.e("NdCommplatform", (new StringBuilder("jniCallInit | downUpdateSo(), exception = ")).append(e.getMessage()).toString());
                            initResult.isUseDef = false;
                        }
                    }
                }
                // This is reached for every parsed result, with or without so URLs.
                CommPlatformImpl.getInstance().jniCallInit(initResult, apkPath);
            }
        }).start();
    }


    /**
     * 激活程序
     */
    @Override
    public void Init(int type, AppInfo context, CallbackListener listener) {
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
        // The context in AppInfo must be an Activity here, or the cast throws ClassCastException.
        init((Activity) context.ctx, context, new CallbackListener() {

            public void callback(int code, Object obj) {
                listener.callback(code, obj);
            }


            public void callBackWithString(String tag,
                                           String result, Map<String, String> header) {

            }

            @Override
            public void callBackWithString(String tag, Object obj) {

            }
        });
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
        // The callback is registered statically before the activity starts, so
        // GameShellLoadingActivity can reach it.
        GameShellLoadingActivity.setNdCommCallback(new CallbackListener() {

            public void callback(int code, Object obj) {
                listener.callback(code, obj);
            }


            public void callBackWithString(String tag,
                                           String result, Map<String, String> header) {

            }
        });
        Logger.d("NdCommplatform", "InitGameShell start GameShellLoadingActivity");
        Intent intent = new Intent();
        // The activity is started through ProxyActivity, with the target class named in the
        // "extra.class" extra.
        intent.setClass(oriContext, ProxyActivity.class);
        intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.GameShellLoadingActivity");
        // 0x10000 is Intent.FLAG_ACTIVITY_NO_ANIMATION.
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
            // Unlike ClientLogin, a call refused by the lock returns without notifying the
            // listener.
            return;
        }
        operationLocked = true;
        Logger.d("NdCommplatform", "operationLock");
        boolean isInit = SDKSharePreference.getIsInit(context);
        if (!isInit) {
            subscribeApplication(new CallbackListener() {

                public void callback(int code, Object obj) {
                    if (code == 1) {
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
        // This marks the flow as a lobby login, which logoutSession checks before deciding whether
        // to call the server.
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
        Logger.d("NdCommplatform", "LoginService() start");
        // Auto refresh is disabled before the HWID login is started.
        isAutoRefreshEnabled = false;
        loginWithHWID2(context, listener);

    }

    /**
     * 退出登入.
     */
    @Override
    public void Logout(int type, Context context) {

        Logger.d("NdCommplatform", "---------Logout begin---------");
        if (appContext == null) {
            appContext = context;
        }
        if(jumpToForceUpgrade(false)){
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "logout", "fail", 0L);
            return;
        }

        // Logout does nothing until the application has been initialised.
        boolean isInit = SDKSharePreference.getIsInit(context);
        if (!isInit) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "logout", "fail", 0L);
            return;
        }
        initConfig(appContext);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gamesdk_activity", appContext);
        // Facade call 5 is sent to the "facebook" channel before the local session is dropped.
        getfacadeSdk(context).invokeAPI(5, "facebook", params, null);
        // logoutSession reads sessionId, so it must run before expireSession below clears both the
        // field and the stored copy. Otherwise the server logout would be sent with an empty id.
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
        // CookieSyncManager must exist before CookieManager is used on older Android versions.
        // Removing all cookies stops the web login from picking up the old session.
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // The logout report is sent last, after all local state has been cleared.
        RecordDataUtil.reportData(appContext, null, "/tpf/i/logoutToken.action", null, null);
        Logger.d("NdCommplatform", "---------Logout end---------");

    }

}
