package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Result of the app validation.
 */
public interface ValidAppCallback extends IRequestCallBack {

	/**
	 * code is 0 when the adapter reports success.
	 */
	public void valid(int code);

	/**
	 * Receives the adapter's failure code unchanged.
	 */
	public void invalid(int code);

	/**
	 * Called by the login adapter; passes on to valid with the success code 0.
	 */
	default void validateAppSuccess() {
		valid(0);
	}

	/**
	 * Called by the login adapter; passes on to invalid.
	 */
	default void validateAppFail(int code) {
		invalid(code);
	}
}
