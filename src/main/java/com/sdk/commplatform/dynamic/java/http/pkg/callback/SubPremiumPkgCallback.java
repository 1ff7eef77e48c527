package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;

/**
 * Callback for the premium package subscription. Failure also receives the parsed result, since
 * some codes come with an SMS access code.
 */
public interface SubPremiumPkgCallback extends IRequestCallBack {
	public void subPremiumPkgSuccess(SubPremiumPkgResult subPremiumPkgResult);
	/**
	 * On a parse error resultCode is -1, and the result holds whatever was read before it.
	 */
	public void subPremiumPkgFailure(int resultCode, SubPremiumPkgResult subPremiumPkgResult);
}
