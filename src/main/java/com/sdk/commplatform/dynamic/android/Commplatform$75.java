/*
 * Parses the JSON result from the HWID SDK and either hands off to sdkLogin or ends the login. The
 * parsed userId and accountName are written to fields on Commplatform, which Commplatform$75$1
 * reads later. For that reason they must be set before sdkLogin is called.
 */
package com.sdk.commplatform.dynamic.android;

import com.huawei.ability.utils.StringProcess;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the HWID SDK result. On resultCode "000000" it continues with sdkLogin. The null,
 * unparseable and other-code paths release the lock and answer -1.
 */
class Commplatform$75 implements OnInvokeAPIListener{
	final Commplatform commplatform;
	final CallbackListener listener;

	Commplatform$75(Commplatform commplatform, CallbackListener listener)
	{
		this.commplatform = commplatform;
		this.listener = listener;
	}

	public void onResult(int code, String message, String jsonResult)
	{
		if (StringProcess.isNullText(jsonResult))
		{
			Logger.d("NdCommplatform", "loginHiGameWithSDK() | jsonResult is null");
			
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
			Commplatform.operationLocked = false;
			listener.callback(-1, null);
		}
		else
		{
			Logger.d("NdCommplatform", "loginHiGameWithSDK() | jsonResult = " + jsonResult);
			JSONObject jsonObject = null;
			try
			{
				// A parse failure is only logged, so jsonObject stays null and the outer else
				// branch answers -1.
				jsonObject = new JSONObject(jsonResult);
			}
			catch (JSONException e)
			{
				Logger.e("NdCommplatform", "loginHiGameWithSDK() | JSONException, e = " + e.getMessage());
			}
			String resultCode = "";
			// Both Commplatform fields are cleared before reading, so a missing key leaves them
			// empty instead of holding a previous login's values.
			commplatform.hwidSdkUserId = "";
			String token = "";
			commplatform.hwidSdkAccountName = "";
			if (jsonObject != null)
			{
				try
				{
					// Keys are read only when present. If a getString throws, the later keys are
					// skipped and keep their empty values, and the success branch is still taken
					// if resultCode was already read as "000000".
					if (jsonObject.has("resultCode"))
						resultCode = jsonObject.getString("resultCode");
					if (jsonObject.has("userId"))
						commplatform.hwidSdkUserId = jsonObject.getString("userId");
					if (jsonObject.has("token"))
						token = jsonObject.getString("token");
					if (jsonObject.has("accountName"))
						commplatform.hwidSdkAccountName = jsonObject.getString("accountName");
				}
				catch (JSONException e)
				{
					Logger.e("NdCommplatform", "HWID SDK login | Exception = " + e.getMessage());
				}
				// This is an exact text match, so any other text, such as "0", takes the failure
				// branch.
				if ("000000".equals(resultCode))
				{
					Logger.d("NdCommplatform", "loginHiGameWithSDK() | HWIDSDK login onSuccess");
					long currentTime = System.currentTimeMillis();
					// The start time is captured here so the success handler can report how long
					// sdkLogin took.
					commplatform.sdkLogin(Commplatform.appContext, commplatform.hwidSdkUserId, token, new Commplatform$75$1(this, currentTime));
				}
				else
				{
					Commplatform.operationLocked = false;
					
					DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
					listener.callback(-1, null);
				}
			}
			else
			{
				Commplatform.operationLocked = false;
				
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
				listener.callback(-1, null);
			}
		}
	}
}
