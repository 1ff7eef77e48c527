/*
 * A Runnable that logs a getGift timeout and reports a failed getGift event. It then answers the
 * listener held by Commplatform$77 with -23002 and no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$77$1 implements Runnable{
	final Commplatform$77 outer;

	Commplatform$77$1(Commplatform$77 outer)
	{
		this.outer = outer;
	}

	public void run()
	{
		Logger.d("NdCommplatform", "getGift | onRequestTimeout");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
		outer.listener.callback(-23002, null);
	}
}
