/*
 * Handles the outcome of a queryBills call by logging each step and reporting the interface
 * result. operationEnd is reported as a failure and operationSuccess as a success. operationUnLock
 * clears the shared Commplatform.operationLocked flag, and innerLoginSuccess passes a fresh token
 * and expiry to setSessionExpires.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$71 implements OperationCallback{
	final Commplatform commplatform;

	Commplatform$71(Commplatform commplatform)
	{
		this.commplatform = commplatform;
	}

	public void operationEnd()
	{
		Logger.d("NdCommplatform", "queryBills | operationEnd");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryBills", "fail", 0L);
	}

	/**
	 * The result, message and code are not used; the only effect is the success event.
	 */
	public void operationSuccess(String result, String message, int code)
	{
		Logger.d("NdCommplatform", "queryBills | operationSuccess");
		
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryBills", "success", 0L);
	}

	public void operationUnLock()
	{
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "queryBills | operationUnLock");
	}

	public void innerLoginSuccess(String token, String expires)
	{
		Logger.d("NdCommplatform", "queryBills | innerLoginSuccess");
		commplatform.setSessionExpires(token, expires);
	}
}
