/*
 * Runs on the UI thread after an HTTP error while fetching the player's gifts. It reports a fail
 * event and gives the listener -1, the same code the connect-error path uses.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$78$2
  implements Runnable
{
  final Commplatform$78 outer;
  
  Commplatform$78$2(Commplatform$78 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getMyGifts | onHttpError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail", 0L);
    this.outer.listener.callback(-1, null);
  }
}
