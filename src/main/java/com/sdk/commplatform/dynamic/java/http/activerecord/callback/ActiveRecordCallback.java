package com.sdk.commplatform.dynamic.java.http.activerecord.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Callback for the activity statistics upload; both outcomes carry the reply's description.
 */
public interface ActiveRecordCallback extends IRequestCallBack {
	public void ActiveRecordSuccess(String response);
	/**
	 * errorCode is the reply's result code, or -1 when the reply could not be parsed.
	 */
	public void ActiveRecordFail(int errorCode, String errorMsg);
}
