/*
 * A Runnable that logs a common interface error for getGift and reports a failed getGift event. It
 * then answers the Commplatform$77 listener with -1 and no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$77$4 implements Runnable{
	final Commplatform$77 outer;

	Commplatform$77$4(Commplatform$77 outer)
	{
		this.outer = outer;
	}

	public void run()
	{
		Logger.d("NdCommplatform", "getGift | onCommonInterfaceError");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
		outer.listener.callback(-1, null);
	}
}
