/*
 * Records a failed purchase as an interface event and a buy event, then delivers -18003 to the
 * result callback and to the pay-process listener when each is non-null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

class Commplatform$81$3
  implements Runnable
{
  final Commplatform$81 outer;
  
  Commplatform$81$3(Commplatform$81 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", this.outer.payParam, "fail", 0L);
    // payModel is dereferenced unconditionally, so it must be non-null by the time this runs.
    DataReportUtils.submitPayEvent("buy", this.outer.payParam, "fail", (long) this.outer.payModel.amount, this.outer.payModel.goodsID, this.outer.payModel.goodsName, "IAP", null, null, this.outer.payModel.amount, 1, this.outer.payModel.orderID, "self");
    // The callback listener is notified first, then the process listener is told the flow finished
    // with the same code.
    if (this.outer.callbackListener != null) {
      this.outer.callbackListener.callback(-18003, null);
    }
    if (this.outer.processListener != null) {
      this.outer.processListener.finishPayProcess(-18003);
    }
  }
}
