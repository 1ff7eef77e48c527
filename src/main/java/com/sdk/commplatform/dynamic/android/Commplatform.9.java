package com.sdk.commplatform.dynamic.android;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformInterface;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.partner.constant.PartnerSDKFacade;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.android.ui.permission.EmptyActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.framework.util.SdkResources;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

/**
 * Context, activity, session cache and the pay maps are static, so every instance shares them.
 * Only initialized and the facade belong to an instance.
 */
public class Commplatform implements CommplatformInterface {
	private static final String logTag = "NdCommplatform";
	static Context appContext;
	static Activity activity;
	boolean initialized = false;

	/**
	 * An empty string means the session has not been loaded from preferences yet.
	 */
	static String sessionId = ""; 
	private static boolean initInProgress = false;

	private static String deviceInfo = "";

	private static final String invalidId = "-1";

	private static SdkResources sdkResources = null;

	private static Commplatform instance = new Commplatform();
	private PartnerSDKFacade partnerSdkFacade = null;


	/**
	 * Each pay map is guarded by its own monitor, and entries are handed out once through the
	 * getters below.
	 */
	private static HashMap<String, MiscCallbackListener.OnPayProcessListener> listenerMap = new HashMap<String, MiscCallbackListener.OnPayProcessListener>();
	private static HashMap<String, CallbackListener> payExtCallbackMap = new HashMap<String, CallbackListener>();
	private static HashMap<String, Context> payContextMap = new HashMap<String, Context>();

	static OnInitCompleteListener initCompleteListener = null;

	public LoginStatus getLoginStatus() {
		Logger.d("NdCommplatform", "getLoginStatus  mLoginStatus = " + SDKSharePreference.getPreferencesLoginStatus(appContext));
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getLoginStatus", "success", 0);
		// The stored string is matched against the enum names. An unknown or empty value counts as
		// NotLogin.
		if (SDKSharePreference.getPreferencesLoginStatus(appContext).equals(LoginStatus.AccountLogin.toString())) {
			return LoginStatus.AccountLogin;
		}
		else if(SDKSharePreference.getPreferencesLoginStatus(appContext).equals(LoginStatus.GuestLogin.toString())) {
			return LoginStatus.GuestLogin;
		} else {
			return LoginStatus.NotLogin;
		}
	}

	/**
	 * Returns null when the SDK is not initialized or nobody is logged in. A guest login still
	 * returns the stored account.
	 */
	public String getLoginUin() {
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
		Logger.d(logTag, "---------getMyBundle begin---------");
		if (appContext == null)
			appContext = cont;
		// Return values: -1 for forced upgrade, no network or no init; -5 for a null context; 0
		// only means the request was started. The result always arrives through the callback.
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
		// The static session cache is filled from preferences only while it is empty. A non-empty
		// value is never overwritten here.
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
			// Guest login also counts as not logged in here. The callback reads the static
			// sessionId when it runs, so it uses the value current at that time, not the one at
			// the call.
			startLoginWebview(0, false, new CallbackListener() {

				@Override
				public void callback(int code, Object object) {
					if (code == 0) {
						loadSubBundle(sessionId, ndcallback);
					} else {
						ndcallback.callback(-17, null);
					}

				}
			});
		} else {
			loadSubBundle(sessionId, ndcallback);
		}
		Logger.d(logTag, "---------getMyBundle end---------");
		return 0;
	}

	public int getMyGift(Context cont, int arg1, final CallbackListener ndcallback) {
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
			startLoginWebview(0, false, new CallbackListener() {

				@Override
				public void callback(int code, Object object) {
					if (code == 0) {
						queryGiftList(sessionId, ndcallback);
					} else {
						ndcallback.callback(-17, null);
					}

				}
			});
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

		String phoneNumber = SDKSharePreference.getPhoneNumber(context);
		// Login is judged by a stored phone number, not by the login status. This path returns -17
		// without a data report.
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
		CommPlatformImpl.getInstance().getSubGiftList(sessionId, start, count, new SubGiftListListener() {
			@Override
			public void getSubGiftListResultListener(Map listResult, int errorCode) {
				Logger.d(logTag, "getMyGifts result");
				if (errorCode != 0) {
					Logger.d(logTag, "getMyGifts failed errorCode:" + errorCode);
					// Server codes are folded into the public codes: -35, -1 and -49 become -1,
					// -50 becomes -5, -51 becomes -7, -52 becomes -10, an expired session (-100)
					// becomes -17, and anything else becomes -5. getProfile uses the same table.
					switch (errorCode) {
						case -35 :
							errorCode = -1;
							break;
						case -1 :
							errorCode = -1;
							break;
						case -49 :
							errorCode = -1;
							break;
						case -50 :
							errorCode = -5;
							break;
						case -51 :
							errorCode = -7;
							break;
						case -52 :
							errorCode = -10;
							break;
						case -100 :
							Logger.d(logTag, "getMyGifts | session id expired!");
							errorCode = -17;
							break;
						default :
							errorCode = -5;
							break;
					}
					callback.callback(errorCode, null);
				} else {
					callback.callback(0, listResult);
				}
			}
		});
		Logger.i(logTag, "---------getMyGifts end---------");
		return 0;
	}

	/**
	 * Take-and-remove under the map's own lock: the first caller for a key gets the listener and
	 * later calls get null. A missing key also gives null.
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
	/**
	 * Same take-once rule as getPayExtMapCallback, for the pay-process listeners.
	 */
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
	/**
	 * Same take-once rule for the context stored with a payment. Null means it was never stored or
	 * was already taken.
	 */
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
		// Account type 4 skips the phone-number check and the session query and goes through
		// getUserInfo instead.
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
		CommPlatformImpl.getInstance().queryUser(phoneNumber, sessionId, "", new UserListener() {
			@Override
			public void userListener(UserInfo userInfo, int errorCode) {
				Logger.d(logTag, "getProfile() | result");
				if (userInfo == null) {
					Logger.d(logTag, "getProfile failed errorCode:" + errorCode);
					switch (errorCode) {
						case -35 :
							errorCode = -1;
							break;
						case -1 :
							errorCode = -1;
							break;
						case -49 :
							errorCode = -1;
							break;
						case -50 :
							errorCode = -5;
							break;
						case -51 :
							errorCode = -7;
							break;
						case -52 :
							errorCode = -10;
							break;
						case -100 :
							Logger.d(logTag, "getProfile() | session id expired!");
							errorCode = -17;
							break;
						default :
							errorCode = -5;
							break;
					}
					callbackListener.callback(errorCode, null);
				} else {
					Logger.d(logTag, "getProfile() | succeed");
					callbackListener.callback(0, userInfo);
				}
			}
		});
		Logger.i(logTag, "---------getProfile end---------");
		return 0;
	}

	public String getSDKVersion() {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getSDKVersion", "success", 0);
		// An empty version means the system config has not been loaded yet, so it is loaded on
		// demand.
		if ("".equals(SDKConfig.getInstance().getSdkVersion())) {
			SDKConfig.getInstance().loadSystemConfig(appContext);
		}
		Logger.d(logTag, "SdkVersion:" + SDKConfig.getInstance().getSdkVersion() + ",SdkStaticVersion:"
				+ SDKConfig.getInstance().getSdkStaticVersion());
		return SDKConfig.getInstance().getSdkVersion();
	}

	/**
	 * May return null. Callers must check before use.
	 */
	public SdkResources getSdkResources() {
		if (sdkResources == null) {
			Logger.d(logTag, "getSdkResources mSdkResource == null");
		}
		return sdkResources;
	}

	/**
	 * Returns an empty string, not null, when the SDK is not initialized or nobody is logged in.
	 */
	public String getSessionId() {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getSessionId", "fail", 0);
		Logger.d(logTag, "getSessionId  hasSessionID = " + !sessionId.equals(""));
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
			// Offline, the result comes from getSkuDetailsWithoutNetwork and no session or device
			// info is loaded.
			return getSkuDetailsWithoutNetwork(ndcallback);
		} else {
			if (sessionId.equals("")) {
				sessionId = SDKSharePreference.getSessionID(cont);
			}
			// deviceInfo is cached from the SKU timestamp preference only while empty. Once
			// non-empty it is reused for every later query.
			if (deviceInfo.equals("")) {
				deviceInfo = SDKSharePreference.getSkuTimeStamp(cont);
			}
			initConfig(appContext);
			Logger.d(logTag, "getSkuDetails do");
			CommPlatformImpl.getInstance().querySkuDetail(SDKSharePreference.getInitAppID(appContext), sessionId, SDKSharePreference.getCountry(appContext), deviceInfo, new GetSkuDetailsListener() {
				@Override
				public void notifyGetSkuDetailsComplete(int errorcode, JSONObject json) {
					if (errorcode != 0) {
						// This table differs from getMyGifts: 1 becomes -1, -100 becomes -17, -102
						// becomes -5, and any other code becomes -100.
						switch (errorcode) {
							case 1 :
								errorcode = -1;
								break;
							case -100 :
								errorcode = -17;
								break;
							case -102 :
								errorcode = -5;
								break;
							default :
								errorcode = -100;
								break;
						}
						ndcallback.callback(errorcode, null);
						Logger.d(logTag, "getSkuDetails failed errorcode = " + errorcode);
						return;
					}
					ndcallback.callback(errorcode, json);
					Logger.d(logTag, "getSkuDetails errorcode=" + errorcode);
				}
			});
			Logger.d(logTag, "---------getSkuDetails end---------");
		}
		return 0;
	}

	public void getUserInfo(Context cont, final CallbackListener callback) {
		Logger.i(logTag, "---------getUserInfo() begin---------");
		Map args = new HashMap();
		args.put("gamesdk_activity", appContext);
		getfacadeSdk(appContext).invokeAPI(8, "hwidsdk", args, new APICallbackListener() {

			@Override
			public void callback(int which, Object object, int error, String message) {
				try {
					Logger.d(logTag,"getUserInfo  callback");
					HuaweiUserInfor hussInfor = null;
					// Stays -1 when "userInfo" or its "state" is missing. Without "userInfo" the
					// switch is skipped and the user-info object is still built, with error code
					// -1 and fields read from the outer object.
					int state = -1;
					String playerID = null;
					String userName = null;
					String userAccount = null;
					// The message must be JSON. A parse failure lands in the catch below, where it
					// is only logged and the callback is never invoked.
					JSONObject jobj = new JSONObject(message);
					Map extras = new HashMap();
					if (jobj.has("extras")) {
						// "extras" holds a JSON object encoded as a string, so it is parsed a
						// second time and copied into a plain map. Every failure callback below
						// passes this map.
						JSONObject jsObj = new JSONObject(jobj.getString("extras"));
						Iterator<String> it = jsObj.keys();
						while (it.hasNext()) {
							String key = it.next();
							Object value = jsObj.get(key);
							extras.put(key, value);
						}
					}
					if (jobj.has("userInfo")) {
						message = jobj.getString("userInfo");
						jobj = new JSONObject(message);
						if (jobj.has("state")) {
							state = jobj.getInt("state");
						}
						Logger.d(logTag,"getUserInfo  callback  errorCode" + error);
						// The listed states end with the state itself as the callback code. Any
						// other non-zero state falls through and is reported with callback code 0,
						// carrying the state only inside the object.
						switch (state) {
							case 0 :
								if (jobj.has("playerId")) {
									playerID = jobj.getString("playerId");
								}
								if (jobj.has("nickName")) {
									userName = jobj.getString("nickName");
								}
								if (jobj.has("userAccount")) {
									userAccount = jobj.getString("userAccount");
								}
								Logger.d(logTag,"getUserInfo  callback  Success" );
								break;
							case -1 :
							case 100 :
								extras.put("errorCode", state);
								callback.callback(state, extras);
								return;
							case 102 :
								extras.put("errorCode", state);
								callback.callback(state, extras);
								return;
							case 203 :
								extras.put("errorCode", state);
								callback.callback(state, extras);
								return;
							case 204 :
								extras.put("errorCode", state);
								callback.callback(state, extras);
								return;
							case 222 :
								extras.put("errorCode", state);
								callback.callback(state, extras);
								return;
						}
					}
					hussInfor = new HuaweiUserInfor();
					hussInfor.setErrorCode(state);
					hussInfor.setPlayerId(playerID);
					hussInfor.setUserName(userName);
					hussInfor.setUserAccount(userAccount);
					if (jobj.has("nspToken")) {
						hussInfor.setNstToken(jobj.getString("nspToken"));
					}
					if (jobj.has("ts")) {
						hussInfor.setTs(jobj.getString("ts"));
					}
					if (jobj.has("gameAuthSign")) {
						hussInfor.setGameAuthSign(jobj.getString("gameAuthSign"));
					}
					callback.callback(0, hussInfor);
				} catch (Exception e) {
					Logger.d(logTag,"getUserInfo  Exception" +e.getMessage());
				}
			}
		});
		Logger.i(logTag, "---------getUserInfo end---------");

	}

	public void getVirtualBalance(Context context, final CallbackListener ndcallback) {
		Logger.d(logTag, "---------getVirtualBalance begin---------");
		if (appContext == null)
			appContext = context;

		if (jumpToForceUpgrade(false)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0);
			ndcallback.callback(-1, null);
			return;
		}
		RecordDataUtil.reportData(appContext, null, "/tpf/i/getGameCoinBalance.action", null, null);
		// Taken before the request, so the elapsed time reported on success includes the whole
		// network round trip.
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

		CommPlatformImpl.getInstance().getVirtualBalance(sessionId, new PayListener() {
			@Override
			public void payListener(int errorCode, Object obj) {

				if (errorCode != ErrorCode.GET_GAME_COIN_BALANCE_SUCCESS) {
					DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0);
					Logger.d(logTag, "getVirtualBalance failed");
					RecordDataUtil.reportData(appContext, null, "/tpf/i/getGameCoinBalance.action", "" + errorCode, null);
					ndcallback.callback(-1, null);
				} else {
					// A success code with an unexpected payload type is treated as failure.
					if (!(obj instanceof VirtualBalance)) {
						DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0);
						ndcallback.callback(-1, null);
						return;
					}
					VirtualBalance vb = (VirtualBalance) obj;
					long elapsedTime = System.currentTimeMillis() - startTime;
					// The balance is cast to int for reporting only. Any fractional part is
					// dropped, while the callback still receives the full object.
					int gold_rmb_all = (int) vb.getVirtualGoldBalance();

					RecordDataUtil.reportData(appContext, null, "/tpf/i/getGameCoinBalance.action", "" + elapsedTime, "" + gold_rmb_all);
					DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "success", 0);
					Logger.d(logTag, "getVirtualBalance succeed");
					ndcallback.callback(0, obj);
				}
			}
		});
		Logger.d(logTag, "---------getVirtualBalance end---------");
	}

	public PartnerSDKFacade getfacadeSdk(Context appContext2) {
		// Created on the first call only. Contexts passed to later calls are ignored.
		if (partnerSdkFacade == null) {
			partnerSdkFacade = PartnerSDKFacadeImpl.getInstance(appContext2);
		}
		return partnerSdkFacade;
	}

	public void handleMMResult(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener listener, CreatePayResultModel payResultModel, ExtPaymentData extData, String payCode, String resultCodeStr) {
		Logger.d(logTag, "handleMMResult start : code = " + resultCodeStr);
		String result = "";
		// 100001 and 100002 map to "901" and are not passed to recordNumber7. All other codes are
		// recorded first.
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
				// Unknown codes keep the raw code behind a "999" prefix. For example "1234"
				// becomes "9991234".
				result = "999" + resultCodeStr;
			}
		}

		handlePayResult(context, callback, listener, payResultModel, result, resultCodeStr, extData, payCode);
		Logger.d(logTag, "handleMMResult end");
	}

	public void handleMiguResult(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener listener, CreatePayResultModel payResultModel, ExtPaymentData extData, String payCode, String resultCodeStr, String errorCode) {
		Logger.d(logTag, "handleMiguResult start : code = " + resultCodeStr);
		String result = "";
		if ("100001".equals(resultCodeStr) || "100002".equals(resultCodeStr)) {
			result = "901";
		} else {
			RecordDataExUtils.recordNumber7(appContext, resultCodeStr, payCode);
			// Only reached for codes other than 100001 and 100002. A null or non-numeric code
			// throws NumberFormatException here, after the record call has run.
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

	public void handleWoResult(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener listener, CreatePayResultModel payResultModel, ExtPaymentData extData, String payCode, String resultCodeStr) {
		Logger.d(logTag, "handleWoResult start");
		String result = "";
		if ("100001".equals(resultCodeStr) || "100002".equals(resultCodeStr)) {
			result = "901";
		} else {
			RecordDataExUtils.recordNumber7(appContext, String.valueOf(resultCodeStr), payCode);
			if ("1".equalsIgnoreCase(resultCodeStr)) {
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
		checkGlActivity(activity);

		// Both branches finish init asynchronously, and the return value of 0 only means it was
		// started. Here init runs on the UI thread with the caller's activity.
		if (initialized) {
			Logger.i(logTag, "this is a cocos2d platform!");

			activity.runOnUiThread(new Runnable() {
				public void run() {
					Commplatform.activity = activity;
					Commplatform.appContext = activity.getApplicationContext();
					init(listener, activity, activity);
				}
			});

		} else {
			Logger.i(logTag, "this is not a cocos2d platform!");
			// Init continues only after EmptyActivity, hosted by ProxyActivity, calls back. The
			// activity it hands back becomes the static activity, while the caller's activity is
			// still passed as the second argument.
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
					init(listener, activity, context);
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
		initInProgress = false;

		// If no activity was recorded, the application context is used when it is itself an
		// Activity. Without an activity the listener is never notified.
		if (activity == null && appContext != null && appContext instanceof Activity) {
			activity = (Activity)appContext;
			Logger.d(logTag, "initCallbackSuccess mActivity = " + activity);
		}

		if (activity == null || appContext == null) {
			Logger.d(logTag, "mActivity = null");
			return ;
		}
		final String nCode = resultcode;
		// The listener is read when the runnable runs, so it must be set by then, and it is always
		// called on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (initCompleteListener != null) {
					initCompleteListener.initFailed(nCode);
					Logger.d(logTag, "initComplete initFailed");
				}
			}
		});
	}

	@Override
	public void initCallbackSuccess(String result, int respCode) {
		Logger.d(logTag, "initCallbackSuccess result = " + result);
		Logger.d(logTag, "initCallbackSuccess respCode = " + respCode);
		Logger.d(logTag, "initCallbackSuccess mContext == null ? " + (appContext == null));
		Logger.d(logTag, "initCallbackSuccess cb == null ? " + (initCompleteListener == null));
		// Cleared on both success and failure, so another init attempt can start after either
		// outcome.
		initInProgress = false;

		if (activity == null && appContext != null && appContext instanceof Activity) {
			activity = (Activity)appContext;
			Logger.d(logTag, "initCallbackSuccess mActivity = " + activity);
		}

		// Reporting is initialized before the activity check, so it happens even when the init
		// listener cannot be notified.
		Map configMap = new HashMap();
		configMap.put("app_key", SDKSharePreference.getAppKey(appContext));
		configMap.put("edata_app_key", SDKChannelConfig.getInstance().eDataAppKey);
		DataReportUtils.initReport(appContext, configMap);

		if (activity == null || appContext == null) {
			Logger.d(logTag, "mActivity or Context = null");
			return ;
		}

		final String finalResult = result;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (initCompleteListener != null) {
					initCompleteListener.initSuccessful(finalResult);
					Logger.d(logTag, "initComplete initSuccessful");
				}
			}
		});

	}

}
