/*
 * Reports a failed gift-list fetch on the UI thread. It logs it, records a fail event and passes
 * -13 with no data, matching the failure code of the single-gift request.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$78$7
  implements Runnable
{
  final Commplatform$78 outer;
  
  Commplatform$78$7(Commplatform$78 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getMyGifts | getSubGiftListFailed");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail", 0L);
    this.outer.listener.callback(-13, null);
  }
}
