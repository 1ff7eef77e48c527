/*
 * Continues loginWithHWID after a simple init. A failed init clears Commplatform.operationLocked,
 * reports a failed login and answers the listener with -12 and no data. A successful init passes
 * the same listener to loginHiGameWithSDK2 and leaves the lock set.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$73 implements InitSimpleCallBack{
	final Commplatform commplatform;
	final CallbackListener listener;

	Commplatform$73(Commplatform commplatform, CallbackListener listener)
	{
		this.commplatform = commplatform;
		this.listener = listener;
	}

	public void InitSimpleFailed()
	{
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "loginWithHWID() | InitSimpleFailed, operationUnLock");
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		listener.callback(-12, null);
	}

	public void InitSimpleSuccess()
	{
		Logger.d("NdCommplatform", "loginWithHWID() | InitSimpleSuccess");
		commplatform.loginHiGameWithSDK2(listener);
	}
}
