/*
 * Runnable that reports code -18003 with no result to the callback listener, then the same code to
 * finishPayProcess, skipping either listener that is null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;

class Commplatform$83 implements Runnable {
	final Commplatform commplatform;
	final CallbackListener listener;
	final MiscCallbackListener.OnPayProcessListener listener1;

	Commplatform$83(Commplatform commplatform, CallbackListener listener, MiscCallbackListener.OnPayProcessListener listener1) {
		this.commplatform = commplatform;
		this.listener = listener;
		this.listener1 = listener1;
	}

	@Override
	public void run() {
		// The callback listener is notified before the process listener.
		if(this.listener != null) {
			this.listener.callback(-18003, null);
		}

		if(this.listener1 != null) {
			this.listener1.finishPayProcess(-18003);
		}

	}
}
