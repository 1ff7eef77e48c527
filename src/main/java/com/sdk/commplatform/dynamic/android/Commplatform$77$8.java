/*
 * Handles the getGift used-out outcome on the UI thread. It is recorded as a plain fail event, but
 * the listener gets the distinct code -19 so callers can tell it apart.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$77$8
  implements Runnable
{
  final Commplatform$77 outer;
  
  Commplatform$77$8(Commplatform$77 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | onUsedOut");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
    this.outer.listener.callback(-19, null);
  }
}
