/*
 * Callback pair for a bundle-list request: success delivers the MyBundleList, failure carries no
 * data.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.MyBundleList;

public interface GetPkgListCallback extends IRequestCallBack {
	public void getPkgListSuccess(MyBundleList myBundleList);
	public void getPkgListFail();
}
