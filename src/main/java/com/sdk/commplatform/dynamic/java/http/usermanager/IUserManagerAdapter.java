package com.sdk.commplatform.dynamic.java.http.usermanager;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Requests of the user profile module.
 */
public interface IUserManagerAdapter {

	/**
	 * back must be a QueryUserCallback.
	 */
	public void queryUser(String msisdn, String token, String password, IRequestCallBack back);

	/**
	 * back must be a SetPasswordCallback: the request goes to the set-password action.
	 */
	public void modifyPassword(String token, String newPwd, String oldPwd, IRequestCallBack back);
}
