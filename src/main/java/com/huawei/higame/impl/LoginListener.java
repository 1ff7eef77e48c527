package com.huawei.higame.impl;

/**
 * Login result from the store's service, forwarded by BindStoreCallBackImpl.
 */
public interface LoginListener
{
  /**
   * @param resultCode 0 when the store gave a login
   * @param token the store's login token
   * @param userId the store's user id
   * @param timeStamp expiry time of the token
   * @param isAuth whether the user is authenticated, as text
   */
  void loginResult(int resultCode, String token, String userId, long timeStamp, String isAuth);
}
