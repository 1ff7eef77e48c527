package com.sdk.commplatform.dynamic.java.http.usermanager.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Result of the set-password request.
 */
public interface SetPasswordCallback extends IRequestCallBack {

	public void setPasswordSuccess();

	/**
	 * An implementer needs only this method: the int overload defaults to it and drops the code.
	 */
	public void setPasswordFailed();

	/**
	 * Called by the user manager adapter; the code is not passed on.
	 */
	default void setPasswordFailed(int errCode) {
		setPasswordFailed();
	}
}
