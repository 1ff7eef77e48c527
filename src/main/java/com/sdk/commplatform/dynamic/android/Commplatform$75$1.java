/*
 * Handles the server login that follows a successful HWID SDK sign-in. Each outcome clears
 * Commplatform.operationLocked, reports the login result and calls the listener of the enclosing
 * Commplatform$75 once. Failures pass null with a code that depends on the error. Success first
 * saves the account to SDKSharePreference and then passes a filled LoginInfo with code 0.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginInfo;
import com.sdk.commplatform.entry.LoginStatus;

class Commplatform$75$1 implements ClientLoginCallback{
	final Commplatform$75 outer;
	/**
	 * Time taken just before sdkLogin was called; the success path reports the elapsed
	 * milliseconds from it.
	 */
	final long startTime;

	Commplatform$75$1(Commplatform$75 outer, long startTime)
	{
		this.outer = outer;
		this.startTime = startTime;
	}

	public void clientLoginFail(int resultCode)
	{
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "loginHiGameWithSDK() | clientLoginFail resultCode = " + resultCode);
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		// A rejected login answers -1, the same code a common interface error gives.
		outer.listener.callback(-1, null);
	}

	public void clientLoginSuccess(ClientLoginResultModel model)
	{
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "loginHiGameWithSDK() | clientLoginSuccess");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "success", 0L);
		DataReportUtils.setAccountType("3rd:HW");
		// The HWID user id and the account name come from the Commplatform fields that
		// Commplatform$75 filled from the SDK JSON, while the login account comes from the server
		// model.
		SDKSharePreference.setHWIDSDKLoginUserID(Commplatform.appContext, outer.commplatform.hwidSdkUserId);
		SDKSharePreference.setLoginAccountType(Commplatform.appContext, 4);
		SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.AccountLogin.toString());
		SDKSharePreference.setLoginAccount(Commplatform.appContext, model.userID);
		// The account name is also the LoginInfo account below.
		SDKSharePreference.setHwidSdkLoginAccountName(Commplatform.appContext, outer.commplatform.hwidSdkAccountName);
		// The numeric expires is turned into text for setSessionExpires, and the stored expiry is
		// read back into LoginInfo just after.
		outer.commplatform.setSessionExpires(model.token, String.valueOf(model.expires));
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setUserId(model.userID);
		loginInfo.setToken(model.token);
		loginInfo.setExpires(SDKSharePreference.getExpiresTime(Commplatform.appContext));
		loginInfo.setAccount(outer.commplatform.hwidSdkAccountName);

		// isVIP and vipType arrive as text and are parsed in order, so one bad value stops the
		// rest: with isVIP "1" and vipType "x", the status is stored and set but the type is left
		// untouched.
		try
		{
			Logger.d("NdCommplatform", "profile.isVIP = " + model.profile.isVIP);
			SDKSharePreference.setIsVIP(Commplatform.appContext, Integer.parseInt(model.profile.isVIP));
			loginInfo.setVipStatus(Integer.parseInt(model.profile.isVIP));
			SDKSharePreference.setVipType(Commplatform.appContext, Integer.parseInt(model.profile.vipType));
			loginInfo.setVipType(Integer.parseInt(model.profile.vipType));
		}
		catch (NumberFormatException e)
		{
			Logger.d("NdCommplatform", "Integer parser failure");
		}

		// The package name is stored and passed on even when the VIP parsing failed.
		SDKSharePreference.setVipPackageName(Commplatform.appContext, model.profile.vipPackageName);
		loginInfo.setVipPkgName(model.profile.vipPackageName);
		outer.listener.callback(0, loginInfo);
		// Elapsed time is taken after the listener has returned, so it includes the listener's own
		// work.
		long currentTime = System.currentTimeMillis();
		RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", currentTime - startTime + "", "0");
	}

	public void onCanceled(Object tag)
	{
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "loginHiGameWithSDK() | onCanceled");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "cancel", 0L);
		// Cancellation is the only path here that reports cancel and answers -12.
		outer.listener.callback(-12, null);
	}

	public boolean onCommonInterfaceError(Object tag, int resultCode, String message)
	{
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "loginHiGameWithSDK() | onCommonInterfaceError resultCode = " + resultCode);
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		outer.listener.callback(-1, null);
		// Always returns true after answering the listener.
		return true;
	}

	public void onConnectError(Object tag, int code)
	{
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "loginHiGameWithSDK() | onConnectError");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		// Connection errors and timeouts both answer -7, while an HTTP error answers -2.
		outer.listener.callback(-7, null);
	}

	public void onHttpError(Object tag, int code)
	{
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "loginHiGameWithSDK() | onHttpError");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		outer.listener.callback(-2, null);
	}

	public void onRequestTimeout(Object tag)
	{
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "loginHiGameWithSDK() | onRequestTimeout");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		outer.listener.callback(-7, null);
	}
}
