/*
 * Listener for the invoked payment API, logged as the uni pay path. It parses the result string as
 * JSON and takes resultCode when present. It then passes that code, with the saved context,
 * listeners, response, payment data and order id, to handleWoResult.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class Commplatform$84 implements OnInvokeAPIListener {
	final Commplatform commplatform;
	final Context context;
	final CallbackListener listener;
	final MiscCallbackListener.OnPayProcessListener listener1;
	final CreatePayResultModel resp;
	final ExtPaymentData extPaymentData;
	final String orderId;

	Commplatform$84(Commplatform commplatform, Context context, CallbackListener listener,
			MiscCallbackListener.OnPayProcessListener listener1, CreatePayResultModel resp, ExtPaymentData extPaymentData, String orderId) {
		this.commplatform = commplatform;
		this.context = context;
		this.listener = listener;
		this.listener1 = listener1;
		this.resp = resp;
		this.extPaymentData = extPaymentData;
		this.orderId = orderId;
	}

	@Override
	public void onResult(int ApiType, String providerId, String result) {
		Logger.i("NdCommplatform", "uni pay facade invokeapi result:apiTye=" + ApiType + ",providerId:" + providerId);

		try {
			JSONObject e = new JSONObject(result);
			// Defaults to an empty string when the JSON has no resultCode key; handleWoResult is
			// still called with it.
			String rule = "";
			if(e != null && e.has("resultCode")) {
				rule = e.getString("resultCode");
			}

			this.commplatform.handleWoResult(this.context, this.listener, this.listener1, this.resp, this.extPaymentData, this.orderId, rule);
		} catch (JSONException ex) {
			Logger.e("NdCommplatform", "WO pay | new JSONObject(rule), e = " + ex.getMessage());
		}

	}
}
