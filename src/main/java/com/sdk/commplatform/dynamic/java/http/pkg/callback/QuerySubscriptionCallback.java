package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Callback for the subscription query; success receives the subscription status, failure the
 * result code and the detail code of the reply.
 */
public interface QuerySubscriptionCallback extends IRequestCallBack {
	public void querySubscriptionSuccess(int status);
	/**
	 * On a parse error resultCode is -1 and detailCode is 0.
	 */
	public void querySubscriptionFailure(int resultCode, int detailCode);
}
