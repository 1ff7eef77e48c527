package com.sdk.commplatform.dynamic.java.http.gift.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.GiftList;

/**
 * Callback for the gift list request; success receives the parsed GiftList.
 */
public interface GetGiftListCallback extends IRequestCallBack {
	/**
	 * giftList.giftList is empty, not null, when the reply names no gift.
	 */
	public void getGiftListSuccess(GiftList giftList);
	public void getGiftListFailed();
}
