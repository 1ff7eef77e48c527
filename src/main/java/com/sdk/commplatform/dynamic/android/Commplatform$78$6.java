/*
 * Delivers the fetched gift list on the UI thread. It logs, reports a success event, then passes
 * code 0 with the GiftList captured at construction to the listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.GiftList;

class Commplatform$78$6
  implements Runnable
{
  final Commplatform$78 outer;
  final GiftList giftList;
  
  Commplatform$78$6(Commplatform$78 outer, GiftList giftList)
  {
    this.outer = outer;
    this.giftList = giftList;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getMyGifts | getSubGiftListSuccess");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "success", 0L);
    // The GiftList object is handed over as received, without filtering or a null check.
    this.outer.listener.callback(0, this.giftList);
  }
}
