package com.sdk.commplatform.dynamic.java.http.usermanager.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Result of the modify-user request.
 */
public interface ModifyUserCallback extends IRequestCallBack {

	/**
	 * This takes no arguments, so a listener gets no reply data on success.
	 */
	public void modifyUserSuccess();

	/**
	 * @param errCode server result code, -1 for an unreadable reply
	 */
	public void modifyUserFailed(int errCode);
}
