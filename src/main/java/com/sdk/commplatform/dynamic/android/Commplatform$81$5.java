/*
 * Ends a purchase that was canceled. The buy event records cancel, while the interface event
 * records fail, and both listeners still receive -18003, the same code as the failure paths.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

class Commplatform$81$5
  implements Runnable
{
  final Commplatform$81 outer;
  
  Commplatform$81$5(Commplatform$81 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", this.outer.payParam, "fail", 0L);
    // Only the status argument differs from the other purchase-ending Runnables; all other fields
    // come from payModel as before.
    DataReportUtils.submitPayEvent("buy", this.outer.payParam, "cancel", (long) this.outer.payModel.amount, this.outer.payModel.goodsID, this.outer.payModel.goodsName, "IAP", null, null, this.outer.payModel.amount, 1, this.outer.payModel.orderID, "self");
    // Listeners cannot tell this cancel from a failure, since the code is shared.
    if (this.outer.callbackListener != null) {
      this.outer.callbackListener.callback(-18003, null);
    }
    if (this.outer.processListener != null) {
      this.outer.processListener.finishPayProcess(-18003);
    }
  }
}
