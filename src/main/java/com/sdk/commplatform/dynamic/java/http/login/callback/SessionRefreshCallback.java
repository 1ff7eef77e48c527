package com.sdk.commplatform.dynamic.java.http.login.callback;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Result of a session refresh.
 */
public interface SessionRefreshCallback extends IRequestCallBack {

	/**
	 * @param token the session token now valid
	 * @param expires its lifetime, in the unit the login replies use
	 */
	public void sessionRefreshSuccess(String token, int expires);

	/**
	 * Receives only the code: refreshFail drops the description before calling this.
	 */
	public void sessionRefreshFailure(int resultCode);

	/**
	 * Called by the login adapter. The refresh reply carries no fields: the stored session stays
	 * valid for another stored lifetime.
	 */
	default void refreshSuccess() {
		// The context is read from the Commplatform singleton when the reply arrives, not when the
		// callback is created.
		Context context = Commplatform.getInstance().getContext();
		// The id and lifetime are read fresh from preferences, so they reflect what is stored at
		// that moment.
		sessionRefreshSuccess(SDKSharePreference.getSessionID(context), SDKSharePreference.getSessionExpires(context));
	}

	/**
	 * Called by the login adapter; passes on to sessionRefreshFailure.
	 */
	default void refreshFail(int resultCode, String resultDesc) {
		sessionRefreshFailure(resultCode);
	}
}
