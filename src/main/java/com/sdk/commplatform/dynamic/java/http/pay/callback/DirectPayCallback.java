package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

/**
 * Callback for the direct pay request; success receives the parsed UnipayExtResultModel.
 */
public interface DirectPayCallback extends IRequestCallBack {
	public void directPaySuccess(UnipayExtResultModel resultModel);
	/**
	 * Takes no code, unlike DirectPayResultCallback.directPayFail.
	 */
	public void directPayFail();
}
