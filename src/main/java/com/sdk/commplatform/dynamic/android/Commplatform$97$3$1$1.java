/*
 * Handles the reply to the second subscription attempt made after the user logged in. Every path
 * clears operationLocked, and every path except 9924 reports to the listener of the
 * Commplatform$97 callback three parent links up. Success and code 9912 both report 0 here,
 * whereas the first attempt maps 9912 to -20. Code 9924 opens the confirmation screen through
 * ProxyActivity and hands its result to a further callback. Every other code and every network
 * error gives -13.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmActivity;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubPremiumPkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$97$3$1$1 implements SubPremiumPkgCallback {
	final Commplatform$97$3$1 parent;

	Commplatform$97$3$1$1(Commplatform$97$3$1 parent) {
		this.parent = parent;
	}

	@Override
	public void subPremiumPkgSuccess(SubPremiumPkgResult subPremiumPkgResult) {
		Logger.d("NdCommplatform", "subPremiumPkgSuccess");
		Commplatform.operationLocked = false;
		parent.parent.parent.listener.callback(0, null);
	}

	@Override
	public void subPremiumPkgFailure(int resultCode, SubPremiumPkgResult subPremiumPkgResult) {
		Commplatform.operationLocked = false;
		if (resultCode == 9912) {
			parent.parent.parent.listener.callback(0, null);
		} else if (resultCode == 9924) {
			// Reloaded so the model handed to the screen carries the session ID stored after
			// login.
			parent.parent.parent.model.token = SDKSharePreference.getSessionID(parent.parent.parent.context);
			Intent intent = new Intent();
			intent.setClass(parent.parent.parent.context, ProxyActivity.class);
			intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// The screen takes its inputs from static fields, so all of them must be set before
			// startActivity; ConfirmType 2 matches the first attempt's handling of 9924.
			SubPremiumPkgConfirmActivity.ConfirmType = 2;
			SubPremiumPkgConfirmActivity.setSubPremiumPkgResult(subPremiumPkgResult);
			SubPremiumPkgConfirmActivity.setSubPremiumPkgModel(parent.parent.parent.model);
			SubPremiumPkgConfirmActivity.setCallback(new Commplatform$97$3$1$1$1(this));
			parent.parent.parent.context.startActivity(intent);
		} else {
			parent.parent.parent.listener.callback(-13, null);
		}
	}

	@Override
	public boolean onCommonInterfaceError(Object source, int resultCode, String errorMsg) {
		Commplatform.operationLocked = false;
		parent.parent.parent.listener.callback(-13, null);
		// Returns false even though -13 has already been delivered, unlike the first attempt's
		// handler, which returns true.
		return false;
	}

	@Override
	public void onConnectError(Object source, int errorCode) {
		Commplatform.operationLocked = false;
		parent.parent.parent.listener.callback(-13, null);
	}

	@Override
	public void onHttpError(Object source, int errorCode) {
		Commplatform.operationLocked = false;
		parent.parent.parent.listener.callback(-13, null);
	}

	@Override
	public void onRequestTimeout(Object source) {
		Commplatform.operationLocked = false;
		parent.parent.parent.listener.callback(-13, null);
	}

	@Override
	public void onCanceled(Object source) {
		Commplatform.operationLocked = false;
		parent.parent.parent.listener.callback(-13, null);
	}
}
