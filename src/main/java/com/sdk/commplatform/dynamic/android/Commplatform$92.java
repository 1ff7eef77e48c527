/*
 * Handles the outcome of a third-party payment. It first clears the shared operationLocked flag.
 * It then records the order result through the platform, with code "0" on success or the supplied
 * failCode otherwise. The remaining work goes to a follow-up Runnable posted to the UI thread of
 * the activity returned by getTempActivity. On success the payment's cpParam is parsed into a
 * PayResult that is passed to that Runnable; on failure a toast is shown before posting.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.PayResult;

class Commplatform$92 extends CallbackListener<String> {
	final Commplatform platform;
	final String orderId;
	final CreatePayResultModel payResultModel;
	final Context context;
	final CallbackListener listener;
	final MiscCallbackListener.OnPayProcessListener processListener;
	/**
	 * Record code used in place of "0" whenever resultCode is not zero.
	 */
	final String failCode;

	Commplatform$92(Commplatform commplatform, String orderId, CreatePayResultModel payResultModel, Context context,
			CallbackListener callbackListener, MiscCallbackListener.OnPayProcessListener processListener,
			String failCode) {
		platform = commplatform;
		this.orderId = orderId;
		this.payResultModel = payResultModel;
		this.context = context;
		listener = callbackListener;
		this.processListener = processListener;
		this.failCode = failCode;
	}

	@Override
	public void callback(int resultCode, String errorMsg) {
		// Released before either branch runs, so a new operation may start while this result is
		// still being recorded and delivered.
		Commplatform.operationLocked = false;
		if (resultCode == 0) {
			Logger.d("NdCommplatform", "setThirdPayResultListener SUCCESS");
			platform.insertAndSendRecord("0", orderId);
			final PayResult payResult = platform.parsePayResultJson(payResultModel.cpParam);
			platform.getTempActivity(context).runOnUiThread(new Commplatform$92$1(this, payResult));
		} else {
			Logger.d("NdCommplatform", "setThirdPayResultListener FAIL");
			platform.insertAndSendRecord(failCode, orderId);
			PlatformTools.showToast(context, 3);
			platform.getTempActivity(context).runOnUiThread(new Commplatform$92$2(this));
		}
	}
}
