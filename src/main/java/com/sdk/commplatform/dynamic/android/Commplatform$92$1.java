/*
 * Runnable for the outer Commplatform$92 that reports success: code 0 with the PayResult to its
 * listener, then finishPayProcess(0), skipping any null listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.PayResult;

class Commplatform$92$1 implements Runnable {
	final Commplatform$92 outer;
	final PayResult payResult;

	Commplatform$92$1(Commplatform$92 outer, PayResult payResult) {
		this.outer = outer;
		this.payResult = payResult;
	}

	@Override
	public void run() {
		// Reads the outer object's listener fields when run() executes.
		if(this.outer.listener != null) {
			this.outer.listener.callback(0, this.payResult);
		}

		if(this.outer.processListener != null) {
			this.outer.processListener.finishPayProcess(0);
		}

	}
}
