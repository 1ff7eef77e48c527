package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

/**
 * Callback for the order query (getOrder); success carries the parsed order, failure carries
 * nothing.
 */
public interface CheckPaySuccessCallback extends IRequestCallBack {
	public void checkPaySuccess(CheckPayResultModel checkPayResultModel);
	/**
	 * Takes no code or text, so every failure cause looks the same here.
	 */
	public void checkPayFail();
}
