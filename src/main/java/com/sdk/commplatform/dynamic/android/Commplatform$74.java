/*
 * Answers a stored-token check on the HWID login path. For a valid token it releases
 * Commplatform.operationLocked, reports a successful third-party login and builds a LoginInfo from
 * values already saved in SDKSharePreference. It then returns that LoginInfo with code 0. The
 * token field holds the token that was checked, and it is reused as the session token.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidTokenCallback;
import com.sdk.commplatform.entry.LoginInfo;

/**
 * Checks a stored token. Every outcome other than valid falls back to loginWithHwidSdk with the same
 * listener.
 */
class Commplatform$74 implements ValidTokenCallback{
	final Commplatform commplatform;
	final CallbackListener listener;
	final String token;

	Commplatform$74(Commplatform commplatform, CallbackListener listener, String token)
	{
		this.commplatform = commplatform;
		this.listener = listener;
		this.token = token;
	}

	public void invalid(int code)
	{
		commplatform.loginWithHwidSdk(listener);
	}

	public void onCanceled(Object tag)
	{
		commplatform.loginWithHwidSdk(listener);
	}

	/**
	 * Always returns true once the fallback has been started.
	 */
	public boolean onCommonInterfaceError(Object tag, int code, String message)
	{
		commplatform.loginWithHwidSdk(listener);
		return true;
	}

	public void onConnectError(Object tag, int code)
	{
		commplatform.loginWithHwidSdk(listener);
	}

	public void onHttpError(Object tag, int code)
	{
		commplatform.loginWithHwidSdk(listener);
	}

	public void onRequestTimeout(Object tag)
	{
		commplatform.loginWithHwidSdk(listener);
	}

	public void valid(int code, String expires)
	{
		// The lock is cleared only on this path; none of the fallback methods above touch it.
		Commplatform.operationLocked = false;
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "success", 0L);
		DataReportUtils.setAccountType("3rd:HW");
		// Only a non-empty expires is handed to setSessionExpires. Otherwise the stored
		// expiry is used as it is.
		if (!StringUtil.isEmpty(expires))
			commplatform.setSessionExpires(token, expires);
		// Apart from the token, every field is read back from preferences, so the user id, account
		// name and VIP values are whatever an earlier login stored.
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setUserId(SDKSharePreference.getLoginAccount(Commplatform.appContext));
		loginInfo.setToken(token);
		loginInfo.setExpires(SDKSharePreference.getExpiresTime(Commplatform.appContext));
		loginInfo.setAccount(SDKSharePreference.getHwidSdkLoginAccountName(Commplatform.appContext));
		loginInfo.setVipStatus(SDKSharePreference.getIsVip(Commplatform.appContext));
		loginInfo.setVipType(SDKSharePreference.getVipType(Commplatform.appContext));
		loginInfo.setVipPkgName(SDKSharePreference.getVipPackageName(Commplatform.appContext));
		// Code 0 with the filled LoginInfo is the only success answer this callback gives.
		listener.callback(0, loginInfo);
	}
}
