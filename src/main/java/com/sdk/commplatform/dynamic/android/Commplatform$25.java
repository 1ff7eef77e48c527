/*
 * Each of the seven responses sends a login interface event. Success reports timing, saves the
 * session, account type, account and GuestLogin status, sets refreshExpires, starts the refresh
 * session and finishes with 0. Every failure sets NotLogin; cancel finishes with -12 and the rest
 * finish with -10. For an Activity context, success and code failure post the listener call
 * through runOnUiThread; other contexts and the error callbacks call the listener directly.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * 快速登陆回调函数
 */
class Commplatform$25 implements GuestLoginCallback {
	final Commplatform platform;
	/**
	 * Millisecond time at the start. The success, code-failure and cancel reports send the elapsed
	 * time from here.
	 */
	final long startTime;
	final Context context;
	final MiscCallbackListener.OnLoginProcessListener listener;

	Commplatform$25(Commplatform commplatform, long j, Context context,
					MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
		this.platform = commplatform;
		this.startTime = j;
		this.context = context;
		this.listener = onLoginProcessListener;
	}

	/**
	 * code为返回值错误码
	 */
	@Override
	public void gusetloginFailure(int code) {
		Logger.d("NdCommplatform", "ndLoginEx gusetloginFailure code = " + code);
		long endtime;

		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());

		// A non-Activity context skips getTempActivity, so the listener runs on the current
		// thread.
		if (this.context instanceof Activity) {
			this.platform.getTempActivity(this.context).runOnUiThread(new Commplatform$25$2(this));
		} else {
			this.listener.finishLoginProcess(-10);
		}

		// The timing report follows the listener call; in the Activity case the posted runnable
		// may not have run yet.
		endtime = System.currentTimeMillis();
		// The result field carries the raw failure code, so a code of 1003 is sent as "1003".
		RecordDataUtil.reportData(Commplatform.appContext,
				null,
				"/tpf/i/guestLogin.action",
				String.valueOf(endtime - this.startTime),
				"" + code);
	}

	@Override
	public void gusetloginSuccess(GuestLoginResultModel guestLoginResultModel) {
		long endtime;
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "success", 0L);

		Logger.d("NdCommplatform", "ndLoginEx gusetloginSuccess");

		// Reporting start
		endtime = System.currentTimeMillis();
		// Timing is reported before the session and account are saved.
		RecordDataUtil.reportData(Commplatform.appContext,
				null,
				"/tpf/i/guestLogin.action",
				String.valueOf(endtime - this.startTime),
				"0");
		// Reporting end

		this.platform.saveSession(guestLoginResultModel.token,
				guestLoginResultModel.expires);

		// The account type comes from the response, where other login callbacks store a fixed
		// value.
		SDKSharePreference.setLoginAccountType(Commplatform.appContext,
				guestLoginResultModel.loginType);

		SDKSharePreference.setLoginAccount(Commplatform.appContext, guestLoginResultModel.account);

		// Save login status
		SDKSharePreference.setLoginStatus(Commplatform.appContext,
				LoginStatus.GuestLogin.toString());

		// The product is computed in long because of the long constant. For example, expires 2
		// gives 7200000. It is set before startRefreshSession is called.
		this.platform.refreshExpires = guestLoginResultModel.expires * Commplatform.SESSION_EXPIRES_UNIT;
		this.platform.startRefreshSession();

		// Same thread choice as the failure path, done after the refresh session has started.
		if (this.context instanceof Activity) {
			this.platform.getTempActivity(this.context).runOnUiThread(new Commplatform$25$1(this));
		} else {
			this.listener.finishLoginProcess(0);
		}
	}

	@Override
	public void onCanceled(Object obj) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "cancel", 0L);
		SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
		// Cancel is the only branch here that finishes with -12. It reports "-1" as the timing
		// result after the listener call.
		this.listener.finishLoginProcess(-12);

		long endtime = System.currentTimeMillis();
		RecordDataUtil.reportData(Commplatform.appContext,
				null,
				"/tpf/i/guestLogin.action",
				String.valueOf(endtime - this.startTime),
				"-1");
	}

	@Override
	public boolean onCommonInterfaceError(Object obj, int i,
										  String str) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
		this.listener.finishLoginProcess(-10);
		// Always returns true once the status and listener are updated.
		return true;
	}

	@Override
	public void onConnectError(Object obj, int i) {
		// Connection, HTTP and timeout errors all do the same as this branch: NotLogin, a direct
		// -10, and no timing report.
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
		this.listener.finishLoginProcess(-10);
	}

	@Override
	public void onHttpError(Object obj, int i) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
		this.listener.finishLoginProcess(-10);
	}

	@Override
	public void onRequestTimeout(Object obj) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
		this.listener.finishLoginProcess(-10);
	}
}
