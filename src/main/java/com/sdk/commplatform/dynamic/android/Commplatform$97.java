/*
 * Handles the reply to a premium package subscription request and turns it into one result code on
 * the caller's CallbackListener. On success it stores the returned token, expiry, user ID and
 * phone number in SDKSharePreference as an account login. Most failure codes map to SDK codes.
 * Codes 9924 and 9925 instead open the confirmation screen through ProxyActivity or, when no
 * access code came back, log in and subscribe again; on those paths the nested callbacks make the
 * listener call. operationLocked is cleared before every listener call made here.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.content.Intent;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmActivity;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubPremiumPkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class Commplatform$97 implements SubPremiumPkgCallback {
	final Commplatform platform;
	final CallbackListener listener;
	final Context context;
	final SubPremiumPkgModel model;

	Commplatform$97(Commplatform commplatform, CallbackListener callbackListener, Context context,
			SubPremiumPkgModel model) {
		platform = commplatform;
		listener = callbackListener;
		this.context = context;
		this.model = model;
	}

	@Override
	public void subPremiumPkgSuccess(SubPremiumPkgResult subPremiumPkgResult) {
		Logger.d("NdCommplatform", "subPremiumPkgSuccess");
		// A null result still counts as success: nothing is stored and the listener gets 0.
		if (subPremiumPkgResult != null) {
			SDKSharePreference.setSessionID(context, subPremiumPkgResult.token);
			try {
				// expire is read as hours. For example, "24" gives an expiry time of now plus
				// 24*60*60*1000 = 86,400,000 ms. A non-numeric value makes parseInt throw before
				// either expiry is written, yet the token and account fields are still stored.
				SDKSharePreference.setSessionExpires(context, Integer.parseInt(subPremiumPkgResult.expire));
				SDKSharePreference.setExpiresTime(context, System.currentTimeMillis()
						+ Long.parseLong(subPremiumPkgResult.expire) * 60L * 60L * 1000L);
			} catch (NumberFormatException e) {
				Logger.d("NdCommplatform", "subPremiumPkgSuccess Exception = " + e.getMessage());
			}
			SDKSharePreference.setLoginAccountType(context, 1);
			SDKSharePreference.setLoginStatus(context, LoginStatus.AccountLogin.toString());
			SDKSharePreference.setLoginAccount(context, subPremiumPkgResult.userID);
			SDKSharePreference.setAuthAccount(context, subPremiumPkgResult.userID);
			SDKSharePreference.setPhoneNumber(context, subPremiumPkgResult.msisdn);
		}
		Commplatform.operationLocked = false;
		listener.callback(0, null);
	}

	@Override
	public void subPremiumPkgFailure(int resultCode, SubPremiumPkgResult subPremiumPkgResult) {
		Logger.d("NdCommplatform", "subPremiumPkgFailure resultCode = " + resultCode);
		// Server codes map as follows: 9907 to 1001, 9908 to 1002, 9912 to -20, 9927 to 1003, and
		// 9926, 9999 or any unlisted code to -13.
		if (resultCode == 9907) {
			Commplatform.operationLocked = false;
			listener.callback(1001, null);
		} else if (resultCode == 9908) {
			Commplatform.operationLocked = false;
			listener.callback(1002, null);
		} else if (resultCode == 9912) {
			Commplatform.operationLocked = false;
			listener.callback(-20, null);
		} else if (resultCode == 9926) {
			Commplatform.operationLocked = false;
			listener.callback(-13, null);
		} else if (resultCode == 9927) {
			Commplatform.operationLocked = false;
			listener.callback(1003, null);
		} else if (resultCode == 9999) {
			Commplatform.operationLocked = false;
			listener.callback(-13, null);
		} else if (resultCode == 9924) {
			// The lock stays set and no listener call is made here; the confirmation screen's
			// callback finishes the flow. The screen reads its inputs from static fields, so they
			// are set before startActivity.
			Intent intent = new Intent();
			intent.setClass(context, ProxyActivity.class);
			intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			SubPremiumPkgConfirmActivity.ConfirmType = 2;
			SubPremiumPkgConfirmActivity.setSubPremiumPkgResult(subPremiumPkgResult);
			SubPremiumPkgConfirmActivity.setSubPremiumPkgModel(model);
			SubPremiumPkgConfirmActivity.setCallback(new Commplatform$97$1(this));
			context.startActivity(intent);
		} else if (resultCode == 9925) {
			// Both tests read sms.accessCode, so a non-null result is expected to carry an sms
			// object in this case.
			if (subPremiumPkgResult != null && !StringUtil.isEmpty(subPremiumPkgResult.sms.accessCode)) {
				Logger.d("NdCommplatform", "subPremiumPkgResult.sms.accessCode is not empty");
				Intent smsIntent = new Intent();
				smsIntent.setClass(context, ProxyActivity.class);
				smsIntent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmActivity");
				smsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// ConfirmType 1 separates this screen use from the 9924 case, which sets 2.
				SubPremiumPkgConfirmActivity.ConfirmType = 1;
				SubPremiumPkgConfirmActivity.setSubPremiumPkgResult(subPremiumPkgResult);
				SubPremiumPkgConfirmActivity.setSubPremiumPkgModel(model);
				SubPremiumPkgConfirmActivity.setCallback(new Commplatform$97$2(this));
				context.startActivity(smsIntent);
			} else if (subPremiumPkgResult != null && StringUtil.isEmpty(subPremiumPkgResult.sms.accessCode)) {
				Logger.d("NdCommplatform", "subPremiumPkgResult.sms.accessCode is empty");
				// The lock is cleared before login starts; the nested retry callbacks clear it
				// again when they report.
				Commplatform.operationLocked = false;
				// log in first, then subscribe again
				platform.getTempActivity(context).runOnUiThread(new Commplatform$97$3(this));
			} else {
				// A null result with code 9925 falls back to -13.
				Commplatform.operationLocked = false;
				listener.callback(-13, null);
			}
		} else {
			Commplatform.operationLocked = false;
			listener.callback(-13, null);
		}
	}

	@Override
	public boolean onCommonInterfaceError(Object source, int resultCode, String errorMsg) {
		Logger.d("NdCommplatform", "onCommonInterfaceError resultCode = " + resultCode);
		Commplatform.operationLocked = false;
		listener.callback(-13, null);
		// Returns true after reporting -13 itself, as the app-validation handler does.
		return true;
	}

	/**
	 * Every network-level failure and cancellation ends the flow with -13, the same code as an
	 * unknown server result.
	 */
	@Override
	public void onConnectError(Object source, int errorCode) {
		Commplatform.operationLocked = false;
		listener.callback(-13, null);
	}

	@Override
	public void onHttpError(Object source, int errorCode) {
		Commplatform.operationLocked = false;
		listener.callback(-13, null);
	}

	@Override
	public void onRequestTimeout(Object source) {
		Commplatform.operationLocked = false;
		listener.callback(-13, null);
	}

	@Override
	public void onCanceled(Object source) {
		Commplatform.operationLocked = false;
		listener.callback(-13, null);
	}
}
