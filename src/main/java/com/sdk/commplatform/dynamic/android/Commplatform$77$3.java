/*
 * A Runnable that logs a getGift connection error and reports a failed getGift event. It then
 * answers the Commplatform$77 listener with -1 and no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$77$3 implements Runnable{
	final Commplatform$77 outer;

	Commplatform$77$3(Commplatform$77 outer)
	{
		this.outer = outer;
	}

	public void run()
	{
		Logger.d("NdCommplatform", "getGift | onConnectError");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
		outer.listener.callback(-1, null);
	}
}
