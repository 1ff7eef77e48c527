package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginResultModel;

/**
 * Result of the client login request.
 */
public interface ClientLoginCallback extends IRequestCallBack {

	public void clientLoginSuccess(ClientLoginResultModel model);

	/**
	 * @param resultCode server result code, -1 for an unreadable reply
	 */
	public void clientLoginFail(int resultCode);
}
