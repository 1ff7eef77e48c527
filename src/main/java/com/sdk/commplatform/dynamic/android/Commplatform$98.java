/*
 * Turns the result of the first subscription query into a single CallbackListener call, carrying a
 * result code and, for some outcomes, a Bundle holding the subscription status. Network, HTTP,
 * timeout, cancel and interface errors all map to -13. For result code 9925 it instead posts
 * Commplatform$98$1 to the UI thread. That class logs in and repeats the query through
 * Commplatform$98$1$1 and Commplatform$98$1$1$1, and those classes report to this object's
 * listener.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.os.Bundle;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.QuerySubscriptionEnum;

/**
 * Handles the first subscription query. Every path clears operationLocked before calling
 * the listener, so the flag is already false while the listener runs.
 */
class Commplatform$98 implements QuerySubscriptionCallback
{
  /**
   * These fields are read by the nested login and retry classes. The context is used to find the
   * activity for runOnUiThread and to read the session ID and SIM number.
   */
  final Commplatform commplatform;
  final CallbackListener listener;
  final Context context;

  Commplatform$98(Commplatform commplatform, CallbackListener listener, Context context)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.context = context;
  }

  @Override
  public void onCanceled(Object request)
  {
    Commplatform.operationLocked = false;
    this.listener.callback(-13, null);
  }

  @Override
  public boolean onCommonInterfaceError(Object request, int errorCode, String message)
  {
    Commplatform.operationLocked = false;
    this.listener.callback(-13, null);
    return true;
  }

  @Override
  public void onConnectError(Object request, int errorCode)
  {
    Commplatform.operationLocked = false;
    this.listener.callback(-13, null);
  }

  @Override
  public void onHttpError(Object request, int statusCode)
  {
    Commplatform.operationLocked = false;
    this.listener.callback(-13, null);
  }

  @Override
  public void onRequestTimeout(Object request)
  {
    Commplatform.operationLocked = false;
    this.listener.callback(-13, null);
  }

  @Override
  public void querySubscriptionFailure(int resultCode, int detailCode)
  {
    Logger.d("NdCommplatform", "querySubscriptionFailure resultCode = " + resultCode);
    // Example: 9995 yields callback(0, status 0), 9927 yields callback(1003, status 0), and an
    // unlisted code such as 1 yields callback(-13, null).
    if (resultCode == 9995)
    {
      Commplatform.operationLocked = false;
      Bundle bundle = new Bundle();
      bundle.putInt(QuerySubscriptionEnum.status.name(), 0);
      this.listener.callback(0, bundle);
    }
    else if (resultCode == 9927)
    {
      Commplatform.operationLocked = false;
      Bundle bundle = new Bundle();
      bundle.putInt(QuerySubscriptionEnum.status.name(), 0);
      this.listener.callback(1003, bundle);
    }
    else if (resultCode == 9925)
    {
      // The lock is cleared before the login starts, even though the caller has not yet been told
      // the result; the retry classes report it later.
      Commplatform.operationLocked = false;
      // Log in again on the UI thread, then repeat the query
      this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$98$1(this));
    }
    else
    {
      Commplatform.operationLocked = false;
      this.listener.callback(-13, null);
    }
  }

  @Override
  public void querySubscriptionSuccess(int status)
  {
    Logger.d("NdCommplatform", "querySubscriptionSuccess");
    Commplatform.operationLocked = false;
    Bundle bundle = new Bundle();
    bundle.putInt(QuerySubscriptionEnum.status.name(), status);
    this.listener.callback(0, bundle);
  }
}
