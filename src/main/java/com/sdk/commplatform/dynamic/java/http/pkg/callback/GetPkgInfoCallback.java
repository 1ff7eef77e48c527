/*
 * Callback pair for a bundle-info request: success delivers the BundleList, failure carries no
 * data.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.BundleList;

public interface GetPkgInfoCallback extends IRequestCallBack {
	public void getPkgInfoSuccess(BundleList bundleList);
	public void getPkgInfoFail();
}
