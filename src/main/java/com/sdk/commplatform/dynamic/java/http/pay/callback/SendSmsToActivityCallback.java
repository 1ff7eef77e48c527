package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

/**
 * Result of sendSmsVerifyCodeRequest as handed to the screen that asked for the code.
 */
public interface SendSmsToActivityCallback {
	/**
	 * The same methods as SendSmsCallback, but not an IRequestCallBack, so the adapters cannot
	 * take it.
	 */
	public void sendSmsSuccess(SendSmsResultModel resultModel);
	public void sendSmsFail();
}
