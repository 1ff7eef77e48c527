/*
 * Forwards the store service's login result to the hub's login listener, then drops the service
 * binding.
 */
package com.huawei.higame.impl;

import com.huawei.higame.aidl.IBindStoreCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class BindStoreCallBackImpl extends IBindStoreCallBack.Stub {
	private static final String TAG = "BindStoreCallBackImpl";

	public int notifyLoginParam(int resultCode, String token, String userId,
			long timeStamp, String isAuth) {
		Logger.d(TAG, "notifyLoginParam token = " + "*****" + " userId = "
				+ "*****" + " resultCode = " + resultCode + " , expires = "
				+ "*****" + " , account = " + "*****");
		if(StoreServiceHub.getInstance().getmLoginListener() != null)
		StoreServiceHub.getInstance().getmLoginListener()
				.loginResult(resultCode, token, userId, timeStamp, isAuth);
		// Runs even when no listener is set, so every callback ends the connection to the service.
		StoreServiceHub.getInstance().unBindSerivce();
		return 0;
	}
}
