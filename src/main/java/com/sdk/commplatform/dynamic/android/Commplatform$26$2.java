/*
 * Runnable posted to the UI thread when the pay result code is nonzero; it reports -18003.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$26$2 implements Runnable {
	final Commplatform$26 owner;

	Commplatform$26$2(Commplatform$26 commplatform$26) {
		this.owner = commplatform$26;
	}

	@Override
	public void run() {
		this.owner.listener.finishPayProcess(-18003);
	}
}
