/*
 * Forwards SDK operations to one long-lived instance of each HTTP adapter, passing the caller's
 * callback straight through without handling the reply itself. The single instance is created when
 * the class loads and is returned by getInstance, so every caller shares the same adapters.
 * Several methods do no work: the login-state and app queries return fixed values, and the
 * lifecycle hooks have empty bodies.
 */
package com.sdk.commplatform.dynamic.java.impl;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.PageCallbackListener;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.activerecord.ActiveRecordHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.ads.AdsHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.authsub.AuthSubHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.fileupload.FileUploadAdapter;
import com.sdk.commplatform.dynamic.java.http.fileupload.callback.FileUploadCallBack;
import com.sdk.commplatform.dynamic.java.http.gift.GiftHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.LoginHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.pay.PayHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.http.pkg.PkgHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.RecordDataHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData3ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.RptPayResultHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;
import com.sdk.commplatform.dynamic.java.http.setting.SettingHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.subscribe.SubscribeAdapter;
import com.sdk.commplatform.dynamic.java.http.usermanager.UserManagerAdapter;
import com.sdk.commplatform.dynamic.java.http.vip.VipHttpAdapter;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.UserProfile;

public class CommPlatformImpl {

	/**
	 * sdk标准版
	 */
	public static final int SDK_TYPE_STAND = 1;

	/**
	 * sdk精简版
	 */
	public static final int SDK_TYPE_CUT = 2;

	/**
	 * Created in the static initializer, so getInstance needs no locking and returns this same
	 * object on every call.
	 */
	private static CommPlatformImpl instance = new CommPlatformImpl();

	/**
	 * Read by getSDKVersion; no method in this class changes it.
	 */
	private String sdkVersion = "1.1.1.0";

	/**
	 * No method here assigns sdkType, so getSDKType always reports SDK_TYPE_STAND.
	 */
	private int sdkType = SDK_TYPE_STAND;

	/**
	 * Each adapter is built once with the shared instance and then serves every request of its
	 * kind from any caller.
	 */
	private LoginHttpAdapter loginAdapter = new LoginHttpAdapter();
	private PkgHttpAdapter pkgAdapter = new PkgHttpAdapter();
	private PayHttpAdapter payAdapter = new PayHttpAdapter();
	private SettingHttpAdapter settingAdapter = new SettingHttpAdapter();
	private AdsHttpAdapter adsAdapter = new AdsHttpAdapter();
	private SubscribeAdapter subscribeAdapter = new SubscribeAdapter();
	private ActiveRecordHttpAdapter activeRecordAdapter = new ActiveRecordHttpAdapter();
	private RecordDataHttpAdapter recordDataAdapter = new RecordDataHttpAdapter();
	private RptPayResultHttpAdapter rptPayResultAdapter = new RptPayResultHttpAdapter();
	private AuthSubHttpAdapter authSubAdapter = new AuthSubHttpAdapter();
	private UserManagerAdapter userManagerAdapter = new UserManagerAdapter();
	private FileUploadAdapter fileUploadAdapter = new FileUploadAdapter();
	private GiftHttpAdapter giftAdapter = new GiftHttpAdapter();
	private VipHttpAdapter vipAdapter = new VipHttpAdapter();

	public static CommPlatformImpl getInstance() {
		return instance;
	}

	/**
	 * Initialisation goes through the same login adapter later used for autoLogin, clientLogin,
	 * logout, refreshSession, validApp, validToken, checkVersion and ndLoginEx.
	 */
	public void initServer(InitModel initModel, IRequestCallBack iRequestCallBack) {
		loginAdapter.init(initModel, iRequestCallBack);
	}

	/**
	 * Empty body: no adapter is released or reset.
	 */
	public void destroy() {
	}

	/**
	 * debugMode is neither stored nor passed to any adapter.
	 */
	public void setDebugMode(int debugMode) {

	}

	/**
	 * Always returns null, so callers must handle a null name.
	 */
	public String getAppName() {
		return null;
	}

	public void autoLogin(AutoLoginModel model, IRequestCallBack iRequestCallBack) {
		loginAdapter.autoLogin(model, iRequestCallBack);
	}

	public void clientLogin(ClientLoginModel model, IRequestCallBack iRequestCallBack) {
		loginAdapter.clientLogin(model, iRequestCallBack);
	}

	/**
	 * The listener is never invoked, so a caller waiting on it gets no result.
	 */
	public void login(MiscCallbackListener.OnLoginProcessListener listener) {

	}

	/**
	 * Returns false, and getLoginStatus returns NotLogin, whatever the login adapter's callbacks
	 * reported.
	 */
	public boolean isLogined() {
		return false;
	}

	/**
	 * No callback is taken, so the logout outcome is not reported back to the caller.
	 */
	public void logout(String authToken) {
		loginAdapter.logout(authToken);
	}

	public void pause(PageCallbackListener.OnPauseCompleteListener listener) {

	}

	public void refreshSession(String token, IRequestCallBack iRequestCallBack) {
		loginAdapter.refreshSession(token, iRequestCallBack);
	}

	public void queryAuthSubExt(String msisdn, int featureID, String servID, IRequestCallBack iRequestCallBack) {
		authSubAdapter.queryAuthSubExt(msisdn, featureID, servID, iRequestCallBack);
	}

	/**
	 * Returns the empty string rather than a stored session id.
	 */
	public String getSessionId() {
		return "";
	}

	public LoginStatus getLoginStatus() {
		return LoginStatus.NotLogin;
	}

	public void gameResumeOrExit(Context ctx, CallbackListener resumeListenerId, CallbackListener exitListenerId) {

	}

	/**
	 * Always 0.
	 */
	public int getAppId() {
		return 0;
	}

	public void querySubscription(int serviceType, String serviceID, String msisdn, IRequestCallBack iRequestCallBack) {
		pkgAdapter.querySubscription(serviceType, serviceID, msisdn, iRequestCallBack);
	}

	public int getSDKType() {
		return sdkType;
	}

	public String getSDKVersion() {
		return sdkVersion;
	}

	/**
	 * Returns 0 without using its arguments or sending a request; uniPay below does the same and
	 * never calls its listener.
	 */
	public int ndUniPayForCoin(String tradeNo, int payType, String msisdn) {

		return 0;

	}

	public int uniPay(BuyInfo buyInfo, MiscCallbackListener.OnPayProcessListener listener) {
		return 0;
	}

	public void authSubscribe(String msisdn, String serviceID, IRequestCallBack iRequestCallBack) {
		subscribeAdapter.authSubscribe(msisdn, serviceID, iRequestCallBack);
	}

	/**
	 * The 0 returned says nothing about the outcome, which reaches the caller only through
	 * iRequestCallBack.
	 */
	public int userFeedback(String title, String username, String msisdn, IRequestCallBack iRequestCallBack) {
		settingAdapter.feedback(title, username, msisdn, iRequestCallBack);
		return 0;
	}

	public void validApp(String requestTime, String nonceStr, String signature, IRequestCallBack iRequestCallBack) {
		loginAdapter.validApp(requestTime, nonceStr, signature, iRequestCallBack);
	}

	/**
	 * 游戏web容器的鉴权接口
	 * 
	 * @param fromMsisdn
	 * @param token
	 * @param requestTime
	 * @param nonceStr
	 * @param iRequestCallBack
	 */
	public void validToken(String fromMsisdn, String token, String requestTime, String nonceStr,
            IRequestCallBack iRequestCallBack) {
		loginAdapter
				.validToken(fromMsisdn, token, requestTime, nonceStr, iRequestCallBack);
	}

	/**
	 * 获取广告信息。
	 * 
	 * @param slotID
	 * @param iRequestCallBack
	 */
	public void getAds(int slotID, IRequestCallBack iRequestCallBack) {
		adsAdapter.getAds(slotID, iRequestCallBack);
	}

	/**
	 * Order creation, direct pay, SKU lookup, SMS sending, balance query and the pay-success check
	 * all share this one PayHttpAdapter.
	 */
	public void createPayOrder(CreatePayModel model, IRequestCallBack iRequestCallBack) {
		payAdapter.createPayOrder(model, iRequestCallBack);
	}

	public void directPay(UnipayExtModel unipayExReq, IRequestCallBack iRequestCallBack) {
		payAdapter.directPay(unipayExReq, iRequestCallBack);
	}

	public void querySkuDetail(String appId, String simCode, String itemCode, String propCode,
			IRequestCallBack iRequestCallBack) {
		payAdapter.querySkuDetail(appId, simCode, itemCode, propCode, iRequestCallBack);
	}
	
	public void sendSms(String uid, String appId, double longitude, IRequestCallBack iRequestCallBack) {
		payAdapter.sendSms(uid, appId, longitude, iRequestCallBack);
	}

	public void getVirtualBalance(String appId, IRequestCallBack iRequestCallBack) {
		payAdapter.getVirtualBalance(appId, iRequestCallBack);
	}

	public void checkPaySuccess(String appId, String msisdn, String sessionId, IRequestCallBack iRequestCallBack) {
		payAdapter.checkPaySuccess(appId, msisdn, sessionId, iRequestCallBack);
	}

	public void activeRecord(ActiveRecordModel queryModel, IRequestCallBack iRequestCallBack) {
		activeRecordAdapter.activeRecord(queryModel, iRequestCallBack);
	}

	public void ndLoginEx(GuestLoginModel guestLoginModel, IRequestCallBack iRequestCallBack) {
		loginAdapter.loginEx(guestLoginModel, iRequestCallBack);
	}
	
	public void authSubExt(String msisdn, int featureID, IRequestCallBack iRequestCallBack) {
		authSubAdapter.authSubExt(msisdn, featureID, iRequestCallBack);
	}

	/**
	 * Takes oldPwd before newPwd but passes newPwd first, which matches
	 * UserManagerAdapter.modifyPassword; if either order changed alone, the old password would be
	 * sent as the new one. The adapter sends this under the set-password action, so the callback
	 * must implement SetPasswordCallback.
	 */
	public void modifyPassword(String token, String oldPwd, String newPwd, IRequestCallBack iRequestCallBack) {
		userManagerAdapter.modifyPassword(token, newPwd, oldPwd, iRequestCallBack);
	}

	/**
	 * iRequestCallBack must implement ModifyUserCallback for the cast the adapter makes on the
	 * reply.
	 */
	public void modifyUser(String msisdn, String token, UserProfile userProfile, IRequestCallBack iRequestCallBack) {
		userManagerAdapter.modifyUser(msisdn, token, userProfile, iRequestCallBack);
	}

	/**
	 * iRequestCallBack must implement QueryUserCallback, and pwd is passed as the password
	 * parameter of the query.
	 */
	public void queryUser(String msisdn, String token, String pwd, IRequestCallBack iRequestCallBack) {
		userManagerAdapter.queryUser(msisdn, token, pwd, iRequestCallBack);
	}

	/**
	 * Takes a FileUploadCallBack instead of an IRequestCallBack and hands the Android context to
	 * the upload adapter.
	 */
	public void fileUpload(Context context, String path, FileUploadCallBack subCallback) {
		fileUploadAdapter.fileUpload(context, path, subCallback);
	}
	
	public void checkVersion(CheckVersionModel checkVersionReq, IRequestCallBack callback) {
		loginAdapter.checkVersion(checkVersionReq, callback);
	}

	public void unSubVip(String msisdn, String vipType, IRequestCallBack back) {
		vipAdapter.unSubVip(msisdn, vipType, back);
	}

	public void getPkgList(String networkType, String msisdn, IRequestCallBack back) {
		pkgAdapter.getPkgList(networkType, msisdn, back);
	}

	public void getPkgInfo(String networkType, String pkgId, IRequestCallBack back) {
		pkgAdapter.getPkgInfo(networkType, pkgId, back);
	}

	public void rptPayResult(RptPayResultModel rptPayResultEx, IRequestCallBack back) {
		rptPayResultAdapter.rptPayResult(rptPayResultEx, back);
	}

	public void getGiftList(String networkType, int type, int consume, int sex, String msisdn,
			IRequestCallBack back) {
		giftAdapter.getGiftList(networkType, type, consume, sex, msisdn, back);
	}

	public void subGift(String giftId, String msisdn, IRequestCallBack back) {
		giftAdapter.subGift(giftId, msisdn, back);
	}

	public void getSubGiftList(String msisdn, int consume, int sex,
			IRequestCallBack back) {
		giftAdapter.getSubGiftList(msisdn, consume, sex, back);
	}

	/**
	 * Served by pkgAdapter, not giftAdapter, even though it concerns gifts.
	 */
	public void getMyGift(String msisdn, IRequestCallBack back) {
		pkgAdapter.getMyGift(msisdn, back);
	}

	public void subPremiumPkgRequest(SubPremiumPkgModel model,
			IRequestCallBack back) {
		// Forwards to the package adapter's subscribePkg.
		pkgAdapter.subscribePkg(model, back);
	}

	/**
	 * The four recordData overloads are chosen at compile time from the model's declared type, and
	 * each forwards to the same-typed overload on one RecordDataHttpAdapter; a bare null argument
	 * is ambiguous and does not compile.
	 */
	public void recordData(RecordData2ReqModel model, IRequestCallBack back) {
		recordDataAdapter.recordData(model, back);
	}
	
	public void recordData(RecordData3ReqModel model, IRequestCallBack back) {
		recordDataAdapter.recordData(model, back);
	}
	
	public void recordData(RecordDataReqModel model, IRequestCallBack back) {
		recordDataAdapter.recordData(model, back);
	}
	
	public void recordData(RecordDataExReqModel model, IRequestCallBack back) {
		recordDataAdapter.recordData(model, back);
	}
	
	/**
	 * Transaction state queries also go through pkgAdapter.
	 */
	public void getTransactionStates(String transactionID,
			IRequestCallBack back) {
		pkgAdapter.getTransactionStates(transactionID, back);
	}
}
