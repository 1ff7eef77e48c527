/*
 * Confirmation-screen callback for the retry made after login. Four parent links climb from the
 * retry result callback through the login listener and the Runnable to the original subscription
 * callback, whose listener gets 0, -13 or -12.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmCallback;

class Commplatform$97$3$1$1$1 implements SubPremiumPkgConfirmCallback {
	final Commplatform$97$3$1$1 parent;

	Commplatform$97$3$1$1$1(Commplatform$97$3$1$1 parent) {
		this.parent = parent;
	}

	@Override
	public void success() {
		Commplatform.operationLocked = false;
		parent.parent.parent.parent.listener.callback(0, null);
	}

	@Override
	public void failure() {
		Commplatform.operationLocked = false;
		parent.parent.parent.parent.listener.callback(-13, null);
	}

	@Override
	public void cancel() {
		Commplatform.operationLocked = false;
		parent.parent.parent.parent.listener.callback(-12, null);
	}
}
