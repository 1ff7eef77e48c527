/*
 * Runs on the UI thread when a gift request is canceled. It logs the cancel, reports a cancel
 * event for getGift and passes code -12 with no data to the caller's listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$77$5
  implements Runnable
{
  final Commplatform$77 outer;
  
  Commplatform$77$5(Commplatform$77 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | onCanceled");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "cancel", 0L);
    // The listener is reached through the outer callback object and is not null-checked here.
    this.outer.listener.callback(-12, null);
  }
}
