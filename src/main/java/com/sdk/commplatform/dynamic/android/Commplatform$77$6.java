/*
 * Delivers a successful getGift result on the UI thread. It logs, reports a success event, then
 * hands code 0 and the result string captured at construction to the listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$77$6
  implements Runnable
{
  final Commplatform$77 outer;
  final String result;
  
  Commplatform$77$6(Commplatform$77 outer, String result)
  {
    this.outer = outer;
    this.result = result;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | subGiftSuccess");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "success", 0L);
    // The string is forwarded exactly as the gift callback received it.
    this.outer.listener.callback(0, this.result);
  }
}
