/*
 * Runs on the UI thread after a common interface error from getGiftList. It reports a failed
 * getGiftList event and answers the Commplatform$76 listener with -1 and no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$76$4 implements Runnable{
	final Commplatform$76 outer;

	Commplatform$76$4(Commplatform$76 outer)
	{
		this.outer = outer;
	}

	public void run()
	{
		Logger.d("NdCommplatform", "getGiftList | onCommonInterfaceError");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGiftList", "fail", 0L);
		outer.listener.callback(-1, null);
	}
}
