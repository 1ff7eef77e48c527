/*
 * Bridges an OnLoginProcessListener, which receives only a result code, to an
 * OnClientLoginProcessListener that wants a Bundle. On code 0 it reads the session ID, login
 * account, phone number and expiry time back from SDKSharePreference, using the static appContext.
 * Any other code is forwarded with a null Bundle.
 */
package com.sdk.commplatform.dynamic.android;

import android.os.Bundle;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.entry.ClientLogin4HiGameEnum;

class Commplatform$96 implements MiscCallbackListener.OnLoginProcessListener {
	final Commplatform platform;
	final MiscCallbackListener.OnClientLoginProcessListener listener;

	Commplatform$96(Commplatform commplatform,
			MiscCallbackListener.OnClientLoginProcessListener onClientLoginProcessListener) {
		platform = commplatform;
		listener = onClientLoginProcessListener;
	}

	@Override
	public void finishLoginProcess(int resultCode) {
		Commplatform.operationLocked = false;
		if (resultCode == 0) {
			Bundle loginResultBundle = new Bundle();
			// Unlike the LoginInfo adapter, no vip fields are filled and the account key holds the
			// stored phone number; the values are whatever preferences hold when this callback
			// runs.
			loginResultBundle.putString(ClientLogin4HiGameEnum.serviceToken.name(),
					SDKSharePreference.getSessionID(Commplatform.appContext));
			loginResultBundle.putString(ClientLogin4HiGameEnum.userID.name(),
					SDKSharePreference.getLoginAccount(Commplatform.appContext));
			loginResultBundle.putString(ClientLogin4HiGameEnum.account.name(),
					SDKSharePreference.getPhoneNumber(Commplatform.appContext));
			loginResultBundle.putLong(ClientLogin4HiGameEnum.expires.name(),
					SDKSharePreference.getExpiresTime(Commplatform.appContext));
			listener.finishLoginProcess(0, loginResultBundle);
		} else {
			listener.finishLoginProcess(resultCode, null);
		}
	}
}
