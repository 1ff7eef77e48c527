/*
 * Handles a timed-out request for the player's gift list on the UI thread. It logs, reports a fail
 * event and passes -23002 with no data to the listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$78$1
  implements Runnable
{
  final Commplatform$78 outer;
  
  Commplatform$78$1(Commplatform$78 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getMyGifts | onRequestTimeout");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail", 0L);
    this.outer.listener.callback(-23002, null);
  }
}
