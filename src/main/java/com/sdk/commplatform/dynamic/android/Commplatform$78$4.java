/*
 * Turns a common interface error on the gift-list request into a fail report and code -1 on the UI
 * thread. The server's error code and message are dropped.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$78$4
  implements Runnable
{
  final Commplatform$78 outer;
  
  Commplatform$78$4(Commplatform$78 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getMyGifts | onCommonInterfaceError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail", 0L);
    this.outer.listener.callback(-1, null);
  }
}
