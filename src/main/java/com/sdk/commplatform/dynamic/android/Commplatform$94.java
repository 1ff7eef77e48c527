/*
 * Turns the outcome of an app-validation request into a single result on the caller's
 * CallbackListener. Before notifying, it reports an interface event tagged success, fail or
 * cancel. Only valid yields code 0. Invalid, cancellation and every network or interface error
 * yield -10, so the caller cannot tell these failures apart by code; callbackCode and error
 * details are not passed on.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidAppCallback;

class Commplatform$94 implements ValidAppCallback {
	final Commplatform platform;
	final CallbackListener listener;

	Commplatform$94(Commplatform commplatform, CallbackListener callbackListener) {
		platform = commplatform;
		listener = callbackListener;
	}

	@Override
	public void valid(int callbackCode) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "success", 0L);
		listener.callback(0, null);
	}

	@Override
	public void invalid(int callbackCode) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "fail", 0L);
		listener.callback(-10, null);
	}

	@Override
	public void onCanceled(Object source) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "cancel", 0L);
		listener.callback(-10, null);
	}

	@Override
	public boolean onCommonInterfaceError(Object source, int resultCode, String errorMsg) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "fail", 0L);
		listener.callback(-10, null);
		// Returns true after delivering -10 itself, unlike the pay-result report callback, which
		// returns false without notifying anyone.
		return true;
	}

	@Override
	public void onConnectError(Object source, int errorCode) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "fail", 0L);
		listener.callback(-10, null);
	}

	@Override
	public void onHttpError(Object source, int errorCode) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "fail", 0L);
		listener.callback(-10, null);
	}

	@Override
	public void onRequestTimeout(Object source) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "fail", 0L);
		listener.callback(-10, null);
	}
}
