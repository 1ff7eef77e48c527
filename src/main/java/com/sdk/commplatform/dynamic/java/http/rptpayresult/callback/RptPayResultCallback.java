package com.sdk.commplatform.dynamic.java.http.rptpayresult.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Callback for the pay result report. Both outcomes carry the encrypted nonce of the reply (hex),
 * which may be null or empty.
 */
public interface RptPayResultCallback extends IRequestCallBack {
	public void rptPayResultSuccess(String encryptNonce);
	/**
	 * resultCode -1 with a null nonce means the reply could not be parsed.
	 */
	public void rptPayResultFailed(String encryptNonce, int resultCode);
}
