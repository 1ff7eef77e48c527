/*
 * Runnable that reports code -18003 with no result to the outer object's listener and process
 * listener, each only if non-null.
 */
package com.sdk.commplatform.dynamic.android;

class Commplatform$92$2 implements Runnable {
	final Commplatform$92 outer;

	Commplatform$92$2(Commplatform$92 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		if(this.outer.listener != null) {
			this.outer.listener.callback(-18003, null);
		}

		if(this.outer.processListener != null) {
			this.outer.processListener.finishPayProcess(-18003);
		}

	}
}
