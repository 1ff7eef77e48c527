/*
 * Callback pair for a gift-list request: success delivers the parsed MyGiftList, failure carries
 * no data.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.MyGiftList;

public interface GetMyGiftCallback extends IRequestCallBack {
	public void getMyGiftSuccess(MyGiftList myGiftList);
	public void getMyGiftFailure();
}
