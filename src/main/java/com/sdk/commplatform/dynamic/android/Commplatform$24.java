/*
 * Step run before guest login. When the simple init reports back, success sends the guest login
 * with the captured context, listener and model. Failure reports a login fail event and finishes
 * login with -1.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;

class Commplatform$24 implements InitSimpleCallBack {
	final Commplatform platform;
	final Context context;
	final MiscCallbackListener.OnLoginProcessListener listener;
	final GuestLoginModel guestModel;

	Commplatform$24(Commplatform commplatform, Context context,
					MiscCallbackListener.OnLoginProcessListener onLoginProcessListener, GuestLoginModel guestLoginModel) {
		this.platform = commplatform;
		this.context = context;
		this.listener = onLoginProcessListener;
		this.guestModel = guestLoginModel;
	}

	@Override
	public void InitSimpleFailed() {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		// -1 differs from the -10 that guest-login request errors use.
		this.listener.finishLoginProcess(-1);
	}

	@Override
	public void InitSimpleSuccess() {
		this.platform.sendGuestLogin(this.context, this.listener, this.guestModel);
	}
}
