package com.sdk.commplatform.dynamic.android;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.huawei.ability.logger.Log;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformInterface;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.PageCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.ui.PauseActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ModifyPasswordCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.SmsCode;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QueryPaymentCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsToActivityCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData3ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.callback.RptPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.SubscribeCallback;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.QueryPayment;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Commplatform implements CommplatformInterface {

	private static final double CENT_UNIT = 0.01;

	private static final String logTag = "NdCommplatform";

	/**
	 * Passed as a string in "extra.class" so that ProxyActivity can open the page. It must match
	 * the real class name.
	 */
	private static final String WEBVIEW_ACTIVITY_CLASS = "com.sdk.commplatform.dynamic.android.ui.WebviewActivity";
	private static final String UNIPAY_EXT_PAGE_ACTIVITY_CLASS = "com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity";
	private static final String DOWNLOAD_APP_ACTIVITY_CLASS = "com.sdk.commplatform.dynamic.android.ui.DownloadAppActivity";
	private String imei;

	private static Commplatform instance = new Commplatform();

	/**
	 * An empty string means not loaded yet. Several methods reload it from preferences when it is
	 * empty.
	 */
	static String sessionId = "";
	boolean initialized = false;
	static Context appContext;
	/**
	 * Shared by queryBills and querySubscription, so only one of those pages or queries runs at a
	 * time. While it is true, both return early without starting anything. It is cleared only by
	 * the callbacks registered in those two methods.
	 */
	static boolean operationLocked = false;

	private static HashMap listenerMap = new HashMap();
	private static HashMap payContextMap = new HashMap();
	

	/**
	 * Steps run in this order: the platform logout request first, then clearing stored login data,
	 * cookies and the gameshell cache file, and the ACCOUNT_LOGOUT broadcast last. Receivers of
	 * the broadcast therefore see the cleared preferences.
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
    	markSessionExpired();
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
		// The delete result is only logged, and a failed delete does not stop the rest of the
		// logout.
		if (shellUserDataFile.exists()) {
			Logger.d("NdCommplatform", "logoutByHwId, shellUserDataFile.delete():" + shellUserDataFile.delete());
		}
		// 发送退出广播
		Log.d(logTag, "logoutByHwId | sendBroadcast");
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
				newPassword, new ModifyPasswordCallback() {
					
					@Override
					public void modifyPasswordSuccess() {
						listener.callback(0, null);
					}
					
					@Override
					public void modifyPasswordFail(int errCode) {
						listener.callback(errCode, null);
					}
				});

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
			// appContext is taken from the listener when it has not been set yet, because pause
			// receives no context argument.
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

		if (picList != null && !picList.isEmpty()){
			Logger.d("NdCommplatform", "get pause ads");
			Intent intent = new Intent();
			// The real activity is named through "extra.class" and hosted by ProxyActivity.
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
	 * The first context stored for an order id is kept, and later puts with the same id are
	 * ignored. The map is static, so access is synchronized on the map itself.
	 */
	public void putPayContextMap(String orderId, Context activyContext) {
		synchronized (payContextMap) {
			if (!payContextMap.containsKey(orderId)) {
				payContextMap.put(orderId, activyContext);
			}
		}
	}

	/**
	 * The first pay listener registered for an order id wins, and duplicates are dropped. The lock
	 * is the static map, so this is shared by every caller.
	 */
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

		// Set before the page starts. The page's close callback below clears it.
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
		// This callback is the only place queryBills clears operationLocked. If the page is
		// started without it, every later queryBills or querySubscription call returns early.
		WebviewActivity.setNdCommCallback(new OnCallbackListener() {

			@Override
			public void onCallback(int commActionCode,
					CallbackListener listener, Object data) {
				// 页面关闭后释放操作锁
				operationLocked = false;
			}
		});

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
			// Before this point the listener has already had -1. If the subscription then fails,
			// it gets -1 again, so one call can deliver two callbacks.
			subscribeApplication(new SubscribeCallback() {

				@Override
				public void subscribeSuccess() {}

				@Override
				public void subscribeFail(int errorCode) {
					listener.callback(-1, null);
				}
				
			});
			return -1;
		}
		RecordDataUtil.reportData(appContext, null, "/tpf/i/getOrder.action", null, null);

		// Only the success event carries the request time. Failure events pass 0.
		final long requestTime = System.currentTimeMillis();
		CommPlatformImpl.getInstance().checkPaySuccess(queryPayment.getTradeNo(), 
				sessionId, SDKSharePreference.getInitAppID(context),
				new QueryPaymentCallback() {
			
					@Override
					public void querySuccess(String appID, String uin, String orderID,
							int goodsCount, String goodsID, String price,
							int orderPayType, String tradeNo, int orderState,
							String goodsDescription) {

						// 统计代码，请保留
						DataReportUtils.submitInterfaceEvent("gameSDKAPI",
								"queryPayment", "success", requestTime);

						Bundle resultBundle = new Bundle();
						resultBundle.putString("appID", appID);
						resultBundle.putString("uin", uin);
						resultBundle.putString("orderID", orderID);
						resultBundle.putInt("goodsCount", goodsCount);
						resultBundle.putString("goodsID", goodsID);

						// 数据回传
						resultBundle.putString("price", price);
						resultBundle.putInt("orderPayType", orderPayType);
						resultBundle.putString("tradeNo", tradeNo);
						resultBundle.putInt("orderState", orderState);
						resultBundle.putString("goodsDescription",
								goodsDescription);
						listener.callback(0, resultBundle);
					}

					@Override
					public void queryFail(String errorCode) {
						// 统计代码，请保留
						DataReportUtils.submitInterfaceEvent("gameSDKAPI",
								"queryPayment", "fail", 0);
						// A null error code means the listener is never called. Integer.parseInt
						// throws NumberFormatException on a non-numeric code.
						if (null != errorCode) {
							listener.callback(Integer.parseInt(errorCode), null);

						}
						
					}
		});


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

		// A locked call returns without invoking the listener, so the caller gets no result for
		// this request.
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
				PlatformTools.getSimCardNumber(context), new QuerySubscriptionCallback() {

					@Override
					public void querySubscriptionSuccess(Bundle result) {
						operationLocked = false;
						listener.callback(0, result);
					}

					@Override
					public void querySubscriptionFail(int errorCode) {
						operationLocked = false;
						listener.callback(errorCode, null);
					}
				});
	}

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
	 * If either argument is empty, the login fails with -5. The fail event is reported only when a
	 * callback is given.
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
		CommPlatformImpl.getInstance().directPay(model, new DirectPayCallback() {

			@Override
			public void directPaySuccess(Bundle result) {
				directPayResultCallback.directPaySuccess(result);
			}

			@Override
			public void directPayFail(int errorCode) {
				directPayResultCallback.directPayFail(errorCode);
			}

		});

	}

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
		// When appContext is null, IMEI is left unset instead of failing.
		if (null != appContext) {
			telManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			rcdExReqMdl.IMEI = telManager == null ? "" : telManager.getDeviceId();
		}
		rcdExReqMdl.gameID = SDKSharePreference.getInitAppID(appContext);

		// 毫秒转成 秒 
		SimpleDateFormat sft = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

		// Each begin time is parsed as yyyyMMddHHmmss in the device's default time zone, and the
		// milliseconds are divided by 1000 to get seconds. For example, 12345678 ms becomes 12345
		// s. The first and last entries, in the order returned, give the range.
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
	 * Only records named "directpay" are sent. Nothing is done when appContext has not been set.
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
			// Same range rule as sendRecordDataExByOrderId: the first and last timestamps are
			// taken as returned and converted to seconds. A parse failure leaves the defaults and
			// the request still goes out.
			try {
				reqModel.startTime = sft.parse(((RecordModel2) payDataList.get(0)).timeStramp).getTime() / 1000L;
				int size =  payDataList.size();
				reqModel.stopTime = sft.parse(
						((RecordModel2) payDataList.get(size-1)).timeStramp).getTime() / 1000L;
			} catch (ParseException e) {
				Logger.e(logTag, "sendRecordPayDataReq | SimpleDateFormat.parse, e = " + e.getMessage());
			}
			reqModel.recordList = payDataList;

			// Failures are ignored, so the "directpay" records are not resent from this method.
			CommPlatformImpl.getInstance().recordData(reqModel, new RecordDataCallback() {

				@Override
				public void recordDataFail(int errCode) {

				}

			});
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

		CommPlatformImpl.getInstance().sendSms(phoneNumber, sendType, price, new SmsCallback() {

			@Override
			public void sendSmsSuccess() {
				sendSmsToActivityCallback.sendSmsSuccess();
			}

			@Override
			public void sendSmsFail() {
				sendSmsToActivityCallback.sendSmsFail();
			}
			
		});
	}

	public void sendRptPayResultReq(String code, String orderId, Context context) {
		RptPayResultModel rptPayResultReq = new RptPayResultModel();
		rptPayResultReq.appID = SDKSharePreference.getInitAppID(context);
		String src = JniUtilsWrapper.getAuthToken(PlatformTools
				.getJniDbDir(context))
				+ SDKSharePreference.getNonce(context);
		StringBuilder logMsg = new StringBuilder();
		logMsg.append("packCreatePay src= ").append(src);
		SafeLog.printSafeLog("NdCommplatform", logMsg.toString(), FilterMode.STRING);
		try {
			// On any of the crypto exceptions below, secret stays unset and the report is still
			// sent without it.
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

		// Both results are ignored, so the report is sent only once and never retried from here.
		CommPlatformImpl.getInstance().rptPayResult(rptPayResultReq, new RptPayResultCallback() {

			@Override
			public void reportPayResultSuccess(String respCode) {
				//请求发送成功(不表示代表服务器处理成功，具体结果需要由其他接口获知)

			}

			@Override
			public void reportPayResultFail(String respCode) {
				//请求发送失败

			}
		});

	}
}
