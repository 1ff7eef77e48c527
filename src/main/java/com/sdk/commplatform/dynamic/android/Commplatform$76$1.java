/*
 * Runs on the UI thread when a getGiftList request times out. It reports a failed getGiftList
 * event and answers the listener of Commplatform$76 with -23002 and no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$76$1 implements Runnable{
	final Commplatform$76 outer;

	Commplatform$76$1(Commplatform$76 outer)
	{
		this.outer = outer;
	}

	public void run()
	{
		Logger.d("NdCommplatform", "getGiftList | onRequestTimeout");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGiftList", "fail", 0L);
		outer.listener.callback(-23002, null);
	}
}
