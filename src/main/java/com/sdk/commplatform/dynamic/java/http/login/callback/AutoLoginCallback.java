package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;

/**
 * Result of the auto login request.
 */
public interface AutoLoginCallback extends IRequestCallBack {

	public void autoLoginSuccess(AutoLoginResultModel model);

	/**
	 * @param resultCode server result code, -1 for an unreadable reply
	 */
	public void autoLoginFail(int resultCode);
}
