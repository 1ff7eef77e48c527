/*
 * Timer task that logs and then asks the native layer, through JniUtilsWrapper, to refresh the
 * auth token each time the timer fires.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.TimerTask;

class Commplatform$99 extends TimerTask
{
  final Commplatform commplatform;

  Commplatform$99(Commplatform commplatform)
  {
    this.commplatform = commplatform;
  }

  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "startRefreshAuthTimer");
    JniUtilsWrapper.refreshAuthToken();
  }
}
