package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

/**
 * Result of sendDirectPayRequest as handed to its caller; failure carries the error code.
 */
public interface DirectPayResultCallback {
	public void directPaySuccess(UnipayExtResultModel resultModel);
	/**
	 * Does not extend IRequestCallBack, so it cannot be passed to the adapter requests directly.
	 */
	public void directPayFail(int errorCode);
}
