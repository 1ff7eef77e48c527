/*
 * Runs on the UI thread after getGiftList succeeds. It reports a success event and passes the
 * GiftList to the Commplatform$76 listener with code 0; the list is captured when the task is
 * created.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.GiftList;

class Commplatform$76$6 implements Runnable{
	final Commplatform$76 outer;
	final GiftList giftList;

	Commplatform$76$6(Commplatform$76 outer, GiftList giftList)
	{
		this.outer = outer;
		this.giftList = giftList;
	}

	public void run()
	{
		Logger.d("NdCommplatform", "getGiftList | getGiftListSuccess");

		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGiftList", "success", 0L);
		outer.listener.callback(0, giftList);
	}
}
