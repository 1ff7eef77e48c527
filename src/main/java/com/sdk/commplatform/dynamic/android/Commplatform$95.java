/*
 * Adapts a LoginInfo result into the Bundle an OnClientLoginProcessListener expects, keyed by the
 * names of ClientLogin4HiGameEnum constants. The shared operationLocked flag is cleared first, and
 * resultCode is passed through unchanged in both branches.
 */
package com.sdk.commplatform.dynamic.android;

import android.os.Bundle;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.entry.ClientLogin4HiGameEnum;
import com.sdk.commplatform.entry.LoginInfo;

class Commplatform$95 extends CallbackListener<LoginInfo> {
	final Commplatform platform;
	final MiscCallbackListener.OnClientLoginProcessListener listener;

	Commplatform$95(Commplatform commplatform,
			MiscCallbackListener.OnClientLoginProcessListener onClientLoginProcessListener) {
		platform = commplatform;
		listener = onClientLoginProcessListener;
	}

	@Override
	public void callback(int resultCode, LoginInfo loginInfo) {
		Commplatform.operationLocked = false;
		// The Bundle depends only on whether loginInfo is null, not on resultCode. A non-zero code
		// with non-null info still sends a filled Bundle, while null info sends null rather than
		// an empty Bundle.
		if (loginInfo != null) {
			Bundle loginResultBundle = new Bundle();
			loginResultBundle.putString(ClientLogin4HiGameEnum.serviceToken.name(), loginInfo.getToken());
			loginResultBundle.putString(ClientLogin4HiGameEnum.userID.name(), loginInfo.getUserId());
			loginResultBundle.putLong(ClientLogin4HiGameEnum.expires.name(), loginInfo.getExpires());
			loginResultBundle.putString(ClientLogin4HiGameEnum.account.name(), loginInfo.getAccount());
			loginResultBundle.putInt(ClientLogin4HiGameEnum.vipStatus.name(), loginInfo.getVipStatus());
			loginResultBundle.putInt(ClientLogin4HiGameEnum.vipType.name(), loginInfo.getVipType());
			loginResultBundle.putString(ClientLogin4HiGameEnum.vipPkgName.name(), loginInfo.getVipPkgName());
			listener.finishLoginProcess(resultCode, loginResultBundle);
		} else {
			listener.finishLoginProcess(resultCode, null);
		}
	}
}
