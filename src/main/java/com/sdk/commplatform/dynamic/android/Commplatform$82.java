/*
 * Runnable that records extPaymentData.data for the order and provider code, then routes the
 * payment by exact match on providerCodeId to doPay, purchaseOrder or doBilling. All three receive
 * the same arguments. Any other provider code, including null, only gets the record and no payment
 * call.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$82 implements Runnable {
	final Commplatform commplatform;
	final ExtPaymentData extPaymentData;
	final String orderId;
	final String providerCodeId;
	final Context context;
	final CallbackListener listener;
	final MiscCallbackListener.OnPayProcessListener listener1;
	/**
	 * Server response forwarded to whichever payment method is chosen.
	 */
	final CreatePayResultModel resp;
	/**
	 * Passed through unchanged as the last argument of the chosen method.
	 */
	final String requestUrl;

	Commplatform$82(Commplatform commplatform, ExtPaymentData extPaymentData,
			String orderId, String providerCodeId, Context context,
			CallbackListener listener, MiscCallbackListener.OnPayProcessListener listener1, CreatePayResultModel resp, String requestUrl) {
		this.commplatform = commplatform;
		this.extPaymentData = extPaymentData;
		this.orderId = orderId;
		this.providerCodeId = providerCodeId;
		this.context = context;
		this.listener = listener;
		this.listener1 = listener1;
		this.resp = resp;
		this.requestUrl = requestUrl;
	}

	@Override
	public void run() {
		RecordDataExUtils.recordNumber5(Commplatform.appContext, this.extPaymentData.data, this.orderId, this.providerCodeId);
		// The literal comes first in equals, so a null providerCodeId matches no branch instead of
		// throwing.
		if("100060".equals(this.providerCodeId)) {
			Logger.d("NdCommplatform", "createPaySuccess EXTSDK_WO");
			this.commplatform.doPay(this.context, this.listener, this.listener1, this.resp, this.extPaymentData, this.orderId, this.requestUrl);
		} else if("100000".equals(this.providerCodeId)) {
			Logger.d("NdCommplatform", "createPaySuccess EXTSDK_MM");
			this.commplatform.purchaseOrder(this.context, this.listener, this.listener1, this.resp, this.extPaymentData, this.orderId, this.requestUrl);
		} else if("100083".equals(this.providerCodeId)) {
			Logger.d("NdCommplatform", "createPaySuccess EXTSDK_MIGU");
			this.commplatform.doBilling(this.context, this.listener, this.listener1, this.resp, this.extPaymentData, this.orderId, this.requestUrl);
		}

	}
}
