/*
 * Maps the user's choice on the confirmation screen opened for result 9924 to the outer
 * subscription listener: success gives 0, failure -13 and cancel -12, each after clearing
 * operationLocked.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmCallback;

class Commplatform$97$1 implements SubPremiumPkgConfirmCallback {
	final Commplatform$97 parent;

	Commplatform$97$1(Commplatform$97 parent) {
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
