package com.sdk.commplatform.dynamic.android;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.extsdk.PartnerCallback;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeReceiver;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.http.gift.data.MyGiftModel;
import com.sdk.commplatform.dynamic.java.http.gift.data.SubBundleModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformCallback;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.impl.InvocationTargetFailureReason;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginInfo;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.PayResultInfo;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.tantalum.PlatformUtils;

/**
 * Process-wide entry point; the only instance is created eagerly and returned by getInstance().
 * Context, activity, session and lock are static, so every caller shares them.
 */
public class Commplatform implements CommplatformInterface {

	private static final String logTag = "NdCommplatform";

	private static final String invalidId = "-1";

	/**
	 * Multiplier for the stored session-expiry value: one unit is 36,000,000 ms, ten hours. For
	 * example, "2" gives 72,000,000 ms.
	 */
	private static final long SESSION_EXPIRES_UNIT = 36000000L;

	private static final double CENT_UNIT = 0.01;

	private static final String userFeedbackActivityClass = "com.sdk.commplatform.dynamic.android.ui.UserFeedbackActivity";

	private static final String userSettingActivityName = "com.sdk.commplatform.dynamic.android.ui.UserSettingActivity";

	private static final String exitActivityClass = "com.sdk.commplatform.dynamic.android.ui.ExitActivity";

	private static final String autoLoginActivityClass = "com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity";

	private static Commplatform instance = new Commplatform();

	static Context appContext;

	static Activity activity;

	/**
	 * Appended as the token parameter of pay URLs and handed out as the login token, so it must
	 * hold the current session before those run.
	 */
	static String sessionId = "";

	/**
	 * Set when a login starts and cleared by the hwidsdk and migu callbacks, by the cached-session
	 * branch and by the pay failure handlers. While it is set, a new login is rejected.
	 */
	static boolean operationLocked = false;

	// 会话刷新间隔（毫秒）
	long refreshExpires = 3600000L;

	private boolean isAutoRefreshEnabled = true;

	private NetworkChangeReceiver networkChangeReceiver;

	boolean initialized = false;

	
	/**
	 * Builds the portal pay URL and opens it in WebviewActivity through ProxyActivity. The
	 * listener and context are stored under the order serial, the same value sent as orderid, so
	 * the result can be matched back to this order.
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
		// 0 selects pay.action and 1 selects payasyn.action. Any other value adds no action path.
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
		// UTF-8 is always supported by the Java platform. If encoding still fails, the parameter
		// name is appended with no value.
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
			// desc is sent only when the description is non-empty.
			if (!StringUtil.isEmpty(buyInfo.getPayDescription())) {
				urlstr.append("&desc="
						+ URLEncoder.encode(buyInfo.getPayDescription(),
								"utf-8"));
			}
		} catch (Exception e) {
			Logger.e(logTag, "sendInnerPay | URLEncoder desc, e = " + e.getMessage());
		}

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY reports 1. Absent, locked or unknown SIM states all report 0.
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
		bundle.putString("orderid", buyInfo.getSerial());
		bundle.putBoolean("ispayrecord", true);

		intent.putExtras(bundle);
		appContext.startActivity(intent);

		// The callback is kept in a static field of WebviewActivity. It is set after
		// startActivity, which only queues the launch, so the activity finds it once it runs.
		WebviewActivity.setNdCommCallback(callback);

	}

	/**
	 * 注册网络变化监听
	 */
	private void registerNetworkReceiver(String notifyWhat) {
		// Fires once: the first connectivity change starts AutoLoginActivity and then unregisters
		// the receiver.
		networkChangeReceiver = new NetworkChangeReceiver(notifyWhat);

		networkChangeReceiver
				.setNetworkChangeCallback(new NetworkChangeReceiver.NetworkChangeCallback() {

					@Override
					public void execute() {
						Intent intent = new Intent();
						intent.setClass(appContext, ProxyActivity.class);

						intent.putExtra("extra.class", autoLoginActivityClass);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						appContext.startActivity(intent);

						// The receiver was registered on the application context, so it must be
						// unregistered there too. Clearing the field keeps a later change from
						// unregistering it twice.
						if (networkChangeReceiver != null) {
							appContext.getApplicationContext().unregisterReceiver(networkChangeReceiver);
							networkChangeReceiver = null;
						}
					}
				});

		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		appContext.getApplicationContext().registerReceiver(networkChangeReceiver, inFilter);
	}

	/**
	 * Asks the server for an order's state. A null body or a transport failure gives -1. Code 0
	 * goes to handlePayResult and any other code to handleQueryErrorCode.
	 */
	private void queryPayResult(final String orderSerial, final Context context,
			final CallbackListener listener) {
		// Reported twice: once before the request with no result and again with the result, even
		// when that result is null.
		RecordDataUtil.reportData(appContext, null, "/tpf/i/getOrder.action", null, null);
		// Elapsed time for the performance event is measured from before the request, so it
		// includes network time.
		final long startTime = System.currentTimeMillis();
		CommPlatformImpl.getInstance().checkPaySuccess(orderSerial,
				sessionId, SDKSharePreference.getInitAppID(appContext), 
				new CommPlatformCallback<CheckPayResultModel>() {

					@Override
					public void passIBOMCallback(final CheckPayResultModel result) {
						RecordDataUtil.reportData(appContext, null, "/tpf/i/getOrder.action",
								null, result);
						long endTime = System.currentTimeMillis();
						// 性能监控上报
						DataReportUtils.submitInterfaceEvent("BOMAPISDK",
								"getCheckPayResult", "success", endTime - startTime);
						if (result == null) {// 返回内容为空
							listener.callback(-1, null);
						} else if (result.operResultCode == 0) {// 调用成功
							handlePayResult(listener, result);
						} else {
							handleQueryErrorCode(listener, result.operResultCode);
						}
					}

					@Override
					public void passIBOMFailureCallback(
							final InvocationTargetFailureReason reason) {
						long endTime = System.currentTimeMillis();
						// 性能监控上报
						DataReportUtils.submitInterfaceEvent("BOMAPISDK",
								"getCheckPayResult", "fail", endTime - startTime);
						listener.callback(-1, null);
					}
				});

	}

	/**
	 * Fetches a bundle's package list. On success only result.pkgList is passed to the listener,
	 * not the whole model.
	 */
	private void loadSubBundle(final String bundleId, final CallbackListener listener) {
		RecordDataUtil.reportData(appContext, null, "/tpf/i/getSubBundle.action", null, null);

		final long startTime = System.currentTimeMillis();
		CommPlatformImpl.getInstance().getPkgList(bundleId, 
				SDKSharePreference.getInitAppID(appContext),
			new CommPlatformCallback<SubBundleModel>() {

				@Override
				public void passIBOMCallback(SubBundleModel result) {
					long endTime = System.currentTimeMillis();
					// 性能监控上报
					DataReportUtils.submitInterfaceEvent("BOMAPISDK",
							"getMyPkg", "success", endTime - startTime);
					if (result == null) {// 返回内容为空
						listener.callback(-1, null);
					} else {
						// Unlike queryPayResult, the result is reported only when it is non-null.
						RecordDataUtil.reportData(appContext, null,
								"/tpf/i/getSubBundle.action", null, result);
						int errorCode = result.operResultCode;
						if (errorCode == 0) {// 调用成功
							listener.callback(0, result.pkgList);
						} else {
							handleQueryErrorCode(listener, errorCode);
						}
					}

				}

				@Override
				public void passIBOMFailureCallback(
						InvocationTargetFailureReason reason) {
					long endTime = System.currentTimeMillis();
					// 性能监控上报
					DataReportUtils.submitInterfaceEvent("BOMAPISDK",
							"getMyPkg", "fail", endTime - startTime);
					listener.callback(-1, null);
				}
			});
	}

	
	/**
	 * expires must be a decimal integer string; otherwise Integer.parseInt throws
	 * NumberFormatException. The int is multiplied by a long, so the product cannot overflow int.
	 */
	private void setSessionExpires(String session, String expires) {
		saveSession(session, Integer.parseInt(expires));
		refreshExpires = Integer.parseInt(expires) * SESSION_EXPIRES_UNIT;
		startRefreshSession();
	}

	/**
	 * Returns true when ForceUpgradeActivity was launched, and callers then abandon their
	 * operation. It launches when the caller reports a finished download or the stored flag asks
	 * for an upgrade.
	 */
	private boolean jumpToForceUpgrade(boolean isDownloadFinish) {
		Logger.d(logTag, "---------jumpToDynamicForceUpgrade begin---------");
		boolean isNeed = SDKSharePreference.getIsNeedDynamicForceUpgrade(appContext);
		Logger.d(logTag, "jumpToDynamicForceUpgrade isDynamicDownFinish = "
				+ isDownloadFinish + "isNeed = " + isNeed);
		if (isDownloadFinish || isNeed) {

			ForceUpgradeActivity.ForceUpgradeCallback callback =
			new ForceUpgradeActivity.ForceUpgradeCallback() {

				@Override
				public void onBack(boolean success) {
					forceUpgradeFinish(success);
				}

			};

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
	 * Returns null only for empty input. Malformed JSON still returns a PayResult with whatever
	 * fields were set before the exception. Keys that are absent leave their fields at the model
	 * defaults.
	 */
	private PayResult parsePayResultJson(String modInfo) {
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
	 * Returns "" when there is no context or TelephonyManager. Otherwise it returns whatever
	 * getSimSerialNumber yields.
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
	 * Checks run in this order: force upgrade, listener, network, config, lock, subscription. Each
	 * failure reports a failed login event and stops the chain.
	 */
	private void loginWithHWID2(final Context context, final CallbackListener listener) {
		Logger.d(logTag, "loginWithHWID() start");

		// The first caller's context becomes the shared appContext. Later calls keep it.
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

			// A login attempted while another operation holds the lock is only reported as failed.
			// The listener is not called.
			if (operationLocked) {
				Logger.d(logTag, "loginWithHWID() | operationLocked return");
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);
			} else {
				operationLocked = true;
				Logger.d(logTag, "loginWithHWID() | operationLock");

				// An app that is not yet initialized is subscribed first. The login continues only
				// if subscription returns a non-negative code.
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

	/**
	 * Any Throwable from the MM pay flow counts as a failed payment. The lock is released, results
	 * 901 and 999 are sent, a toast is shown, and both listeners get their failure codes on the UI
	 * thread.
	 */
	final void purchaseOrder(final Context context, final CallbackListener listener,
			final MiscCallbackListener.OnPayProcessListener listener2, final CreatePayResultModel order, 
			final ExtPaymentData extPaymentData, final String orderId, final String payCode) {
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
					new Runnable() {
						public void run() {
							listener.callback(-18003, null);
							listener2.onResult(-1, null);
						}
					});
		}
	}

	/**
	 * Reuses the saved session only when the account type is 4, the expiry time is in the future
	 * and the session is non-empty. Anything else runs the full hwidsdk login.
	 */
	private void loginHiGameWithSDK2(final CallbackListener listener) {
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
			// With auto refresh on, the cached session is checked by validateToken. Otherwise it
			// is returned directly, and the lock is released here.
			if (isAutoRefreshEnabled) {
				validateToken(session, authToken, listener);
			} else {
				operationLocked = false;
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "success", 0);
				DataReportUtils.setAccountType("3rd:HW");
				// 标示更新为新的session的过期时间
				setSessionExpires(session, String.valueOf(SDKSharePreference.getSessionExpires(appContext)));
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
			loginWithHwidSdk(listener);
		}
	}

	
	/**
	 * Maps login errors to listener codes: 20602 gives -19032, 9993 to 9995 give -18003, 9999
	 * gives -1, and any other code gives -10.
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
	 * Acts only when operResultCode is 0; otherwise the listener is never called. orderStatus 1
	 * gives 0, 3 gives -4004, and 2 or any other value gives -18003.
	 */
	private void handlePayResult2(final CallbackListener listener, CheckPayResultModel model) {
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

	
	private void queryGiftList(final String status, final CallbackListener listener) {
		RecordDataUtil.reportData(appContext, null, "/tpf/i/getSubGiftList.action", null, null);

		final long startTime = System.currentTimeMillis();
		CommPlatformImpl.getInstance().getMyGift(status, 
				new CommPlatformCallback<MyGiftModel>() {

			@Override
			public void passIBOMCallback(final MyGiftModel result) {
				long endTime = System.currentTimeMillis();
				// 性能监控上报
				DataReportUtils.submitInterfaceEvent("BOMAPISDK",
						"getMyGift", "success", endTime - startTime);
				if (result == null) {// 返回内容为空
					listener.callback(-1, null);
				} else if (result.operResultCode == 0) {// 调用成功
					listener.callback(0, result);
				} else {
					handleQueryErrorCode(listener, result.operResultCode);
				}
			}

			@Override
			public void passIBOMFailureCallback(
					final InvocationTargetFailureReason reason) {
				long endTime = System.currentTimeMillis();
				// 性能监控上报
				DataReportUtils.submitInterfaceEvent("BOMAPISDK",
						"getMyGift", "fail", endTime - startTime);
				listener.callback(-1, null);
			}
		});
	}

	
	/**
	 * Concatenates auth account, device ID and app ID with no separator, so the order must stay
	 * the same to reproduce the key.
	 */
	private String buildDeviceKey(Context context) {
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
					new Runnable() {
						public void run() {
							listener.callback(-18003, null);
							listener2.onResult(-1, null);
						}
					});

		}

	}

	private void loginWithHwidSdk(final CallbackListener listener) {
		Map params = new HashMap();
		params.put("gamesdk_activity", appContext);

		
		getfacadeSdk(appContext).invokeAPI(7, "hwidsdk", params, new PartnerCallback() {
			@Override
			public void onCallback(int resultCode, String message) {
				Logger.d(logTag, "onCallback hwidsdk | resultCode = " + resultCode + " message = " + message);
				// The lock is released for every result, before the success or failure branch
				// runs.
				operationLocked = false;
				if (resultCode == 0) {
					String accountName = SDKSharePreference
							.getHwidSdkLoginAccountName(appContext);

					// 标示更新为新的session的过期时间
					setSessionExpires(sessionId,
							String.valueOf(SDKSharePreference
									.getSessionExpires(appContext)));
					LoginInfo loginInfo = new LoginInfo();
					loginInfo.setUserId(SDKSharePreference
							.getLoginAccount(appContext));
					loginInfo.setToken(sessionId);
					loginInfo.setExpires(SDKSharePreference
							.getExpiresTime(appContext));
					loginInfo.setAccount(accountName);
					loginInfo.setVipStatus(SDKSharePreference.getIsVip(appContext));
					loginInfo.setVipType(SDKSharePreference.getVipType(appContext));
					loginInfo.setVipPkgName(SDKSharePreference.getVipPackageName(appContext));
					listener.callback(0, loginInfo);
				} else {
					handleLoginErrorCode(listener, resultCode);
				}

			}
		});
	}

	

	/**
	 * Prefers the stored activity. When none is stored, the context must itself be an Activity, or
	 * the cast throws ClassCastException.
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

		getfacadeSdk(appContext).invokeAPI(2, "migu", params, new PartnerCallback() {
			@Override
			public void onCallback(int resultCode, String message) {
				Logger.d(logTag, "doMiguPay onCallback resultCode = " + resultCode);
				operationLocked = false;
				if (resultCode == 0) {
					PayResultInfo payResult = new PayResultInfo();
					payResult.setOrderSerial(orderId);
					payResult.setGoodsId(extPaymentData.getGoodsId());
					payResult.setGoodsCount(extPaymentData.getGoodsCount());
					payResult.setGoodsName(extPaymentData.getGoodsName());
					payResult.setPayDescription(extPaymentData.getPayDescription());
					payResult.setSuccess(true);//支付成功
					Logger.d(logTag, "Migu Success");
					// listener is called on the UI thread, while listener2 is called on the thread
					// that runs this callback.
					getTempActivity(context)
							.runOnUiThread(new Runnable() {
								public void run() {
									listener.callback(0, null);
								}
							});
					listener2.onResult(0, payResult);
				} else {
					Logger.d(logTag, "Migu Failed");
					sendRptPayResultReq("901", orderId, context);
					insertAndSendRecord("999", orderId);
					PlatformTools.showToast(context, 3);
					getTempActivity(context).runOnUiThread(
							new Runnable() {
								public void run() {
									listener.callback(-18003, null);
								}
							});
					listener2.onResult(-1, null);
				}
			}
		});
		Logger.d(logTag, "DoMiguPay end");
	}


	private void initConfig(final Context context) {
		Logger.d(logTag, "getPortalONEHttpsAddr ServerUrl.getPortalONEHttpsAddr()="
				+ ServerUrl.getPortalONEHttpsAddr());
		// When the portal address has nine characters or fewer, both configs are loaded from the
		// context.
		if (ServerUrl.getPortalONEHttpsAddr().length() <= 9) {
			Logger.d(logTag, "getPortalONEHttpsAddr length <=9");
			SDKConfig.getInstance().loadSystemConfig(context);
			SDKChannelConfig.getInstance().loadSystemConfig(context);
		}
		
		try {
			// The HTTP header config is built only while the device identifier is still empty, so
			// it is built once per process.
			if (HttpHeadConfig.getX_hw_dev_identifier().equals("")) {
				initHttpHeadConfig(context);
			}
		} catch (UnsupportedEncodingException e) {
			Logger.e(logTag, "getPortalONEHttpsAddr | initHttpHeadConfig, e = " + e.getMessage());
		}

		Logger.d(logTag, "mActivity = " + activity);
		// The first context seen here is kept as the shared activity and must be an Activity.
		if (null == activity) {
			activity = (Activity) context;
			PlatformUtils.getInstance().setProgram(
					activity,
					4);
		}

	}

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
	 */
	final void postMainTask() {
		getTempActivity(appContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.d(logTag, "postMainTask | run");
			}
		});
	}

	/**
	 * 查询数据库下载需要预下载的广告图片
	 */
	final void checkAndDownloadAds() {

		// 联网方式
		int NetworkType = NetworkUtils.getNetworkType(appContext);
		// Ad pictures are fetched only on network type 1. On any other type nothing is downloaded.
		if (NetworkType != 1) {// 当不是WIFI时
			Logger.d(logTag, "checkAndDownload NetworkType != wifi");
		} else {
			Logger.d(logTag, "checkAndDownload NetworkType = wifi");
			// Only records not yet marked as downloaded are returned. They are fetched one after
			// another on the calling thread.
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

		// 48 random bytes from the SHA1PRNG provider.
		byte[] bytes = new byte[48];

		try {
			SecureRandom secureRnd = SecureRandom.getInstance("SHA1PRNG");
			secureRnd.nextBytes(bytes);
		} catch (NoSuchAlgorithmException e) {
			Logger.e(logTag, "getSecurityRandom | NoSuchAlgorithmException, e = " + e.getMessage());
		}

		return bytes;
	}

}
