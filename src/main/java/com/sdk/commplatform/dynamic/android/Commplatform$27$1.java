/*
 * Runnable that, when run, calls the owner's pay listener with 0.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$27$1 implements Runnable {
	final Commplatform$27 owner;

	Commplatform$27$1(Commplatform$27 commplatform$27) {
		this.owner = commplatform$27;
	}

	@Override
	public void run() {
		this.owner.listener.finishPayProcess(0);
	}
}
