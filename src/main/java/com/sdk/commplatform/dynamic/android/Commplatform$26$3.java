/*
 * Runnable posted to the UI thread when the pay operation ends without a success call; it reports
 * -18004.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$26$3 implements Runnable {
	final Commplatform$26 owner;

	Commplatform$26$3(Commplatform$26 commplatform$26) {
		this.owner = commplatform$26;
	}

	@Override
	public void run() {
		this.owner.listener.finishPayProcess(-18004);
	}
}
