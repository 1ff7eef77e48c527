package com.sdk.commplatform.dynamic.java.http.recorddata.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Callback for the usage record upload; both outcomes carry the reply's description.
 */
public interface RecordDataCallback extends IRequestCallBack {
	public void recordDataSuccess(String response);
	/**
	 * errorCode -1 with a null errorMsg means the reply could not be parsed.
	 */
	public void recordDataFailed(int errorCode, String errorMsg);
}
