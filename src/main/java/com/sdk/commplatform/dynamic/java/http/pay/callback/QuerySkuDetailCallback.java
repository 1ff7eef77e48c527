package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;

/**
 * Callback for the SKU list query; success receives the parsed SkuDetailResultModel.
 */
public interface QuerySkuDetailCallback extends IRequestCallBack {
	public void querySkuDetailSuccess(SkuDetailResultModel resultModel);
	/**
	 * Takes no arguments, so every kind of failure looks the same to the listener.
	 */
	public void querySkuDetailFail();
}
