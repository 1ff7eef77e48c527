/*
 * Handles the result of a background session refresh started by Commplatform$RefreshThread. A
 * successful refresh hands the new session and its expiry to saveSession. Every other outcome goes
 * to handleInvalidSession, whether it is a refresh failure, timeout, connection or HTTP error,
 * cancel or interface error.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$RefreshThread$1
  implements SessionRefreshCallback
{
  final Commplatform$RefreshThread refreshThread;

  Commplatform$RefreshThread$1(Commplatform$RefreshThread refreshThread)
  {
    this.refreshThread = refreshThread;
  }

  @Override
  public void onCanceled(Object request)
  {
    this.refreshThread.commplatform.handleInvalidSession();
  }

  @Override
  public boolean onCommonInterfaceError(Object request, int errorCode, String message)
  {
    this.refreshThread.commplatform.handleInvalidSession();
    // Returns true after treating the session as invalid, as the first-query handler does for
    // interface errors.
    return true;
  }

  @Override
  public void onConnectError(Object request, int errorCode)
  {
    this.refreshThread.commplatform.handleInvalidSession();
  }

  @Override
  public void onHttpError(Object request, int statusCode)
  {
    this.refreshThread.commplatform.handleInvalidSession();
  }

  @Override
  public void onRequestTimeout(Object request)
  {
    this.refreshThread.commplatform.handleInvalidSession();
  }

  @Override
  public void sessionRefreshFailure(int resultCode)
  {
    Logger.d("NdCommplatform", "RefreshThread sessionRefreshFailure");
    // resultCode is not examined, so any refresh failure is treated as an invalid session.
    this.refreshThread.commplatform.handleInvalidSession();
  }

  @Override
  public void sessionRefreshSuccess(String session, int expires)
  {
    Logger.d("NdCommplatform", "RefreshThread sessionRefreshSuccess");
    this.refreshThread.commplatform.saveSession(session, expires);
  }
}
