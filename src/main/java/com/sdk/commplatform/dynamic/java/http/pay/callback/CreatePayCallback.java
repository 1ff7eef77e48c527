package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;

/**
 * Callback for order creation. Failure also receives the parsed model, because the server sends a
 * new nonce and the result code with it.
 */
public interface CreatePayCallback extends IRequestCallBack {
	public void createPaySuccess(CreatePayResultModel model);
	/**
	 * model is null after a parse error, so check it before reading the nonce or code.
	 */
	public void createPayFail(CreatePayResultModel model);
}
