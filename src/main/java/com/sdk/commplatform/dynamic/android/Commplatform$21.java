/*
 * Handles a login result in three ways. Code 0 with a non-null token string unlocks operations,
 * stores account type 4 and the auto-login account, then requests auto login with that string.
 * Code 1 shows a toast, unlocks and finishes with -12. Anything else defers to autoLoginPolicy.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.huawei.higame.impl.LoginListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$21 implements LoginListener {
	final Commplatform platform;
	final MiscCallbackListener.OnLoginProcessListener listener;
	final Context context;
	final int loginType;

	Commplatform$21(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener onLoginProcessListener,
			Context context, int i) {
		this.platform = commplatform;
		this.listener = onLoginProcessListener;
		this.context = context;
		this.loginType = i;
	}

	@Override
	public void loginResult(int i, String str, String str2, long l, String str3) {

		// Code 0 with a null str does not take this branch and ends up in the final else.
		if (i == 0 && str != null) {
			Logger.d("NdCommplatform", "loginResult success to autoLogin");
			Commplatform.operationLocked = false;

			// 存储账号渠道
			SDKSharePreference.setLoginAccountType(Commplatform.appContext, 4);

			SDKSharePreference.setAutoLoginAccount(Commplatform.appContext, str2);

			// 调用自动登录接口
			this.platform.autoLoginRequest(Commplatform.appContext,
					this.listener, str, 1);

		} else if (i == 1) {

			// The toast text is looked up in the SDK resources by a fixed id.
			PlatformTools.showToast(this.context, this.platform.getSdkResources().getResources()
							.getString(1862664307));
			Commplatform.operationLocked = false;
			this.listener.finishLoginProcess(-12);

		} else {
			// This branch leaves operationLocked as it was.
			this.platform.autoLoginPolicy(this.listener, this.loginType);
		}
	}
}
