/*
 * Handles the server's reply to a create-payment request for one order, holding the order model,
 * caller context and three listeners it was built with. On failure it stores any returned nonce
 * and counts the attempt in the static Commplatform.pendingTaskCount. For result code 9997 it
 * re-derives payModel.secret and calls startCreatePay again; otherwise it takes the same teardown
 * as the cancel, timeout and error callbacks. On success it decrypts and parses thirdParam,
 * optionally reports an OrderInfo to orderListener, then hands everything to handlePayResult.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CreatePayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.OrderInfo;
import com.sdk.commplatform.entry.PayResult;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

class Commplatform$81 implements CreatePayCallback {
	final Commplatform commplatform;
	final Context context;
	/**
	 * Request model shared with the retry: createPayFail overwrites its secret before passing this
	 * same instance back to startCreatePay.
	 */
	final CreatePayModel payModel;
	/**
	 * Passed unchanged to startCreatePay when a failed request is retried.
	 */
	final String payParam;
	final CallbackListener callbackListener;
	final MiscCallbackListener.OnPayProcessListener processListener;
	/**
	 * May be null; when set it receives an OrderInfo with code 0 on success, before
	 * handlePayResult runs.
	 */
	final CallbackListener orderListener;

	Commplatform$81(Commplatform commplatform, Context context,
			CreatePayModel payModel, String requestParam, CallbackListener listener,
			MiscCallbackListener.OnPayProcessListener listener1, CallbackListener orderListener) {
		this.commplatform = commplatform;
		this.context = context;
		this.payModel = payModel;
		this.payParam = requestParam;
		this.callbackListener = listener;
		this.processListener = listener1;
		this.orderListener = orderListener;
	}

	@Override
	public void createPayFail(CreatePayResultModel model) {
		Logger.d("NdCommplatform", "createPayFail");
		// Records the server's operResultCode against the order for every non-null failure, before
		// the retry decision is made.
		if(model != null) {
			RecordDataExUtils.recordNumberE(Commplatform.appContext, String.valueOf(model.operResultCode), this.payModel.orderID);
		}

		// A hex-encoded encrypted nonce, when present, replaces the stored one; the retry branch
		// below reads it back through SDKSharePreference.getNonce.
		if(model != null && !StringUtil.isEmpty(model.nonce)) {
			String str = "";

			// If hex decoding or decryption throws one of the caught exceptions, str stays empty
			// and that empty value is still stored by setNonce.
			try {
				byte[] nonceBytes = AES.hexToByte(model.nonce);
				str = AES.aes128decrypt(nonceBytes, AESKEY.getKey5());
			} catch (InvalidKeyException e) {
				Logger.e("NdCommplatform", "createPayFail decryptNonce e = " + e.getMessage());
			} catch (NoSuchAlgorithmException e) {
				Logger.e("NdCommplatform", "createPayFail decryptNonce e = " + e.getMessage());
			} catch (NoSuchPaddingException e) {
				Logger.e("NdCommplatform", "createPayFail decryptNonce e = " + e.getMessage());
			} catch (IllegalBlockSizeException e) {
				Logger.e("NdCommplatform", "createPayFail decryptNonce e = " + e.getMessage());
			} catch (BadPaddingException e) {
				Logger.e("NdCommplatform", "createPayFail decryptNonce e = " + e.getMessage());
			}

			Logger.d("NdCommplatform", "tempNonce = " + str);
			SDKSharePreference.setNonce(this.context, str);
		}

		if(model != null) {
			// The counter is static, so it carries across callbacks; createPaySuccess and the
			// give-up branch below reset it to 0.
			++Commplatform.pendingTaskCount;
			Logger.d("NdCommplatform", "createAmount = " + Commplatform.pendingTaskCount);
		}
		// Starting from 0, a first 9997 failure raises the count to 1 and retries, while a second
		// consecutive failure raises it to 2 and falls through to the else branch. A null model or
		// any other result code gives up at once.
		if(model != null && Commplatform.pendingTaskCount < 2 && model.operResultCode == 9997) {
			// rebuild the request secret from the auth token and the current nonce, then retry once
			String src = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(this.context)) + SDKSharePreference.getNonce(this.context);
			Logger.d("NdCommplatform", "packCreatePay src length = " + src.length());
			try {
				// The token-plus-nonce string is encrypted and hex-encoded into payModel.secret;
				// if encryption throws, the previous secret is kept and the request is still
				// resent.
				this.payModel.secret = AES.bytesToHex(AES.aes128encrypt(src, AESKEY.getKey5()));
			} catch (InvalidKeyException e) {
				Logger.e("NdCommplatform", "packCreatePay e = " + e.getMessage());
			} catch (NoSuchAlgorithmException e) {
				Logger.e("NdCommplatform", "packCreatePay e = " + e.getMessage());
			} catch (NoSuchPaddingException e) {
				Logger.e("NdCommplatform", "packCreatePay e = " + e.getMessage());
			} catch (IllegalBlockSizeException e) {
				Logger.e("NdCommplatform", "packCreatePay e = " + e.getMessage());
			} catch (BadPaddingException e) {
				Logger.e("NdCommplatform", "packCreatePay e = " + e.getMessage());
			}
			// Resubmits with the same model, listeners and payParam that this callback was
			// constructed with.
			this.commplatform.startCreatePay(this.payModel, this.context, this.orderListener, this.callbackListener, this.processListener, this.payParam);
		} else {
			// Teardown shared with the network, timeout and cancel callbacks: reset the shared
			// counter and flags, show toast 3, record "999" for the order, then post a runnable to
			// the UI thread.
			Commplatform.pendingTaskCount = 0;
			Commplatform.isAllowPay = false;
			PlatformTools.showToast(this.context, 3);
			this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
			Commplatform.operationLocked = false;
			// getTempActivity supplies the Activity whose UI thread runs the posted runnable.
			this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$81$9(this));
		}
	}

	@Override
	public void createPaySuccess(final CreatePayResultModel model) {
		Logger.d("NdCommplatform", "createPaySuccess");
		// Any success ends the retry cycle from createPayFail by resetting the shared counter.
		Commplatform.pendingTaskCount = 0;
		// A null model takes the failure teardown, without recording a result code.
		if(model == null) {
			Commplatform.isAllowPay = false;
			this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
			PlatformTools.showToast(this.context, 3);
			Commplatform.operationLocked = false;
			this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$81$6(this));
		} else {
			RecordDataExUtils.recordNumberE(Commplatform.appContext, String.valueOf(model.operResultCode), this.payModel.orderID);
			// Same nonce refresh as in createPayFail; a decryption failure stores an empty nonce.
			if(!StringUtil.isEmpty(model.nonce)) {
				String nonce = "";

				try {
					byte[] nonceBytes = AES.hexToByte(model.nonce);
					nonce = AES.aes128decrypt(nonceBytes, AESKEY.getKey5());
				} catch (InvalidKeyException e) {
					Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + e.getMessage());
				} catch (NoSuchAlgorithmException e) {
					Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + e.getMessage());
				} catch (NoSuchPaddingException e) {
					Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + e.getMessage());
				} catch (IllegalBlockSizeException e) {
					Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + e.getMessage());
				} catch (BadPaddingException e) {
					Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + e.getMessage());
				}

				SDKSharePreference.setNonce(this.context, nonce);
			}

			// Read here and passed through to handlePayResult as provideId.
			final String provideId = SDKSharePreference.getProvideId(this.context);
			String thirdParam = "";
			// thirdParam is hex-encoded encrypted JSON; when it is null or decryption throws,
			// thirdParam stays empty.
			if(model.thirdParam != null) {
				try {
					byte[] thirdParamBytes = AES.hexToByte(model.thirdParam);
					thirdParam = AES.aes128decrypt(thirdParamBytes, AESKEY.getKey5());
				} catch (InvalidKeyException e) {
					Logger.e("NdCommplatform", "createPaySuccess parser thirdParam e = " + e.getMessage());
				} catch (NoSuchAlgorithmException e) {
					Logger.e("NdCommplatform", "createPaySuccess parser thirdParam e = " + e.getMessage());
				} catch (NoSuchPaddingException e) {
					Logger.e("NdCommplatform", "createPaySuccess parser thirdParam e = " + e.getMessage());
				} catch (IllegalBlockSizeException e) {
					Logger.e("NdCommplatform", "createPaySuccess parser thirdParam e = " + e.getMessage());
				} catch (BadPaddingException e) {
					Logger.e("NdCommplatform", "createPaySuccess parser thirdParam e = " + e.getMessage());
				}
			}

			JSONObject jsonObject = null;

			// An empty or malformed thirdParam fails here: a null model.thirdParam leaves "", new
			// JSONObject("") throws JSONException, and the teardown runs before returning early.
			try {
				jsonObject = new JSONObject(thirdParam);
			} catch (JSONException e) {
				Commplatform.isAllowPay = false;
				Logger.e("NdCommplatform", "createPaySuccess , e = " + e.getMessage());
				this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
				PlatformTools.showToast(this.context, 3);
				Commplatform.operationLocked = false;
				this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$81$7(this));
				return;
			}

			// A null result from parseExtPaymentData aborts with the same teardown.
			ExtPaymentData extPaymentData = this.commplatform.parseExtPaymentData(jsonObject);
			if(extPaymentData == null) {
				Commplatform.isAllowPay = false;
				Logger.d("NdCommplatform", "extPaymentData = null");
				this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
				PlatformTools.showToast(this.context, 3);
				Commplatform.operationLocked = false;
				this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$81$8(this));
			} else {
				// Only when orderListener was supplied: pairs the consume stream id parsed from
				// cpParam with the provider order id oriderid and records both against the local
				// order id before the callback.
				if(this.orderListener != null) {
					PayResult payResult = this.commplatform.parsePayResultJson(model.cpParam);
					OrderInfo info = new OrderInfo();
					info.ConsumeStreamId = payResult.getConsumeStreamId();
					info.PayOrderID = extPaymentData.oriderid;
					RecordDataExUtils.recordNumberC(Commplatform.appContext, info.PayOrderID, this.payModel.orderID);
					this.orderListener.callback(0, info);
					// Sends the recorded data for this order only after orderListener has been
					// called.
					this.commplatform.sendRecordDataExByOrderId(this.payModel.orderID);
				}

				// handlePayResult gets the decrypted thirdParam string, not the parsed JSONObject.
				this.commplatform.handlePayResult(this.context, this.callbackListener, this.processListener, model, provideId, extPaymentData, this.payModel.orderID, thirdParam);
				// isAllowPay is cleared only after handlePayResult has returned.
				Commplatform.isAllowPay = false;
			}
		}

	}

	@Override
	public void onCanceled(Object arg0) {
		// Differs from the error callbacks only in recording "-1" instead of "999".
		Commplatform.isAllowPay = false;
		PlatformTools.showToast(this.context, 3);
		this.commplatform.insertAndSendRecord("-1", this.payModel.orderID);
		Commplatform.operationLocked = false;
		this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$81$5(this));
	}

	@Override
	public boolean onCommonInterfaceError(Object arg0, int arg1, String arg2) {
		Commplatform.isAllowPay = false;
		PlatformTools.showToast(this.context, 3);
		this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
		Commplatform.operationLocked = false;
		this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$81$4(this));
		return false;
	}

	@Override
	public void onConnectError(Object arg0, int arg1) {
		Commplatform.isAllowPay = false;
		PlatformTools.showToast(this.context, 3);
		this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
		Commplatform.operationLocked = false;
		this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$81$3(this));
	}

	@Override
	public void onHttpError(Object arg0, int arg1) {
		Commplatform.isAllowPay = false;
		PlatformTools.showToast(this.context, 3);
		this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
		Commplatform.operationLocked = false;
		this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$81$2(this));
	}

	@Override
	public void onRequestTimeout(Object arg0) {
		Commplatform.isAllowPay = false;
		PlatformTools.showToast(this.context, 3);
		this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
		Commplatform.operationLocked = false;
		this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$81$1(this));
	}
}
