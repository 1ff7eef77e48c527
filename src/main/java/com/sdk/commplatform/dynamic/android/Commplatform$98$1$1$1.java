/*
 * Handles the result of the subscription query that is repeated after a fresh login. Each callback
 * clears Commplatform.operationLocked and then reports to the listener held by the Commplatform$98
 * instance, reached through loginListener.loginRunnable.subscriptionCallback. Unlike the
 * first-query handler, no result code here starts another login, so a second 9925 falls into the
 * generic branch and ends with -13 rather than looping.
 */
package com.sdk.commplatform.dynamic.android;

import android.os.Bundle;

import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.QuerySubscriptionEnum;

class Commplatform$98$1$1$1
  implements QuerySubscriptionCallback
{
  /**
   * Outer login listener; its loginRunnable and subscriptionCallback fields lead back to the
   * caller's listener, context and Commplatform instance.
   */
  final Commplatform$98$1$1 loginListener;

  Commplatform$98$1$1$1(Commplatform$98$1$1 loginListener)
  {
    this.loginListener = loginListener;
  }

  @Override
  public void onCanceled(Object request)
  {
    Commplatform.operationLocked = false;
    this.loginListener.loginRunnable.subscriptionCallback.listener.callback(-13, null);
  }

  @Override
  public boolean onCommonInterfaceError(Object request, int errorCode, String message)
  {
    Commplatform.operationLocked = false;
    this.loginListener.loginRunnable.subscriptionCallback.listener.callback(-13, null);
    // Returns false here, while the first-query handler returns true for the same error.
    return false;
  }

  @Override
  public void onConnectError(Object request, int errorCode)
  {
    Commplatform.operationLocked = false;
    this.loginListener.loginRunnable.subscriptionCallback.listener.callback(-13, null);
  }

  @Override
  public void onHttpError(Object request, int statusCode)
  {
    Commplatform.operationLocked = false;
    this.loginListener.loginRunnable.subscriptionCallback.listener.callback(-13, null);
  }

  @Override
  public void onRequestTimeout(Object request)
  {
    Commplatform.operationLocked = false;
    this.loginListener.loginRunnable.subscriptionCallback.listener.callback(-13, null);
  }

  @Override
  public void querySubscriptionFailure(int resultCode, int detailCode)
  {
    Commplatform.operationLocked = false;
    // Codes 9995 and 9927 are reported with status 0 in the Bundle, as callback codes 0 and 1003
    // respectively; every other code, 9925 included, gives -13 with a null Bundle.
    if (resultCode == 9995)
    {
      Commplatform.operationLocked = false;
      Bundle bundle = new Bundle();
      bundle.putInt(QuerySubscriptionEnum.status.name(), 0);
      this.loginListener.loginRunnable.subscriptionCallback.listener.callback(0, bundle);
    }
    else if (resultCode == 9927)
    {
      Commplatform.operationLocked = false;
      Bundle bundle = new Bundle();
      bundle.putInt(QuerySubscriptionEnum.status.name(), 0);
      this.loginListener.loginRunnable.subscriptionCallback.listener.callback(1003, bundle);
    }
    else
    {
      Commplatform.operationLocked = false;
      this.loginListener.loginRunnable.subscriptionCallback.listener.callback(-13, null);
    }
  }

  @Override
  public void querySubscriptionSuccess(int status)
  {
    Logger.d("NdCommplatform", "subPremiumPkgSuccess");
    Commplatform.operationLocked = false;
    Bundle bundle = new Bundle();
    // The server status is passed through unchanged under the QuerySubscriptionEnum.status key,
    // the same key the first-query success path uses.
    bundle.putInt(QuerySubscriptionEnum.status.name(), status);
    this.loginListener.loginRunnable.subscriptionCallback.listener.callback(0, bundle);
  }
}
