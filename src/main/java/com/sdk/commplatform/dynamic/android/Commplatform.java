package com.sdk.commplatform.dynamic.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformInterface;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.database.ServiceDataTableAdapter;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.partner.constant.PartnerSDKFacade;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeReceiver;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.InitNdApp;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.UserProfile;
import com.sdk.commplatform.framework.util.SdkResources;

import dalvik.system.DexClassLoader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

/**
 * <p>用于管理SDK提供的功能，游戏的所有逻辑的入口处理。
 * <p>Manage SDK client-side API interfaces.
 * 
 */
public class Commplatform implements CommplatformInterface {

	public static final String UPDATE_INFO_FLAG = "update_info_flag";
	protected boolean isNeedForceUpdateDynamic = false;

	private static final String logTag = "NdCommplatform";
	static Context appContext;
	private static final String invalidId = "-1";

	static String cachedUrl;

	/**
	 * 36,000,000 ms is 10 hours.
	 */
	private static final long TEN_HOURS_MILLIS = 36000000L;

	private static final double CENT_UNIT = 0.01;

	private static final int maxRetries = 3;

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

	static CallbackListener callbackListener;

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
	 * The path is fixed when the class loads, from the external storage root at that time.
	 */
	private static String adPicDir = Environment.getExternalStorageDirectory()
			.getPath() + "/GameSDK" + "/AdPic" + "/";

	private static InitNdApp initNdApp = new InitNdApp();

	static String sessionId = "";

	static boolean isLoginCheckDone = false;

	static ActivityManager activityManager = null;

	// 支付锁定，防止用户快速点击两次以上的支付
	// pay operation lock
	static boolean operationLocked = false;

	// initComplete状态
	private static boolean initInProgress = false;

	static int pendingTaskCount = 0;
	// 回调map，根据类型放置callback
	// call back map
	private static HashMap listenerMap = new HashMap();

	private static HashMap payExtCallbackMap = new HashMap();

	private static HashMap payContextMap = new HashMap();

	// 初始化成功后的回调接口
	static OnInitCompleteListener initCompleteListener = null;

	private static InitSimpleCallBack initSimpleCallBack = null;

	static long initStartMillis = -1;

	private static long initRequestMillis = -1;

	// 检查jni标志
	// check jni flag
	private static boolean isJniCallInit = false;

	private RefreshThread refreshThread;

	private Timer timer;

	private TimerTask timerTask;

	private static String deviceInfo = "";

	/**
	 * 资源ID管理
	 */
	private static SdkResources sdkResources = null;

	private static String dexPath = null;

	private Timer refreshAuthTimer;

	private TimerTask authRefreshTask;

	private Timer checkTimer;

	private TimerTask checkTimerTask;

	private boolean debugMode = false;

    // 刷新AS/Session时间间隔
    long refreshExpires = 60 * 60 * 1000;

	/**
	 * 10 × 60 × 1000 ms is 10 minutes.
	 */
	private long retryIntervalMillis = 10 * 60 * 1000;

	private String imsi = "";

	/**
	 * 60 × 1000 ms is one minute.
	 */
	private long checkIntervalMillis = 60 * 1000;

	String partnerAppId;

	String partnerAppKey;

	private String imei;

	private NetworkChangeReceiver networkChangeReceiver;

	UserProfile userProfile;
	// 重试次数
	int retryCount = 0;

	InitResultModel initResult;

	private PartnerSDKFacade partnerSDKFacade = null;
	
	private SessionRefreshCallback sessionRefreshCallback = new SessionRefreshCallback() {
		
		@Override
		public void operationSuccess() {
			// After a successful operation the session refresh is scheduled again and the queued
			// activity records are flushed.
			startRefreshSession();
			sendActiveRecordRequests();
		}

		@Override
		public void needRefreshSession() {
			Logger.d(logTag, "sessionRefreshCallback|needRefreshSession");
			dynRefreshSession();
		}

		@Override
		public void refreshSessionSuccess() {
			Logger.d(logTag, "sessionRefreshCallback|refreshSessionSuccess");
			ParseErrorCodeCallback.isNeedRestart = false;
			boolean isFailLogout = SharedPreferencesUtil.getSharedPreferences(appContext, "LoginState").getBoolean("isFailLogout", false);
			// The logout flag is cleared only when the earlier logout came from a failure. The
			// marker is then reset so this runs once.
			if(isFailLogout){
				SDKSharePreference.setLoginOut(appContext, false);
				SDKSharePreference.setBooleanValue(appContext, "LoginState", "isFailLogout", false);
			}
		}

		@Override
		public void refreshSessionFail() {
			Logger.d(logTag, "sessionRefreshCallback|refreshSessionFail");
			String sessionId = SDKSharePreference.getSessionID(appContext);
			// The interactive login runs only when both checks pass, and it is started only while
			// the current Activity is alive. Otherwise the intent is discarded. Any failed check
			// falls back to silent auto login.
			if (Commplatform.retry3times(sessionId)
					&& PlatformTools.validTimestamp(appContext)) {
				Intent intent = LoginManager.getInstance().activeLogin(appContext, 0);
				if ((null != activity)
						&& !activity.isFinishing()) {
					activity.startActivity(intent);
				}
			} else {
				LoginManager.getInstance().autoLogin(appContext);
			}
		}
	};

	private MiscCallbackListener.OnSessionInvalidListener sessionInvalidListener;
	
	/**
	 * 是否开启自动刷新session功能
	 */
	private boolean isAutoRefreshEnabled = true;
	
	
	DexClassLoader gameDexClassLoader = null;
	
    DexClassLoader adjustClassLoader = null;
	
	boolean initialized = false;
	
	//联网的静态信息列表
	ArrayList extSdkInfoList = new ArrayList();

    @SuppressLint("SimpleDateFormat")
    final void sendRecordDataRequests() {
        if (appContext != null){
            ArrayList<String> days = RecordDataTableAdapter.getDays(appContext);
            if (days != null && !days.isEmpty()){
                // 一天一天发包
                Iterator iterator = days.iterator();
                while(iterator.hasNext()){
                    String nextDay = (String)iterator.next();
                    // One request is sent per stored day. Days that return no records are skipped.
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
                            // Times are parsed from 14-digit local time stamps and sent as epoch
                            // seconds. Locale.US keeps the digit parsing independent of the device
                            // locale.
                            requestModel.startTime = df.parse(recordList.get(0).beginTime).getTime()/ 1000;
                            requestModel.stopTime = df.parse(recordList.get(recordList.size() - 1).endTime).getTime() / 1000;
                        } catch (ParseException e) {
                            Logger.e(logTag, "sendRecordDataRequest | SimpleDateFormat.parse, e = " + e.getMessage());
                        }
                        requestModel.recordList = recordList;
                        sendRecordData(requestModel);
                    }
                    else{
                        Logger.d(logTag, "recordList == null || recordList.isEmpty()");
                    }
                }
            }
        }
    }

    final void sendRecordDataExRequests() {
        Logger.d(logTag, "sendRecordDataExRequest");
        ArrayList orderIDs = RecordDataExTableAdapter.queryAllOrderId(appContext);
        if (orderIDs != null && !orderIDs.isEmpty()) {
            Iterator iterator = orderIDs.iterator();
            while(iterator.hasNext()) {
                String orderID = (String) iterator.next();
                SafeLog.printSafeLog(logTag, "unrecord orderID=" + orderID, FilterMode.STRING);
                // Each stored order id is resent on its own, in the order the query returns.
                sendRecordDataExByOrderId(orderID);
            }
        }

    }

    final void sendActiveRecordRequests() {
        Logger.i(logTag, "sendActiveRecordRequest begin");
        List<OprStaticsModel> modeList = ActiveRecordTableAdapter.query(appContext);
        if (modeList != null && !modeList.isEmpty()){
            // updateTime holds seconds as a decimal string, hence the multiplication by 1000. A
            // non-numeric value throws NumberFormatException out of this method.
            String nextDayStr = TimeTools.getNextDay(new Date(Long.parseLong(modeList.get(0).updateTime) * 1000));
            int beginIndex = 0;
            // 一天一天来判断数据
            for (int i = 0; i < modeList.size(); i++){
                // A batch is cut each time the day key changes, so a batch is a run of adjacent
                // records with the same day key. Records of one day that are not adjacent in the
                // query result go out as separate batches. The range [beginIndex, i) excludes the
                // record that opened the new day.
                if (!TimeTools.getNextDay(new Date(Long.parseLong(modeList.get(i).updateTime) * 1000)).equals(nextDayStr)){
                    ActiveRecordModel activeRecordMode = buildActiveRecordModel(modeList, beginIndex, i);
                    if (activeRecordMode != null) {
                        sendActiveRecord(activeRecordMode);
                    }

                    nextDayStr = TimeTools.getNextDay(new Date(Long.parseLong(modeList.get(i).updateTime) * 1000));
                    beginIndex = i;
                }
            }
            // The last day never meets a change of key inside the loop, so it is sent here. With a
            // single day this is the only send, covering 0 to modeList.size().
            ActiveRecordModel activeRecordMode = buildActiveRecordModel(modeList, beginIndex, modeList.size());
            if (activeRecordMode != null) {
                sendActiveRecord(activeRecordMode);
            }
        }
        else{
            Logger.d(logTag, "OprStaticsModel == null");
        }
    }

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
		// The Timer is dropped after cancel because a cancelled java.util.Timer cannot schedule
		// again. A later start must create a new one.
		if (refreshAuthTimer != null) {
			refreshAuthTimer.cancel();
			refreshAuthTimer = null;
		}

	}

	private int innerPay(final BuyInfo buyInfo, final Context context,
                         final MiscCallbackListener.OnPayProcessListener callback, final int payType,
                         final OperationCallback operationCallback) {
		Logger.d(logTag, "innerPay");

        // appContext is taken from the caller only if it is still unset. It is never replaced
        // here.
        if (appContext == null) {
            appContext = context;
        }

        // Only payType 0 and 1 get a name. Any other type reports its failure events with an empty
        // name.
        String optionName = "";
        if (payType == 0) {
            optionName = "UniPay";
        } else if (payType == 1) {
            optionName = "uniPayAsyn";
        }
		// The upgrade check runs before the null checks. On this path callback and buyInfo are
		// used without being tested.
		if (jumpToForceUpgrade(false)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", optionName, "fail",
					0L);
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

			Logger.d(logTag, "innerPay | param check error");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", optionName, "fail", 0L);
			return -5;
		}

		// 检查是否存在过期的Session,如果存在，则进行失效操作
		long expires = SDKSharePreference.getExpiresTime(context);
		// A cached session whose expiry time has been reached is invalidated before use. An empty
		// sessionId is never treated as expired here.
		if (!sessionId.equals("") && System.currentTimeMillis() >= expires) {
			Logger.d(logTag, "refreshSession  unExpiresSession");
			markSessionExpired();
		}

		// The session is reloaded from preferences only when it is empty. This covers both a fresh
		// start and the case just expired above.
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}

		// 加载配置信息
		initConfig(appContext);

		// The lock is tested only after every validation step passes, so rejected calls never take
		// it. Once set, every later pay call returns -1 until the lock is cleared elsewhere.
		if (operationLocked) {
			Logger.d(logTag, "innerPay | operationLocked return");
			return -1;
		}

		operationLocked = true;
		Logger.d(logTag, "innerPay | operationLock");

		// 取出所保存的短信通道号进行支付
		String providerID = SDKSharePreference.getProvideId(context);
		int payMode = SDKSharePreference.getPayMode(context);
		String iccid = getIccid(context);

		// 记录下单信息
		RecordDataExUtils.recordNumber1(appContext, iccid, buyInfo.getSerial(), String.valueOf(payMode), providerID);

		// 当SDK未初始化过时，先进行初始化再进行支付
		if (!SDKSharePreference.getIsInit(context)) {

			Commplatform.ExecuteRunnable runnable = new Commplatform.ExecuteRunnable(){

				public void run() {
					sendInnerPay(buyInfo, context, callback, payType, operationCallback);
				}

				@Override
				protected void onBack(int statusCode) {
					// A failed init still ends the pay flow with code 0, so the caller always gets
					// a result.
					if (statusCode != InitState.INIT_SUC) {
						callback.finishPayProcess(0);
					}
				}
			};

			// 初始化
			initAndExecute(runnable);
		} else {
			sendInnerPay(buyInfo, context, callback, payType, operationCallback);
		}

		// A return of 0 only means the pay flow was started. The outcome arrives through callback.
		return 0;
	}

	private int ndUniPayForCoin(final String orderId, final int amount,
			final String productName, final Context context) {
		// 如果用户未登录
		if (getLoginStatus() != LoginStatus.AccountLogin) {
			Logger.d(logTag, "ndUniPayForCoin not logined");
			PlatformTools.showToast(context, 2);
			// 登录后继续购买
			innerLogin(0, true, new MiscCallbackListener.OnLoginProcessListener() {
				@Override
				public void finishLoginProcess(int code) {
					if (code == 0) {
						ndUniPayForCoin(orderId, amount, productName, appContext);
					}
				}
			});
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
			clickUrlBuf.append("&desc=").append(productName);
			clickUrlBuf.append("&authToken=").append(JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(appContext)));
			clickUrlBuf.append("&appID=").append(SDKSharePreference.getInitAppID(appContext));
			SafeLog.printSafeLog(logTag, "ndUniPayForCoin url = " + clickUrlBuf.toString(), FilterMode.URL_QUERY_STR);
			mIntent.putExtra("extra.class", WEBVIEW_ACTIVITY_CLASS);
			Bundle bundle = new Bundle();
			bundle.putString("url", clickUrlBuf.toString());
			bundle.putBoolean("isPay", true);
			mIntent.putExtras(bundle);
			appContext.startActivity(mIntent);
			WebviewActivity.setNdCommCallback(new NdCommplatformCallback() {
				@Override
				public void getNdData(int result) {
					// Any result other than success or fault is reported as a cancel.
					if (result == WebviewActivity.BUY_GAME_COIN_SUCCESS) {
						exeCallback(CallbackType.SYNPAY, OperationCallback.SYNPAY_UNIPAY_COIN_SUCCESS, true);
					} else if (result == WebviewActivity.BUY_GAME_COIN_FAULT) {
						exeCallback(CallbackType.SYNPAY, OperationCallback.SYNPAY_UNIPAY_COIN_FAIL, false);
					} else {
						exeCallback(CallbackType.SYNPAY, OperationCallback.SYNPAY_UNIPAY_COIN_CANCEL, false);
					}
				}
			});
			return 0;
		}
	}

	private ExtPaymentData parseExtPaymentData(JSONObject jsonobj){
		ExtPaymentData extData = null;
		// Returns null both for null input and for any JSON error. Keys that are absent leave
		// their field at its default, so a partial object still parses.
		if (jsonobj != null) {
			ExtPaymentData parsed = new ExtPaymentData();
			try {
				if (jsonobj.has("payCode")){
					parsed.payCode = jsonobj.getString("payCode");
				}
				if (jsonobj.has("orderCount")){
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
				// The key is spelled "oriderid" and must match the payload exactly.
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
	 * Covers modeList[from, end), with end exclusive. It needs from < end, because stopTime is
	 * read at end - 1.
	 */
	private ActiveRecordModel buildActiveRecordModel(List<OprStaticsModel> modeList, int from, int end){
		if (null == modeList){
			return null;
		}
		ActiveRecordModel activeRecordModel = new ActiveRecordModel();
		activeRecordModel.msisdn = PlatformTools.getSimCardNumber(appContext);
		activeRecordModel.startTime = modeList.get(from).updateTime;
		activeRecordModel.stopTime = modeList.get(end - 1).updateTime;
		List<OprStaticsModel> oprStaticsList_10001_0 = new ArrayList<OprStaticsModel>();
		List<OprStaticsModel> oprStaticsList_10001 = new ArrayList<OprStaticsModel>();
        List<OprStaticsModel> oprStaticsList_10002_0 = new ArrayList<OprStaticsModel>();
        List<OprStaticsModel> oprStaticsList_10002 = new ArrayList<OprStaticsModel>();
        
        // Only oprID "10001" and "10002" are kept, each split by whether resultCode is exactly
        // "0". Every other oprID is dropped from the model. A null oprID or resultCode throws
        // here.
        for (int j = from; j < end; j++){
    		// oprID：10001, 按resultCode是否为0分组
    		if (modeList.get(j).oprID.equals("10001")){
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
		// The four groups are merged in a fixed order. Each group is merged even when it is empty.
		mergeOprStatics(activeRecordModel, oprStaticsList_10001_0);
		mergeOprStatics(activeRecordModel, oprStaticsList_10001);
		mergeOprStatics(activeRecordModel, oprStaticsList_10002_0);
		mergeOprStatics(activeRecordModel, oprStaticsList_10002);
		return activeRecordModel;
	}

	private CreatePayModel packCreatePayModel(BuyInfo buyInfo, Context context) {
		// 打包计费点及用户信息等数据
		CreatePayModel createPayModel = new CreatePayModel();
		createPayModel.appID = SDKSharePreference.getInitAppID(context);
		createPayModel.token = SDKSharePreference.getSessionID(context);
        String src = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(context)) + SDKSharePreference.getNonce(context);
        SafeLog.printSafeLog(logTag, "packCreatePay src= " + src, FilterMode.STRING);
		try {
		    // The secret is the hex of the AES-128 encryption of authToken followed by nonce. If
		    // encryption throws, secret stays unset and the model is still returned.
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
        // 5 is TelephonyManager.SIM_STATE_READY. Every other state, including absent or locked, is
        // reported as 0.
        if(telephonyManager.getSimState() == 5) {// 表示获取sim状态是已经就绪
            Logger.d(logTag, "getSimState = TelephonyManager.SIM_STATE_READY");
            createPayModel.simCardStatus = 1;
        } else {
            Logger.d(logTag, "getSimState != TelephonyManager.SIM_STATE_UNREADY");
            createPayModel.simCardStatus = 0;
        }
		createPayModel.providerID = SDKSharePreference.getProvideId(context);
		return  createPayModel;
	}

}
