/*
 * Runnable that delivers a successful payment: code 0 with the PayResult to the callback listener,
 * then finishPayProcess(0) to the process listener, each only if non-null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.entry.PayResult;

class Commplatform$89 implements Runnable {
	final Commplatform commplatform;
	final CallbackListener listener;
	final PayResult payResult;
	final MiscCallbackListener.OnPayProcessListener listener1;

	Commplatform$89(Commplatform commplatform, CallbackListener listener, PayResult payResult, MiscCallbackListener.OnPayProcessListener listener1) {
		this.commplatform = commplatform;
		this.listener = listener;
		this.payResult = payResult;
		this.listener1 = listener1;
	}

	@Override
	public void run() {
		// The result reaches the callback listener before the process listener's finish signal.
		if(this.listener != null) {
			this.listener.callback(0, this.payResult);
		}

		if(this.listener1 != null) {
			this.listener1.finishPayProcess(0);
		}

	}
}
