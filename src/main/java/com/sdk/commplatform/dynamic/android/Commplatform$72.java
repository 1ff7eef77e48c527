/*
 * Continues a client login after a simple init. If the init fails, it clears
 * Commplatform.operationLocked, reports a failed login and ends the login process with -12. If it
 * succeeds, it calls loginNormal with the saved context, the value 1 and the same listener,
 * leaving the lock set while that call carries the flow.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$72 implements InitSimpleCallBack{
	final Commplatform commplatform;
	final Context context;
	final MiscCallbackListener.OnLoginProcessListener listener;

	Commplatform$72(Commplatform commplatform, Context context, MiscCallbackListener.OnLoginProcessListener listener)
	{
		this.commplatform = commplatform;
		this.context = context;
		this.listener = listener;
	}

	public void InitSimpleFailed()
	{
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "ClientLogin | InitSimpleFailed, operationUnLock");
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
		listener.finishLoginProcess(-12);
	}

	public void InitSimpleSuccess()
	{
		Logger.d("NdCommplatform", "ClientLogin | InitSimpleSuccess");
		commplatform.loginNormal(context, 1, listener);
	}
}
