/*
 * Reports a failed getGift on the UI thread. It logs the failure, records a fail event and calls
 * the listener with -13 and no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$77$7
  implements Runnable
{
  final Commplatform$77 outer;
  
  Commplatform$77$7(Commplatform$77 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | subGiftFailed");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
    // Code -13 is the generic failure result, kept apart from the used-out and not-VIP codes.
    this.outer.listener.callback(-13, null);
  }
}
