/*
 * Login page callback for the non-auto path, holding the listener and a start time for timing
 * reports. Success stores the session, finishes with 0 and reports the elapsed time with result 0.
 * operationEnd always sends a login fail event; unless the saved status is AccountLogin, it also
 * finishes with -12 and reports -1. operationUnLock clears the shared lock.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class Commplatform$23 implements OperationCallback {
	final Commplatform platform;
	final MiscCallbackListener.OnLoginProcessListener listener;
	/**
	 * Millisecond time at login start. Reports send the end time minus this; for example, a start
	 * of 1000 and an end of 2500 give "1500".
	 */
	final long startTime;

	Commplatform$23(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener onLoginProcessListener,
					long j) {
		this.platform = commplatform;
		this.listener = onLoginProcessListener;
		this.startTime = j;
	}

	@Override
	public void innerLoginSuccess(String str, String str2) {
	}

	@Override
	public void operationEnd() {
		Logger.d("NdCommplatform", "loginNoAutoNormal | login operationEnd, mLoginStatus = "
				+ SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext));

		// This fail event is sent on every operationEnd, even when the saved status is
		// AccountLogin.
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);

		// When the stored status equals AccountLogin, the listener is not called and nothing is
		// reported to loginPage.action.
		if (!SDKSharePreference.getPreferencesLoginStatus(
				Commplatform.appContext).equals(LoginStatus.AccountLogin.toString())) {

			this.listener.finishLoginProcess(-12);
			long endtime = System.currentTimeMillis();
			RecordDataUtil.reportData(Commplatform.appContext,
					null,
					"/tpf/i/loginPage.action",
					String.valueOf(endtime - this.startTime),
					"-1");
		}
	}

	@Override
	public void operationSuccess(String sessionId, String expiresString, int loginType) {
		Logger.d("NdCommplatform", "loginNoAutoNormal | login operationSuccess, session = "
				+ sessionId + ", expires = " + expiresString);

		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "success", 0L);
		this.platform.setSessionExpires(sessionId, expiresString);

		// The listener hears success before the timing report is sent.
		this.listener.finishLoginProcess(0);

		long endtime = System.currentTimeMillis();
		RecordDataUtil.reportData(Commplatform.appContext,
				null,
				"/tpf/i/loginPage.action",
				String.valueOf(endtime - this.startTime),
				"0");
	}

	@Override
	public void operationUnLock() {
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "loginNoAutoNormal | login operationUnLock");
	}
}
