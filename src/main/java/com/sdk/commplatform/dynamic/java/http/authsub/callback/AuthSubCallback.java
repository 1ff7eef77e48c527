package com.sdk.commplatform.dynamic.java.http.authsub.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Callback for the subscription authorization requests; success receives the expiry time of the
 * subscription, failure the result code and description.
 */
public interface AuthSubCallback extends IRequestCallBack {
	/**
	 * expireTime is the raw text of the reply's expireTime element, or null when the reply had
	 * none.
	 */
	public void authSubSuccess(String expireTime);
	public void authSubFailed(int resultCode, String message);
}
