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
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.ui.UnSubVipDialogActivity;
import com.sdk.commplatform.dynamic.android.ui.UserCenterActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewFullActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.UserProfile;
import com.sdk.commplatform.framework.util.SdkResources;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton created when the class loads. Most state below is static and shared by every caller,
 * so it lives for the whole process.
 */
public class Commplatform implements CommplatformInterface {
	private static final String logTag = "NdCommplatform";
	private static final String invalidId = "-1";
	static String cachedUrl;
	private static final String uniPayExtPageActivityName = "com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity";
	private static Commplatform instance = new Commplatform();
	/**
	 * Set only by the first public call that finds it null. Contexts passed in later calls never
	 * replace it.
	 */
	static Context appContext;
	static CallbackListener callbackListener;

	/**
	 * Cached token. Each entry point reloads it from preferences only while it is the empty
	 * string, so a non-empty value sticks until something clears it.
	 */
	static String sessionId = "";
	/**
	 * One-at-a-time guard shared by subVIP, subscribeBundle, subscribePkg, uniPayAsyn, uniPayExt2
	 * and uniPayForCoin. A caller that finds it set returns -1 without invoking its listener. It
	 * is cleared only inside the result callbacks, so each new path that sets it needs an unlock
	 * on every outcome.
	 */
	static boolean operationLocked = false;

	private boolean debugMode = false;

	private static SdkResources sdkResources = null;
	private static String dexPath = null;
	private Timer exitTimer;
	private TimerTask exitTimerTask;
	/**
	 * 1 * 60 * 1000 = 60000 ms, the repeat period of the record-data timer.
	 */
	private long checkIntervalMillis = 1 * 60 * 1000;

	private MiscCallbackListener.OnSessionInvalidListener sessionInvalidListener;

	UserProfile userProfile;

	boolean started = false;

	public void setDebugMode(int nFlag) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "setDebugMode",
				"success", 0);
		RecordDataUtil.reportData(appContext, null,
				"Commplatform.setDebugModel " + nFlag, null, null);

		String model = SDKSharePreference.getRunMode(appContext);
		Logger.d("NdCommplatform", "setDebugMode model = " + model
				+ " nFlag = " + nFlag);
		// A run mode of "debug" already stored in preferences turns debug mode on whatever nFlag
		// is. No value of nFlag ever turns it back off.
		if (model.equals("debug")) {
			debugMode = true;
		} else {
			// With no context yet, nFlag 1 sets only the in-memory flag. Nothing is persisted, so
			// it does not survive a restart.
			if (nFlag == 1 && appContext == null) {
				debugMode = true;
			}
			if (nFlag == 1 && appContext != null) {
				// Persist the mode first, then reload the system config so it is read under the
				// debug run mode.
				SDKSharePreference.setRunMode(appContext, "debug");
				SDKConfig.getInstance().loadSystemConfig(appContext);
				debugMode = true;
			}
		}
	}

	public void setDexPath(String path) {
		dexPath = path;
	}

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

		// Only 0, 1 and 2 are kept. Other values are dropped silently, after the call has already
		// been reported.
		if (nOrientation > 2 || nOrientation < 0) {
			return;
		}
		if (appContext != null) {
			SDKSharePreference.setScreenOrientation(appContext, nOrientation);
		}
	}

	public void startRecordDataTimer() {
		// Starts at most once. A second call is a no-op while the task exists. The first call also
		// clears cachedUrl.
		if (exitTimerTask == null) {
			cachedUrl = null;
			exitTimerTask = new TimerTask() {
				@Override
				public void run() {
					Logger.d("NdCommplatform", "startRecordDataTimer - run");
				}
			};

			exitTimer = new Timer();
			// Delay 0, so the first run happens at once and then every checkIntervalMillis.
			exitTimer.schedule(exitTimerTask, 0, checkIntervalMillis);
		}
	}

	public int subVIP(Context context, final CallbackListener l) {
		int result = -1;

		Logger.i(logTag, "---------subVIP begin---------");
		
		if (appContext == null) {
			appContext = context;
		}
		
		// Rejections come in a fixed order with distinct codes: upgrade -1, null listener -5 (no
		// callback possible), no network -7, not initialised -1. A held lock also returns -1 but
		// sends no callback.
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
		// Taken before the web page opens and released only by the WebviewFullActivity callback
		// below.
		operationLocked = true;
		Logger.d(logTag, "subVIP | operationLock");

		initConfig(appContext);
		Logger.d(logTag, "do subVIP");

		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}
		
		// Example of the built URL:
		// <portal>/tpf/i/subscribeVip.action?token=<session>&simCardStatus=1&simMsisdn=<number>&authToken=<token>.
		StringBuffer url = new StringBuffer();
		url.append(ServerUrl.getPortalONEHttpsAddr());
		url.append("/tpf/i/subscribeVip.action");
		url.append("?token=").append(sessionId);
		
		int sim = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
		// Only SIM_STATE_READY reports 1. Every other SIM state, including unknown, reports 0.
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
				// The payload is forwarded only on success. Any non-zero code reaches the caller
				// with null data.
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
			// Both early failures report -1 with the boxed Integer -10 as data, not null. This
			// listener is not null-checked.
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

		// Here the lock check comes after initConfig and the session refresh, unlike subVIP where
		// it comes before.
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

		if (!SDKSharePreference.getIsInit(appContext)) {
			// 未初始化时先执行初始化
			ensureInit(new InitSimpleCallBack() {
				@Override
				public void initCallBack(int val) {
					if (val != 0) {
						finalListener.callback(-1, null);
					} else {
						doSubscribeBundle(finalContext, finalBundleId,
								finalBundleKey, finalListener);
					}
				}
			});
			return 0;
		}

		doSubscribeBundle(context, bundleId, bundleKey, listener);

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

        // Fixed request values: empty productID, channelType "214", blacklistPolicy "2". The
        // channel string comes from the stored init app id.
        final SubPremiumPkgModel model = new SubPremiumPkgModel();
        model.token = SDKSharePreference.getSessionID(context);
        model.msisdn = PlatformTools.getSimCardNumber(context);
        model.productID = "";
        model.channelString = SDKSharePreference.getInitAppID(context);
        model.channelType = "214";
        model.channelParam = "";
        model.activityString = "";
        model.blacklistPolicy = "2";
        innerSubPremiumPkg(model, new SubPremiumPkgCallback() {

            @Override
            public void result(ServerResponses serverResp) {

                // On any non-zero server code, the code is recorded and reported before the caller
                // gets -1. The lock is released on both branches.
                if (serverResp.result != 0) {
                    RecordDataExUtils.recordNumber5(context, serverResp.result,
                            model.productID, "", model.channelString,
                            model.channelType, getRecordUserId(context));
                    DataReportUtils.submitInterfaceEvent("gameSDKAPI",
                            "subPremiumPkg", "fail", 0);
                    listener.callback(-1, null);
                } else {
                    listener.callback(0, serverResp.data);
                }
                operationLocked = false;
                Logger.d(logTag, "subscribeRequest | operation unlock");
            }

        });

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
		// This flow takes no lock. The caller's listener always receives 0, whatever result the
		// dialog passes back.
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
			// The upgrade path reports -18003 through finishPayProcess. The listener is not
			// null-checked.
			listener.finishPayProcess(-18003);
			return result;
		}
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/payasyn.action", null, null);
		String provideId = SDKSharePreference.getProvideId(context);
		int payMode = SDKSharePreference.getPayMode(context);

		// Pay mode 1 with a provide id creates the order directly under the lock. Any other
		// combination goes through prepareUniPay, which creates the order only once initComplete
		// fires.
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
			RecordDataExUtils.recordNumber1(appContext, getRecordUserId(context),
					cargo.getSerial(), String.valueOf(payMode), provideId);
			result = 0;

			createPay(buildPayModel(cargo, context), context, null, null, listener,
					"uniPayAsyn");
		} else {
			final BuyInfo buyInfo = cargo;
			final Context finalContext = context;
			final MiscCallbackListener.OnPayProcessListener finalListener = listener;

			final long initTime = System.currentTimeMillis();
			result = prepareUniPay(cargo, context, listener,
					1, new OperationCallback() {

						@Override
						public void initComplete() {

							long current = System.currentTimeMillis();
							Logger.i(logTag, "首次开始创建订单的时间戳为 " + initTime
									+ ", 初始化完成的时间为： " + current + "，差值为："
									+ (current - initTime));

							createPay(buildPayModel(buyInfo, finalContext), finalContext, null,
									null, finalListener, "uniPayAsyn");
						}
					});
		}

		Logger.d(logTag, "---------uniPayAsyn end---------");
		return result;
	}

	public int uniPayExt2(Payment payment, Context context,
			CallbackListener orderListener, CallbackListener payListener) {
		Logger.i(logTag, "---------uniPayExt2 begin---------");
		String provideId = SDKSharePreference.getProvideId(context);
		int payMode = SDKSharePreference.getPayMode(context);
		Logger.d(logTag, "uniPayExt2 payMode = " + payMode + " provideId = "
				+ provideId);
		// The listener and context are stored under the trade number before any branch, so they
		// are stored even when the lock makes the call return -1.
		putPayListenerMap(payment.getTradeNo(), payListener);
		putPayContextMap(payment.getTradeNo(), context);
		int result;
		if (payMode == 1 && !StringUtil.isEmpty(provideId)) {
			if (operationLocked) {
				Logger.d(logTag, "operationLocked return");
				return -1;
			}
			operationLocked = true;
			Logger.d(logTag, "operationLock");
			RecordDataExUtils.recordNumber1(appContext, getRecordUserId(context),
					payment.getTradeNo(), String.valueOf(payMode), provideId);
			createPay(buildPayModel(payment, context), context, orderListener,
					payListener, null, "UniPayExt");
			result = 0;
		} else {
			// In the other branch the order listener goes to WebviewActivity's static slot after
			// UniPayExt has run.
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
		// A count of zero or below returns -5. The other argument failures return -1.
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
		// The session is marked expired only when a token is cached and now >= the stored expiry.
		// An empty sessionId skips the check and is reloaded from preferences just below.
		if (!sessionId.equals("") && System.currentTimeMillis() >= expriesTime) {
			// 当前session过期
			Logger.d(logTag, "refreshSession  unExpiresSession");
			markSessionExpired();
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
		// fails or doUniPayForCoin returns non-zero.
		if (!SDKSharePreference.getIsInit(context)) {
			// 未初始化时先执行初始化
			ensureInit(new InitSimpleCallBack() {
				@Override
				public void initCallBack(int val) {
					if (val != 0) {
						operationLocked = false;
					} else if (doUniPayForCoin(finalProductId, finalCount,
							finalContent, finalContext) != 0) {
						Logger.d(logTag,
								"uniPayForCoin failed, operation unlock");
						operationLocked = false;
					}
				}
			});
			return 0;
		}
		// Both outcomes of doUniPayForCoin return 0 from here.
		if (doUniPayForCoin(productId, nCount, content, context) == 0) {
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

		// A stored phone number is treated as the logged-in user. An empty one returns -17.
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
        File file = new File(userProfile.portrait);
        // A portrait is uploaded only when it names an existing regular file. The server path
        // returned by the upload then replaces the local one. Otherwise the update sends an empty
        // portrait.
        if (file.exists() && file.isFile()) {
        	Logger.d(logTag, "updateProfile | do fileUpload");
        	CommPlatformImpl.getInstance().fileUpload(context, userProfile.portrait, new FileUGCCallback() {
                @Override
                public void result(UGCResponse response) {
                    // A null response or an empty returned path ends the update with -1.
                    // doUpdateProfile is not called.
                    if (response == null) {
                        l.callback(-1, null);
                        return;
                    }
                    String filePath = response.getFileStr();
                    if (StringUtil.isEmpty(filePath)) {
                        l.callback(-1, null);
                        return;
                    }

                    UserProfile uploadedUserProfile = new UserProfile();
                    uploadedUserProfile.nickName = userProfile.nickName;
                    uploadedUserProfile.portrait = filePath;
					doUpdateProfile(context, uid, uploadedUserProfile, l);
                }
            });
        }else{
        	Logger.d(logTag, "updateProfile | not headerImg");
        	UserProfile updateUserProfile = new UserProfile();
        	updateUserProfile.nickName = userProfile.nickName;
        	updateUserProfile.portrait = "";
        	doUpdateProfile(context, uid, updateUserProfile, l);
        }

        result = 0;

        Logger.i(logTag, "---------updateProfile end---------");
        return result;
    }

	public int userFeedback(Context context) {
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

		// initConfig runs before the context and init checks, so it also runs on calls that are
		// then rejected.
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
			// The feedback screen receives the cached or freshly loaded session token under the
			// key "token".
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
		// Here no network reports -2, not the -7 used by the other entry points.
		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.d(logTag, "validApp no network");
			PlatformTools.showToast(appContext, 1);
			listener.callback(-2, null);
			return result;
		}

		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/validateApp.action", null, null);

		CommPlatformImpl.getInstance().validApp(appId, appKey, timestamp,
				new ServerCallback<AppValidInfo>() {
					@Override
					public void callback(ServerResponses<AppValidInfo> response) {
						// A non-zero server result is passed through unchanged with null data.
						if (response.result == 0) {
							listener.callback(0, response.data);
						} else {
							// 应用校验失败
							listener.callback(response.result, null);
						}
					}
				});

		Logger.d(logTag, "---------validApp end---------");
		return 0;
	}

}
