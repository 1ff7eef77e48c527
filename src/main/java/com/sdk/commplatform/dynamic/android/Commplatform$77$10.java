/*
 * A Runnable that logs a repeated getGift request and reports it as a failed getGift event. It
 * then answers the Commplatform$77 listener with -20 and no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$77$10 implements Runnable{
	final Commplatform$77 outer;

	Commplatform$77$10(Commplatform$77 outer)
	{
		this.outer = outer;
	}

	public void run()
	{
		Logger.d("NdCommplatform", "getGift | onRepeated");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
		outer.listener.callback(-20, null);
	}
}
