/*
 * Runs on the UI thread after a failed simple init in innerPay. The fail event goes under UniPay
 * for payMode 0 and under uniPayAsyn for payMode 1; any other mode sends no event. Every mode
 * records "999" for the serial and finishes the listener with -18003.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

class Commplatform$28$1 implements Runnable {
    final Commplatform$28 parent;

    Commplatform$28$1(Commplatform$28 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.payMode == 0) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPay", "fail", 0L);
        } else if (this.parent.payMode == 1) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayAsyn", "fail", 0L);
        }

        this.parent.commplatform.insertAndSendRecord("999", this.parent.buyInfo.getSerial());
        this.parent.listener.finishPayProcess(-18003);
    }
}
