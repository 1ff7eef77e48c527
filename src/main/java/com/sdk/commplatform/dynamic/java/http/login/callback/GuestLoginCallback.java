package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;

/**
 * Result of the guest login request.
 */
public interface GuestLoginCallback extends IRequestCallBack {

	/**
	 * Implementations supply these two methods. The adapter calls the on-prefixed defaults, which
	 * pass straight through.
	 */
	public void gusetloginSuccess(GuestLoginResultModel model);

	/**
	 * @param code server result code, -1 for an unreadable reply
	 */
	public void gusetloginFailure(int code);

	/**
	 * Called by the login adapter; passes on to gusetloginSuccess.
	 */
	default void onGuestLoginSuccess(GuestLoginResultModel model) {
		gusetloginSuccess(model);
	}

	/**
	 * Called by the login adapter; passes on to gusetloginFailure.
	 */
	default void onGuestLoginFail(int code) {
		gusetloginFailure(code);
	}
}
