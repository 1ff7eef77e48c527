package com.sdk.commplatform.dynamic.java.http.gift.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Callback for taking a gift. Besides success and plain failure, three refusals have their own
 * methods: the user is not VIP, already took the gift, or the gift is used up.
 */
public interface SubGiftCallback extends IRequestCallBack {
	/**
	 * result is the text of the reply's result element, or null if there is none.
	 */
	public void subGiftSuccess(String result);
	public void subGiftFailed();
	public void onNotVIP();
	public void onRepeated();
	public void onUsedOut();
}
