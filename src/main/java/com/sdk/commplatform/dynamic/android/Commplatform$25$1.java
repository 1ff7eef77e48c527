/*
 * Runnable posted to the UI thread after guest login succeeds; it reports 0 to the owner's
 * listener.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$25$1 implements Runnable {
	final Commplatform$25 owner;

	Commplatform$25$1(Commplatform$25 commplatform$25) {
		this.owner = commplatform$25;
	}

	@Override
	public void run() {
		this.owner.listener.finishLoginProcess(0);
	}
}
