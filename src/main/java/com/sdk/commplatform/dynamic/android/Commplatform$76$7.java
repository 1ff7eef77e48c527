/*
 * Runs on the UI thread when getGiftList reports a failed list. It reports a failed getGiftList
 * event and answers the Commplatform$76 listener with -13 and no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$76$7 implements Runnable{
	final Commplatform$76 outer;

	Commplatform$76$7(Commplatform$76 outer)
	{
		this.outer = outer;
	}

	public void run()
	{
		Logger.d("NdCommplatform", "getGiftList | getGiftListFailed");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGiftList", "fail", 0L);
		outer.listener.callback(-13, null);
	}
}
