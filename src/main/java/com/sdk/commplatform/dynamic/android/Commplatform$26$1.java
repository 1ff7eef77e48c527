/*
 * Runnable posted to the UI thread on a paid result; it reports 0 to the owner's pay listener.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$26$1 implements Runnable {
	final Commplatform$26 owner;

	Commplatform$26$1(Commplatform$26 commplatform$26) {
		this.owner = commplatform$26;
	}

	@Override
	public void run() {
		this.owner.listener.finishPayProcess(0);
	}
}
