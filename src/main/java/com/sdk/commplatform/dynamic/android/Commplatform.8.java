package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformInterface;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeReceiver;
import com.sdk.commplatform.dynamic.android.ui.ExitActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitNdApp;
import com.sdk.commplatform.dynamic.java.http.login.data.VersionModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.SetEnum;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Commplatform implements CommplatformInterface{

	static Activity activity;


	private static final String logTag = "NdCommplatform";

	private static final String DOWNLOAD_APP_ACTIVITY_CLASS = "com.sdk.commplatform.dynamic.android.ui.DownloadAppActivity";

	private static Commplatform instance = new Commplatform();

	private static InitNdApp initNdApp = new InitNdApp();

	private String imei;



	

	/**
	 * An empty string means not yet loaded. Several methods fill it lazily from preferences on
	 * first use, so it keeps a stale value until reassigned.
	 */
	static String sessionId = "";

	/**
	 * These three maps are keyed by transaction ID. Every access shown locks on the map itself,
	 * and removing a missing key is a no-op.
	 */
	private static HashMap listenerMap = new HashMap();
	
	private static HashMap payExtCallbackMap = new HashMap();
	
	private static HashMap payContextMap = new HashMap();


	private NetworkChangeReceiver networkChangeReceiver;

	static Context appContext;
	private static String dexPath =null;



	boolean initialized = false;

	private TimerTask exitTimerTask;
	private Timer exitTimer;
	private TimerTask timerTask;
	private java.util.Timer timer;

	// 检查版本

	public void checkVersion(String versionCode, String packageName, Activity activity) {
		// appContext is taken from the first caller only while unset. destroy() clears it, so the
		// next call rebinds it.
		if (appContext == null) {
			appContext = activity;
		}
		// The pending force-upgrade check comes before any other work. When it applies, the call
		// is reported as failed and stops.
		boolean jumpProcess = jumpToForceUpgrade(false);
		if (jumpProcess) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"checkVersion", "fail", 0L);
			return;
		}

		RecordDataUtil.reportData(appContext, null, "/tpf/i/checkVersion.action", null, null);

		long startTime = System.currentTimeMillis();
		// After the upgrade check, the order is network, then init. Each failure reports "fail"
		// and returns without creating the version listener, so the caller gets no result.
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
		// The request holds a vector of versions; only this one entry is added.
		param.vesionVector.addElement(version);
		CommPlatformImpl.getInstance().checkVersion(param,
				new Commplatform$37(this, activity, startTime));
	}



	/**
	 * Removal runs under the map's own lock, so it cannot interleave with other locked access to
	 * the same map.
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
	 * Teardown order matters. The login status and init flag are cleared first, so any later call
	 * fails its init check. The report is sent and the receiver unregistered while appContext is
	 * still set, and only then is appContext nulled. Timers are nulled after cancel, so a second
	 * destroy skips them.
	 */
	public void destroy() {
		Logger.d(logTag, "---------destroy begin---------");

		SDKSharePreference.setLoginStatus(appContext,
				LoginStatus.NotLogin.toString());

		SDKSharePreference.setIsInit(appContext, false);

		RecordDataUtil.reportData(appContext, null, "Commplatform.destory", null,
				null);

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
		Logger.d(logTag, "doMMPay begin");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gamesdk_activity", activity);
		params.put("direct_pay_params", directPayParams);
		params.put("direct_pay_orderid", transactionID);
		// The facade is looked up through appContext. The calling context travels to it in the
		// params map under gamesdk_activity.
		getfacadeSdk(appContext).invokeAPI(2, "ydmm",
				params, new Commplatform$86(this, activity, 
						callback, payListener, createOrderResult, ext,
						transactionID));
		Logger.d(logTag, "doMMPay end");

	}

	// 设置
	public int enterSetting(SetEnum type, final Context activity) {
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
				// Loaded from preferences only when empty, so an existing in-memory session is
				// kept.
				if (sessionId.equals("")) {
					sessionId = SDKSharePreference.getSessionID(activity);
				}
				Intent intent = new Intent();
				intent.setClass(activity, ProxyActivity.class);
				// The caller may pass a non-Activity context, and starting an activity from one
				// needs FLAG_ACTIVITY_NEW_TASK.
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
				// The URL carries the session token and the auth token, so it is logged through
				// SafeLog with the query-string filter.
				SafeLog.printSafeLog(logTag, "RECHARGE url = " + url.toString(),
						FilterMode.URL_QUERY_STR);
				// ProxyActivity is launched with the real target class name passed in extra.class.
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
				// Record kind 1 is recharge records and 2 is consume records, in both the login
				// retry and the direct open.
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

		// Reported as success whenever any branch above was reached, whatever this method then
		// returns.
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

	/**
	 * Returns -1 for a pending upgrade or no init, -7 for no network, -17 when no phone number is
	 * stored, and 0 once the user center is launched.
	 */
	public int enterUserSetting(Context activity) {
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
		// Exit ads come from the local table with ad type 2. With none stored, the SDK is
		// destroyed before exit is called, so its state is already cleared when the game quits.
		if (pics == null || pics.isEmpty()) {
			Logger.d(logTag, "not get exit ads");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI",
					"gameResumeOrExit", "success", 0L);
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
			// ExitActivity takes its listeners from these static setters rather than from the
			// intent.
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

	/**
	 * mCallback is dereferenced on every failure path, so it must not be null. Each failure both
	 * calls back with -1 and returns -1. A return of 0 only means the request was issued, and the
	 * result arrives through the callback.
	 */
	public int getBundleInfo(Context activity, final CallbackListener mCallback) {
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

	/**
	 * Can return null before the first entry call or after destroy(); it only logs in that case.
	 */
	public Context getContext() {
		if (appContext == null) {

			Logger.d(logTag, "getContext mContext == null");
		}
		return appContext;
	}

	/**
	 * Returns null unless dexPath has been set; it only logs in that case.
	 */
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
		// A non-empty namespace is prefixed with the project ID, so project "P1" and namespace
		// "ns" give "P1ns". An empty or null one sends "".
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
}
