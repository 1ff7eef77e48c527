/*
 * Runs on the UI thread when getGiftList is cancelled. It reports a cancel event rather than a
 * failure and answers the Commplatform$76 listener with -12 and no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$76$5 implements Runnable{
	final Commplatform$76 outer;

	Commplatform$76$5(Commplatform$76 outer)
	{
		this.outer = outer;
	}

	public void run()
	{
		Logger.d("NdCommplatform", "getGiftList | onCanceled");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGiftList", "cancel", 0L);
		outer.listener.callback(-12, null);
	}
}
