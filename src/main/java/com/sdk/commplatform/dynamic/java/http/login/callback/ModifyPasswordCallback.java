package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Result of a password change. A request that gets no reply also ends in modifyPasswordFail(-1).
 */
public interface ModifyPasswordCallback extends IRequestCallBack {

	public void modifyPasswordSuccess();

	/**
	 * @param errCode server result code, -1 for a reply that was not received or not readable
	 */
	public void modifyPasswordFail(int errCode);

	@Override
	default void onHttpError(Object request, int httpCode) {
		modifyPasswordFail(-1);
	}

	@Override
	default void onConnectError(Object request, int errorCode) {
		modifyPasswordFail(-1);
	}

	@Override
	default void onRequestTimeout(Object request) {
		modifyPasswordFail(-1);
	}
}
