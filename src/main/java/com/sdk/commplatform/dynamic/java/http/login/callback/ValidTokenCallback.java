package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.ValidTokenResultModel;

/**
 * Result of the token validation.
 */
public interface ValidTokenCallback extends IRequestCallBack {

	/**
	 * @param expires new lifetime of the token, null or empty to keep the stored one
	 */
	public void valid(int code, String expires);

	/**
	 * Receives the code from validTokenFail unchanged.
	 */
	public void invalid(int code);

	/**
	 * Called by the login adapter. The reply carries no lifetime, so the stored one is kept.
	 */
	default void validTokenSuccess(ValidTokenResultModel model) {
		// The parsed model is not passed on, so listeners get none of its fields here.
		valid(0, null);
	}

	/**
	 * Called by the login adapter; passes on to invalid.
	 */
	default void validTokenFail(int code) {
		invalid(code);
	}
}
