package com.sdk.commplatform.dynamic.java.http.gift.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.GiftList;

/**
 * Callback for the list of gifts the user has taken; success receives the parsed GiftList.
 */
public interface GetSubGiftListCallback extends IRequestCallBack {
	public void getSubGiftListSuccess(GiftList giftList);
	/**
	 * Also called for an unreadable reply; no result code is passed on.
	 */
	public void getSubGiftListFailed();
}
