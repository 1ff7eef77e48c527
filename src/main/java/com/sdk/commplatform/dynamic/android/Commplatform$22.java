/*
 * Callback for the auto-login page. On success it stores the session, the OAuth token and, by
 * login type, the status and account in shared preferences, then finishes login with 0. On failure
 * it hands over to autoLoginPolicy. unLocked clears the shared operationLocked flag, and the guest
 * and switch hooks do nothing.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginAndSwitchAccountCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class Commplatform$22 implements AutoLoginAndSwitchAccountCallBack {
	final Commplatform platform;
	final MiscCallbackListener.OnLoginProcessListener listener;

	Commplatform$22(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
		this.platform = commplatform;
		this.listener = onLoginProcessListener;
	}

	@Override
	public void autoLoginFail(int i) {

		Logger.d("NdCommplatform", "jumpToAutoPageExt | autoLoginFail");
		// The type passed here is always 0, whatever type the failed attempt used.
		this.platform.autoLoginPolicy(this.listener, 0);
	}

	@Override
	public void autoLoginSuccess(AutoLoginResultModel autoLoginResultModel) {
		//save session and expires
		Logger.d("NdCommplatform", "jumpToAutoPageExt | autoLoginSuccess");

		// expires is converted to a string before it is passed with the token.
		this.platform.setSessionExpires(autoLoginResultModel.token,
				String.valueOf(autoLoginResultModel.expires));

		// save OauthToken
		SDKSharePreference.setOAuthToken(Commplatform.appContext, autoLoginResultModel.extToken);

		// Type 1 records account login status and writes the account as both the login account and
		// the auth account. Unlike type 2, it does not set the account type here.
		if (autoLoginResultModel.loginType == 1) {
			Logger.d("NdCommplatform", "loginType == 1");
			SDKSharePreference.setLoginStatus(Commplatform.appContext,
					LoginStatus.AccountLogin.toString());
			SDKSharePreference.setLoginAccount(Commplatform.appContext,
					autoLoginResultModel.account);

			SDKSharePreference.setAuthAccount(Commplatform.appContext,
					autoLoginResultModel.account);

		} else if (autoLoginResultModel.loginType == 2) {
			// Type 2 stores account type 2, guest status and the account.
			Logger.d("NdCommplatform", "loginType == 2");
			SDKSharePreference.setLoginAccountType(Commplatform.appContext,
					2);
			SDKSharePreference.setLoginStatus(Commplatform.appContext,
					LoginStatus.GuestLogin.toString());
			SDKSharePreference.setLoginAccount(Commplatform.appContext,
					autoLoginResultModel.account);
		}

		// A login type other than 1 or 2 skips both branches but still finishes with 0 after the
		// session and token are saved.
		this.listener.finishLoginProcess(0);
	}

	@Override
	public void guestToAccount() {
	}

	@Override
	public void switchAccount() {
	}

	@Override
	public void unLocked() {
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "jumpToAutoPageExt | operationUnLock");
	}
}
