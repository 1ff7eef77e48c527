/*
 * Same mapping for the confirmation screen opened for result 9925 with an access code: success
 * gives 0, failure -13 and cancel -12, each after clearing operationLocked.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmCallback;

class Commplatform$97$2 implements SubPremiumPkgConfirmCallback {
	final Commplatform$97 parent;

	Commplatform$97$2(Commplatform$97 parent) {
		this.parent = parent;
	}

	@Override
	public void success() {
		Commplatform.operationLocked = false;
		parent.listener.callback(0, null);
	}

	@Override
	public void failure() {
		Commplatform.operationLocked = false;
		parent.listener.callback(-13, null);
	}

	@Override
	public void cancel() {
		Commplatform.operationLocked = false;
		parent.listener.callback(-12, null);
	}
}
