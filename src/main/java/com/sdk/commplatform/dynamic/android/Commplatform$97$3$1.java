/*
 * Continues the subscription flow once the login started for result 9925 finishes. On code 0 it
 * copies the new session ID into the shared model as its token and calls innerSubPremiumPkg again
 * with a fresh result callback. Any other code clears operationLocked and reports -12.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$97$3$1 implements MiscCallbackListener.OnLoginProcessListener {
	final Commplatform$97$3 parent;

	Commplatform$97$3$1(Commplatform$97$3 parent) {
		this.parent = parent;
	}

	@Override
	public void finishLoginProcess(int resultCode) {
		Logger.d("NdCommplatform", "finishLoginProcess resultCode = " + resultCode);
		if (resultCode == 0) {
			parent.parent.model.token = SDKSharePreference.getSessionID(parent.parent.context);
			parent.parent.platform.innerSubPremiumPkg(parent.parent.model, new Commplatform$97$3$1$1(this));
		} else {
			Commplatform.operationLocked = false;
			parent.parent.listener.callback(-12, null);
		}
	}
}
