/*
 * Moves each getGiftList outcome onto the UI thread through
 * getTempActivity(context).runOnUiThread, so the listener is called there. Each outcome has its
 * own Runnable: a timeout answers -23002, and HTTP, connection and common interface errors answer
 * -1. A cancel answers -12, a failed list -13, and success 0 with the list.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetGiftListCallback;
import com.sdk.commplatform.entry.GiftList;

class Commplatform$76 implements GetGiftListCallback{
	final Commplatform commplatform;
	final Context context;
	final CallbackListener listener;

	Commplatform$76(Commplatform commplatform, Context context, CallbackListener listener)
	{
		this.commplatform = commplatform;
		this.context = context;
		this.listener = listener;
	}

	public void getGiftListFailed()
	{
		commplatform.getTempActivity(context).runOnUiThread(new Commplatform$76$7(this));
	}

	public void getGiftListSuccess(GiftList giftList)
	{
		commplatform.getTempActivity(context).runOnUiThread(new Commplatform$76$6(this, giftList));
	}

	public void onCanceled(Object tag)
	{
		commplatform.getTempActivity(context).runOnUiThread(new Commplatform$76$5(this));
	}

	public boolean onCommonInterfaceError(Object tag, int code, String message)
	{
		commplatform.getTempActivity(context).runOnUiThread(new Commplatform$76$4(this));
		// Returns true as soon as the task is posted, before the listener has been called.
		return true;
	}

	public void onConnectError(Object tag, int code)
	{
		commplatform.getTempActivity(context).runOnUiThread(new Commplatform$76$3(this));
	}

	public void onHttpError(Object tag, int code)
	{
		commplatform.getTempActivity(context).runOnUiThread(new Commplatform$76$2(this));
	}

	public void onRequestTimeout(Object tag)
	{
		commplatform.getTempActivity(context).runOnUiThread(new Commplatform$76$1(this));
	}
}
