/*
 * Runs on the UI thread when the gift-list request is canceled. It reports a cancel event rather
 * than fail and passes -12 with no data to the listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$78$5
  implements Runnable
{
  final Commplatform$78 outer;
  
  Commplatform$78$5(Commplatform$78 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getMyGifts | onCanceled");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "cancel", 0L);
    this.outer.listener.callback(-12, null);
  }
}
