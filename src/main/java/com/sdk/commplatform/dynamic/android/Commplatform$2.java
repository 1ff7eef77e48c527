/*
 * Receives the init flag, logs it, reports success or failure as an interface event and passes a
 * pair of codes to the stored CallbackListener. Only flag 0 also calls the platform's postMainTask
 * afterwards.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$2 extends OnInitCompleteListener {
	final Commplatform platform;
	final CallbackListener callback;

	Commplatform$2(Commplatform commplatform, CallbackListener callbackListener) {
		this.platform = commplatform;
		this.callback = callbackListener;
	}

	public void addCallbackListener(CallbackListener callbackListener) {
	}

	public void destroy() {
	}

	@Override
	public void finishInitProcess(int i) {
		Logger.d("NdCommplatform", "finishInitProcess ndFlag = " + i);
		if (i == 0) {
			Logger.d("NdCommplatform", "finishInitProcess ndFlag1");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "success", 0L);
			// The caller's callback gets (0, 0) before postMainTask runs.
			this.callback.callback(0, 0);
			this.platform.postMainTask();
		} else if (i == 2) {
			Logger.d("NdCommplatform", "finishInitProcess ndFlag2");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
			this.callback.callback(-9991, -5);
		} else if (i == 1) {
			Logger.d("NdCommplatform", "finishInitProcess ndFlag3");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
			this.callback.callback(-9990, -5);
		} else {
			Logger.d("NdCommplatform", "finishInitProcess ndFlag4");
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
			this.callback.callback(-9990, -5);
		}
	}
}
