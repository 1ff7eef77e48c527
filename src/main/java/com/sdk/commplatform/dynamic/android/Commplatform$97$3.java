/*
 * Starts the platform login on the UI thread, passing a listener that retries the subscription
 * afterwards.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$97$3 implements Runnable {
	final Commplatform$97 parent;

	Commplatform$97$3(Commplatform$97 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.platform.Login(parent.context, new Commplatform$97$3$1(this));
	}
}
