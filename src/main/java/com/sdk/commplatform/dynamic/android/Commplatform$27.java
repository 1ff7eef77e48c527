/*
 * Receives the outcome of an asynchronous pay operation, reported as uniPayAsyn, and turns it into
 * serial records, analytics events and a code for the game's pay listener. operationSuccess is
 * called with every result code, not only success. It branches on that code and posts one of the
 * Commplatform$27$N runnables to the UI thread through getTempActivity. The paid flag links the
 * two ends: operationSuccess sets it, and operationEnd treats the operation as cancelled only
 * while it is still false, so an end that follows a result adds no second report. operationUnLock
 * clears the shared static Commplatform.operationLocked flag.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyAdjust;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyKochava;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.BuyInfo;

class Commplatform$27 implements OperationCallback {
	/**
	 * Set as soon as operationSuccess runs, whatever the result code; operationEnd checks it to
	 * tell an unpaid end from one that already has a result.
	 */
	boolean paid;
	final Commplatform commplatform;
	/**
	 * Taken when the pay started; each timing report sends the elapsed milliseconds, e.g. a start
	 * of 1000 and a current time of 3500 give "2500".
	 */
	final long startTime;
	final BuyInfo buyInfo;
	final Context context;
	final MiscCallbackListener.OnPayProcessListener listener;
	
	Commplatform$27(final Commplatform commplatform, final long startTime, final BuyInfo buyInfo, final Context context, final MiscCallbackListener.OnPayProcessListener listener) {
		this.commplatform = commplatform;
		this.startTime = startTime;
		this.buyInfo = buyInfo;
		this.context = context;
		this.listener = listener;
		this.paid = false;
	}
	
	@Override
	public void innerLoginSuccess(final String s, final String s2) {
		Logger.d("NdCommplatform", "uniPayAsyn -> login -> operationSuccess");
		// Forwards both login strings to setSessionExpires in the same order.
		this.commplatform.setSessionExpires(s, s2);
	}
	
	@Override
	public void operationEnd() {
		Logger.d("NdCommplatform", "uniPayAsyn -> operationEnd");
		if (!this.paid) {
			// On an unpaid end, records "-1" for the serial, finishes the listener with -18004
			// through Commplatform$27$5, and sends cancel and fail events plus a "-1" timing
			// report.
			this.commplatform.insertAndSendRecord("-1", this.buyInfo.getSerial());
			this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$27$5(this));
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayAsyn", "cancel", 0L);
			DataReportUtils.submitPayEvent("buy", "uniPayAsyn", "fail", (long) this.buyInfo.getProductPrice() * this.buyInfo.getCount(), this.buyInfo.getProductId(), this.buyInfo.getProductName(), "IAP", null, null, this.buyInfo.getProductPrice(), this.buyInfo.getCount(), this.buyInfo.getSerial(), "self");
			final long currentTimeMillis = System.currentTimeMillis();
			RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/payasyn.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
		}
	}
	
	@Override
	public void operationSuccess(final String s, final String s2, final int resultCode) {
		this.paid = true;
		Logger.d("NdCommplatform", "uniPayAsyn -> operationSuccess resultCode = " + resultCode);
		final long currentTimeMillis = System.currentTimeMillis();
		// The timing report sends "0" before the result code is checked, so failure codes also
		// report "0" here.
		RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/payasyn.action", String.valueOf(currentTimeMillis - this.startTime), "0");
		// Both pay map entries for the serial are dropped for every result code, before any
		// branching.
		this.commplatform.deletePayMap(this.buyInfo.getSerial());
		this.commplatform.deletePayContextMap(this.buyInfo.getSerial());
		if (resultCode == 0) {
			this.commplatform.insertAndSendRecord("0", this.buyInfo.getSerial());
			this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$27$1(this));
			final String currencyCode = this.commplatform.getCurrencyCode();
			// Price times count as a double; the (long) cast in the success pay event drops any
			// fraction, e.g. 2.97 becomes 2.
			final double amount = this.buyInfo.getProductPrice() * this.buyInfo.getCount();
			SafeLog.printSafeLog("NdCommplatform", "uniPayAsyn | thirdSDK Reporting, amount=" + amount + ", currency=" + currencyCode, FilterMode.STRING);
			// The Kochava value is the amount joined to the currency as text, e.g. 5.0 and "USD"
			// give "5.0USD".
			ProxyKochava.event(this.commplatform.gameDexClassLoader, "IAP", amount + currencyCode);
			ProxyAdjust.trackEvent(this.commplatform.adjustClassLoader, SDKConfig.getInstance().getAdjustIapEventId(), amount, currencyCode);
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayAsyn", "success", 0L);
			DataReportUtils.submitPayEvent("buy", "uniPayAsyn", "success", (long) amount, this.buyInfo.getProductId(), this.buyInfo.getProductName(), "IAP", null, null, this.buyInfo.getProductPrice(), this.buyInfo.getCount(), this.buyInfo.getSerial(), "self");
		}
		else if (resultCode == 20504) {
			// Code 20504 writes no record and sends no events; it only posts Commplatform$27$2.
			this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$27$2(this));
		}
		else if (resultCode == 20505) {
			// Code 20505 also writes no record and sends no events; the listener gets -4004.
			this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$27$3(this));
		}
		else {
			// Any other code is a failure. The record code is "001", "901", "902" or "999" for 1,
			// 901, 902 and -1, and otherwise "999" followed by the code, e.g. 7 gives "9997" and
			// -5 gives "999-5".
			if (resultCode == 1) {
				this.commplatform.insertAndSendRecord("001", this.buyInfo.getSerial());
			}
			else if (resultCode == 901) {
				this.commplatform.insertAndSendRecord("901", this.buyInfo.getSerial());
			}
			else if (resultCode == 902) {
				this.commplatform.insertAndSendRecord("902", this.buyInfo.getSerial());
			}
			else if (resultCode == -1) {
				this.commplatform.insertAndSendRecord("999", this.buyInfo.getSerial());
			}
			else {
				this.commplatform.insertAndSendRecord("999" + String.valueOf(resultCode), this.buyInfo.getSerial());
			}
			// Every failure code ends with -18003 to the listener, followed by fail events.
			this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$27$4(this));
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayAsyn", "fail", 0L);
			DataReportUtils.submitPayEvent("buy", "uniPayAsyn", "fail", (long) this.buyInfo.getProductPrice() * this.buyInfo.getCount(), this.buyInfo.getProductId(), this.buyInfo.getProductName(), "IAP", null, null, this.buyInfo.getProductPrice(), this.buyInfo.getCount(), this.buyInfo.getSerial(), "self");
		}
	}
	
	@Override
	public void operationUnLock() {
		// Clears the static lock shared across Commplatform; nothing in this class sets it.
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "uniPayAsyn | operationUnLock");
	}
}
