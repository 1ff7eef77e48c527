package com.sdk.commplatform.dynamic.java.http.subscribe.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Callback for the app subscription check.
 */
public interface AuthSubscribe extends IRequestCallBack {
	public void AuthSuccess();
	/**
	 * resultcode is the server's result code, or -1 when the reply could not be parsed.
	 */
	public void AuthFail(int resultcode);
}
