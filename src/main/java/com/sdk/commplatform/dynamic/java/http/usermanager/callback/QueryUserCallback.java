package com.sdk.commplatform.dynamic.java.http.usermanager.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.UserProfile;

/**
 * 查询用户信息接口的回调
 * 
 */
public interface QueryUserCallback extends IRequestCallBack {
	
	/**
	 * 查询用户信息成功的回调
	 * @param userProfile
	 */
	public void queryUserSuccess(UserProfile userProfile);
	/**
	 * 查询用户信息失败的回调
	 * @param errCode
	 */
	public void queryUserFailed(int errCode);
}
