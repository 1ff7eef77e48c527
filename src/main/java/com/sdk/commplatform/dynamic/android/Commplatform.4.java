package com.sdk.commplatform.dynamic.android;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.ability.logger.Log;
import com.huawei.higame.impl.StoreServiceHub;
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
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.APKUtil;
import com.sdk.commplatform.dynamic.android.utils.CommandInfo;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.SHA256Util;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitNdApp;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Commplatform implements CommplatformInterface {

	private static final String logTag = "NdCommplatform";
	private static final String invalidId = "-1";
	/**
	 * 36,000,000 ms is ten hours.
	 */
	private static final long TEN_HOURS_MILLIS = 36000000L;
	private static final double CENT_UNIT = 0.01;
	private static final String WEBVIEW_ACTIVITY_CLASS = "com.sdk.commplatform.dynamic.android.ui.WebviewActivity";

	private static Commplatform instance = new Commplatform();
	private static int loginRetryCount = 0;
	/**
	 * The path is fixed once, when the class loads.
	 */
	private static String adPicDir = Environment.getExternalStorageDirectory()
			.getPath() + "/GameSDK/AdPic/";
	private static InitNdApp initNdApp = new InitNdApp();
	private Timer refreshAuthTimer;
	private TimerTask authRefreshTask;
	private static final String pauseActivityClass = "com.sdk.commplatform.dynamic.android.ui.PauseActivity";
	private static final String noUpdateActivityClass = "com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity";
	/**
	 * The default refresh interval is one hour, 3,600,000 ms, until saveSession replaces it.
	 */
	long refreshExpires = 3600 * 1000;
	private String imei;
	private String imsi = "";
	InitResultModel initResult;
	boolean initialized = false;
	static String sessionId = "";
	static Context appContext;
	static Activity activity;

	private static HashMap payExtCallbackMap = new HashMap();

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

	private void loginNoAutoNormal(
			final MiscCallbackListener.OnLoginProcessListener listener,
			final int paramInt) {
		Logger.d("NdCommplatform", "loginNoAutoNormal");
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/loginPage.action", null, null);
		// The start time is taken before the request and passed to the callback.
		final long startTime = System.currentTimeMillis();

		Logger.d("NdCommplatform", "loginNoAutoNormal | do login");
		startLoginWebview(paramInt, false, new Commplatform$23(this, listener, startTime));
	}

	private void loginWithStoreHub(final Context paramContext, final int paramInt,
			final MiscCallbackListener.OnLoginProcessListener paramOnLoginProcessListener) {
		StoreServiceHub.getInstance().login(
				new Commplatform$21(this, paramOnLoginProcessListener,
						paramContext, paramInt));
	}

	private void jumpToUpdatePage(UpdateUiInfo paramUpdateUiInfo) {
		Logger.d("NdCommplatform", "jumpToUpdatePage");
		Intent localIntent = new Intent();
		// ProxyActivity hosts the activity whose class name is passed in "extra.class".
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
		// 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION.
		localIntent.addFlags(65536);
		appContext.startActivity(localIntent);
	}

	final void startCreatePay(CreatePayModel paramCreatePayModel,
			Context paramContext,
			CallbackListener paramCheckPayListener,
			CallbackListener paramCreatePayListener,
			MiscCallbackListener.OnPayProcessListener paramOnPayProcessListener,
			String paramString) {
		// The order ID is recorded before the create-order request is sent.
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

	private void recordDataEx(RecordDataExReqModel paramRecordDataExReqModel) {
		CommPlatformImpl.getInstance().recordData(paramRecordDataExReqModel,
				new Commplatform$57(this, paramRecordDataExReqModel));
	}

	private void recordData2(RecordDataReqModel paramRecordDataReqModel) {
		CommPlatformImpl.getInstance().recordData(paramRecordDataReqModel,
				new Commplatform$56(this));
	}

	// pExpires is given in hours
	private void saveSession(String pSession, int pExpires) {
		Logger.d(
				"NdCommplatform",
				"saveSession session = " + pSession + " expires " + pExpires);
		loginRetryCount = 0;
		// The refresh interval is half of pExpires times 36,000,000 ms, the TEN_HOURS_MILLIS
		// value. For example, pExpires 2 gives 2 * 36,000,000 / 2 = 36,000,000 ms. Resetting
		// loginRetryCount above marks a fresh session.
		this.refreshExpires = (pExpires * 36000000L / 2L);
		SDKSharePreference.setSessionID(appContext, pSession);
		SDKSharePreference.setSessionExpires(appContext, pExpires);
		// The stored expiry is absolute wall-clock time, using 3,600,000 ms per unit. For example,
		// pExpires 2 stores now + 7,200,000.
		long expiresTime = System.currentTimeMillis() + pExpires * 3600L * 1000L;
		SDKSharePreference.setExpiresTime(appContext, expiresTime);
		sessionId = pSession;
	}

	private void sendCheckPaySuccess(final String pOrderID,
			final Context pContext, final CallbackListener pCheckPayListener) {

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
		// Only the first listener registered for an order ID is kept, and later ones for the same
		// ID are ignored. The map itself is the lock, so concurrent registrations cannot both
		// insert.
		synchronized (payExtCallbackMap) {
			if (!payExtCallbackMap.containsKey(pOrderID)) {
				payExtCallbackMap.put(pOrderID, paCallbackListener);
			}
		}
	}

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
	 * Returns true only when version1 is strictly higher and both strings have the same number of
	 * segments. "1.2" against "1.2.0" is false, and equal versions are false. Segments split on
	 * '.', '|' or the ideographic full stop U+3002.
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
		if (version1Array.length == version2Array.length) {
			// Segments are compared numerically from the left. "1.3.0" against "1.2.9" returns
			// true at the second segment, while "1.2.9" against "1.3.0" breaks there and returns
			// false. A non-numeric segment throws NumberFormatException.
			while ((i < version1Array.length) && (version1Array.length > 0)) {
				if (Integer.valueOf(version1Array[i]).intValue() > Integer
						.valueOf(version2Array[i]).intValue()) {
					Logger.d("NdCommplatform",
							"compareVersion version1 higher version2");
					return true;
				}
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

	private int getSkuDetails2(CallbackListener listener) {
		// A null or empty list reports failure with -1, and that same list, possibly null, is
		// passed to the listener.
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

	private InitModel initModel(Context paramContext) {
		Logger.i("NdCommplatform", "initModel do");
		InitModel localInitModel = new InitModel();

		localInitModel.netType = PlatformTools.getNetType(paramContext);
		// The in-memory app ID and key are used only when both are non-empty; otherwise both come
		// from shared preferences, so they never mix sources.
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
		// With no stored activity, paramContext must be an Activity, or the cast throws
		// ClassCastException.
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
		// Resolution is stored as "width*height", for example "1080*1920".
		localInitModel.resolution = (i + "*" + j);
		SDKSharePreference.setResolution(paramContext,
				localInitModel.resolution);
		localInitModel.vendor = Build.MANUFACTURER;
		localInitModel.appType = SDKChannelConfig.getInstance()
				.getAppType();
		localInitModel.model = Build.MODEL;
		localInitModel.osVersion = Build.VERSION.RELEASE;
		if (this.imei != null) {
			localInitModel.imei = this.imei;
		} else {
			localInitModel.imei = "";
		}

		localInitModel.imsi = this.imsi;
		localInitModel.sdkStaticVersion = getStaticSdkVersion();

		if ((SDKConfig.getInstance().getTestFlag() != null)
				&& !(SDKConfig.getInstance().getTestFlag().equals(""))) {
			// An unparsable test flag is logged and leaves testFlag unset.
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
		String appListString = "";
		List<PackageInfo> packageList = appContext
				.getPackageManager().getInstalledPackages(0);
		// Package names are joined with no separator before hashing, so only the SHA-256 of the
		// concatenation is sent.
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
		List<CommandInfo> commandInfos = APKUtil
				.readAPKInfo(appContext);
		for (CommandInfo commandInfo : commandInfos) {
			Log.d("NdCommplatform", "commandInfo.param = "
					+ (String) commandInfo.getParams().get(0));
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
	 * pParam is both the first delay and the repeat period, in milliseconds. A fresh task is built
	 * on every call because a TimerTask can be scheduled only once. Any previous timer is
	 * cancelled first, so only one refresh task runs at a time.
	 */
	private void startRefreshAuthTimer(int pParam) {
		Logger.d("NdCommplatform", "startRefreshAuthTimer");
		this.authRefreshTask = new Commplatform$99(this);
		if (this.refreshAuthTimer != null) {
			this.refreshAuthTimer.cancel();
			this.refreshAuthTimer = null;
		}
		this.refreshAuthTimer = new Timer();
		this.refreshAuthTimer.schedule(this.authRefreshTask, pParam, pParam);
	}

	private void openConsumptionRecords(Context paramContext, int subType) {
		Logger.d("NdCommplatform", "RECORDS logined");

		// An empty in-memory session falls back to the one saved by saveSession.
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

		// The URL carries the session token and auth token, so it is logged through the
		// query-string filter.
		SafeLog.printSafeLog("NdCommplatform", "RECORDS url = "
				+ localStringBuffer.toString(), FilterMode.URL_QUERY_STR);

		localIntent.putExtra("extra.class", WEBVIEW_ACTIVITY_CLASS);

		Bundle localBundle = new Bundle();
		localBundle.putString("url", localStringBuffer.toString());
		localIntent.putExtras(localBundle);
		paramContext.startActivity(localIntent);
		// The callback is cleared so the records page does not report into a listener left by an
		// earlier web view.
		WebviewActivity.setNdCommCallback(null);
	}

	private void queryAuthSubExt2(final Context pContext,
			final CallbackListener pCallback) {
		if (appContext == null) {
			appContext = pContext;
		}
		// When a forced upgrade is pending, the call ends at once with -1 and -28004, and no
		// request or report is sent.
		if (jumpToForceUpgrade(false)) {
			pCallback.callback(-1, -28004);
			return;
		}
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/queryAuthSubExt.action", null, null);

		final long startTime = System.currentTimeMillis();
		// initConfig runs before the app ID is read from preferences. initResult must already hold
		// smsCmd, or the transid read below throws.
		initConfig(appContext);

		String appID = SDKSharePreference.getInitAppID(pContext);

		int simcardState = getSimState2();

		CommPlatformImpl.getInstance().queryAuthSubExt(appID,
				simcardState,
				initResult.smsCmd.transid,
				new Commplatform$42(this, pCallback, startTime, pContext));
	}

	private void doWoPay(Context pContext, CallbackListener pParamCallback,
			MiscCallbackListener.OnPayProcessListener pOnPayProcessListener, CreatePayResultModel pCreatePayResultModel,
			ExtPaymentData pExtPaymentData, String pOrderID, String pTransData) {

		Logger.d("NdCommplatform", "DoWoPay begin");
		Map paramMap = new HashMap();
		// The paying context and the transaction data go to the facade under these map keys.
		paramMap.put("gamesdk_activity", pContext);
		paramMap.put("direct_pay_params", pTransData);
		getfacadeSdk(appContext).invokeAPI(2, "xwkj",
				paramMap, new Commplatform$84(this, pContext, pParamCallback, pOnPayProcessListener, pCreatePayResultModel, pExtPaymentData, pOrderID));
		Logger.d("NdCommplatform", "doMMPay end");
	}

	private void authSubscribe2(final Context pContext, String pParamString,
			final CallbackListener pCallback) {
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/authSub.action", null, null);
		final long pStart = System.currentTimeMillis();
		CommPlatformImpl.getInstance().authSubscribe(
				pParamString, SDKSharePreference.getInitAppID(pContext),
				new Commplatform$43(this, pCallback, pStart, pContext));
	}

	private void handleErrorCode(CallbackListener paramCallbackListener,
			int paramInt) {
		// Server codes map to client codes: 9993 to 9995 give -18003, 20602 gives -19032, 9999
		// gives -1, and everything else, including 9996 to 9998, gives -10.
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

	private void handlePayResult(CallbackListener paramCallbackListener,
			CheckPayResultModel pResult) {
		// The listener is called only when operResultCode is 0; any other code returns without a
		// callback. Status 1 reports success, 3 reports -4004, and 2 or any other status reports
		// -18003.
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
}
