/*
 * Background thread that keeps the session alive while Commplatform.isLoginCheckDone is true. It
 * sleeps refreshExpires milliseconds and then requests a session refresh using the stored session
 * ID.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$RefreshThread extends Thread
{
  final Commplatform commplatform;

  Commplatform$RefreshThread(Commplatform commplatform)
  {
    this.commplatform = commplatform;
  }

  @Override
  public void run()
  {
    while (Commplatform.isLoginCheckDone)
    {
      try
      {
        Thread.sleep(this.commplatform.refreshExpires);
      }
      catch (InterruptedException e)
      {
        Logger.e("NdCommplatform", "e = " + e.getMessage());
      }
      // The flag is checked again after the sleep so that no refresh is sent when login state
      // ended during the wait; an interrupt only logs and then falls through to this check.
      if (Commplatform.isLoginCheckDone)
      {
        // This thread halves the shared delay before every refresh, so 600000 ms becomes 300000
        // for the next sleep, then 150000.
        this.commplatform.refreshExpires = this.commplatform.refreshExpires / 2L;
        CommPlatformImpl.getInstance().refreshSession(SDKSharePreference.getSessionID(Commplatform.appContext), new Commplatform$RefreshThread$1(this));
      }
    }
  }
}
