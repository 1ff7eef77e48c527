/*
 * Receives the outcome of the login started after a 9925 result. On resultCode 0 it repeats the
 * subscription query with query type 2, the stored session ID and the SIM card number, and routes
 * that query's result to Commplatform$98$1$1$1. Any nonzero login result ends the operation.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$98$1$1
  implements MiscCallbackListener.OnLoginProcessListener
{
  final Commplatform$98$1 loginRunnable;

  Commplatform$98$1$1(Commplatform$98$1 loginRunnable)
  {
    this.loginRunnable = loginRunnable;
  }

  @Override
  public void finishLoginProcess(int resultCode)
  {
    Logger.d("NdCommplatform", "finishLoginProcess resultCode = " + resultCode);
    if (resultCode == 0)
    {
      String sessionId = SDKSharePreference.getSessionID(this.loginRunnable.subscriptionCallback.context);
      String simCardNumber = PlatformTools.getSimCardNumber(this.loginRunnable.subscriptionCallback.context);
      this.loginRunnable.subscriptionCallback.commplatform.innerquerySubscription(2, sessionId, simCardNumber, new Commplatform$98$1$1$1(this));
    }
    else
    {
      // The lock is released here because no query follows, and the caller gets -13 with a null
      // Bundle.
      Commplatform.operationLocked = false;
      this.loginRunnable.subscriptionCallback.listener.callback(-13, null);
    }
  }
}
