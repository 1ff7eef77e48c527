/*
 * Runs on the UI thread after a connection error while fetching the player's gifts. It reports
 * fail and gives the listener -1, so this case is indistinguishable from an HTTP error.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$78$3
  implements Runnable
{
  final Commplatform$78 outer;
  
  Commplatform$78$3(Commplatform$78 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getMyGifts | onConnectError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail", 0L);
    this.outer.listener.callback(-1, null);
  }
}
