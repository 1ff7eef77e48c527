/*
 * Runnable that opens a web page for a payment record. It starts ProxyActivity from the
 * application context, with extra.class naming the WebviewActivity class. A bundle carries the
 * portal loadPage.html URL, the MM pay result, order id, project id, stored app id, a paystatus of
 * 1 and the isPay and ispayrecord flags.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;

class Commplatform$91 implements Runnable {
	final Commplatform commplatform;
	final String mmPayResult;
	final String orderId;
	final Context context;

	Commplatform$91(Commplatform commplatform, String mmPayResult,
					String orderId, Context context) {
		this.commplatform = commplatform;
		this.mmPayResult = mmPayResult;
		this.orderId = orderId;
		this.context = context;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(Commplatform.appContext, ProxyActivity.class);
		intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.WebviewActivity");
		Bundle mBundle = new Bundle();
		mBundle.putString("url", ServerUrl.getPortalONEHttpAddr() + "/tpf/loadPage.html");
		mBundle.putBoolean("isPay", true);
		mBundle.putString("mmpayresult", this.mmPayResult);
		mBundle.putString("orderid", this.orderId);
		mBundle.putString("projectid", SDKConfig.getInstance().getProjectID());
		// The app id is read through this.context's preferences, while the intent itself is
		// started from the static appContext.
		mBundle.putString("appid", SDKSharePreference.getInitAppID(this.context));
		mBundle.putInt("paystatus", 1);
		mBundle.putBoolean("ispayrecord", true);
		intent.putExtras(mBundle);
		// Android requires this flag when an activity is started from a non-Activity context such
		// as appContext.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Commplatform.appContext.startActivity(intent);
	}
}
