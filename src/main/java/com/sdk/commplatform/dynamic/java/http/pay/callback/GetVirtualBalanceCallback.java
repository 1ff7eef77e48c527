package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

/**
 * Callback for the game coin balance query; success receives the parsed GetVirtualBalanceModel.
 */
public interface GetVirtualBalanceCallback extends IRequestCallBack {
	public void getVirtualBalanceSuccess(GetVirtualBalanceModel model);
	/**
	 * Takes no arguments; the server code and description are not passed on.
	 */
	public void getVirtualBalanceFail();
}
