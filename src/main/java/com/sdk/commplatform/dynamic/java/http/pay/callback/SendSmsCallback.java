package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

/**
 * Callback for the SMS verify code request; success receives the parsed SendSmsResultModel.
 */
public interface SendSmsCallback extends IRequestCallBack {
	public void sendSmsSuccess(SendSmsResultModel resultModel);
	/**
	 * Takes no arguments; every failure path of the parser calls it the same way.
	 */
	public void sendSmsFail();
}
