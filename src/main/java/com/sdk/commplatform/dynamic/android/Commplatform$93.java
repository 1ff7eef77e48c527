/*
 * Receives the server's reply to a pay-result report. Both outcomes decrypt any returned hex nonce
 * with AES and store it in shared preferences. They also share the platform's retryCount field:
 * success resets it, while failure increments it and may resend the same report through
 * sendRptPayResultReq. The other callbacks do nothing, and onCommonInterfaceError returns false.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.callback.RptPayResultCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

class Commplatform$93 implements RptPayResultCallback {
	final Commplatform platform;
	final Context context;
	final String orderId;
	final String requestParam;

	Commplatform$93(Commplatform commplatform, Context context, String orderId, String requestParam) {
		platform = commplatform;
		this.context = context;
		this.orderId = orderId;
		this.requestParam = requestParam;
	}

	@Override
	public void rptPayResultSuccess(String encryptNonce) {
		platform.retryCount = 0;
		if (!StringUtil.isEmpty(encryptNonce)) {
			// If decryption throws, verifyNonce keeps this initial value, and that value is what
			// gets stored, replacing the previously saved nonce.
			String verifyNonce = "";
			try {
				verifyNonce = AES.aes128decrypt(AES.hexToByte(encryptNonce), AESKEY.getKey5());
			} catch (Exception e) {
				Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + e.getMessage());
			}
			SDKSharePreference.setNonce(context, verifyNonce);
		}
	}

	@Override
	public void rptPayResultFailed(String encryptNonce, int resultCode) {
		platform.retryCount++;
		if (!StringUtil.isEmpty(encryptNonce)) {
			String verifyNonce = "";
			try {
				// Only the five listed crypto exceptions are caught here, whereas the success path
				// catches every Exception; anything else thrown by hexToByte or decryption leaves
				// this method before the nonce is stored.
				verifyNonce = AES.aes128decrypt(AES.hexToByte(encryptNonce), AESKEY.getKey5());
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
			SDKSharePreference.setNonce(context, verifyNonce);
		}
		// resend the report for result code 9997 while fewer than two attempts have failed
		if (platform.retryCount < 2 && 9997 == resultCode) {
			// Example: a first 9997 failure from a count of zero makes retryCount 1, so the report
			// is resent. A second failure makes it 2, the test fails and the count returns to 0,
			// which allows one resend per report.
			platform.sendRptPayResultReq(orderId, requestParam, context);
		} else {
			// Any other code, or running out of retries, resets the counter so the next report
			// starts from zero.
			platform.retryCount = 0;
		}
	}

	@Override
	public boolean onCommonInterfaceError(Object request, int resultCode, String errorMsg) {
		return false;
	}

	@Override
	public void onConnectError(Object request, int resultCode) {

	}

	@Override
	public void onHttpError(Object request, int resultCode) {

	}

	@Override
	public void onRequestTimeout(Object request) {

	}

	@Override
	public void onCanceled(Object request) {

	}
}
