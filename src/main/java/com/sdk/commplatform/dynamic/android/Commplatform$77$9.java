/*
 * Handles the getGift not-VIP outcome on the UI thread. The report says only fail, while the
 * listener receives -18, so callers can tell it apart from other failures.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$77$9
  implements Runnable
{
  final Commplatform$77 outer;
  
  Commplatform$77$9(Commplatform$77 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | onNotVIP");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
    this.outer.listener.callback(-18, null);
  }
}
