/*
 * Pay operation callback that shares the done flag between its success and end handlers.
 * operationSuccess sets done first, clears the serial's pay entries and reports timing. It then
 * records 0, posts 0 and reports revenue to ProxyKochava and ProxyAdjust, or records a mapped
 * failure code and posts -18003. operationEnd without a prior success records -1, posts -18004,
 * reports cancel events and a "-1" timing.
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

class Commplatform$26 implements OperationCallback {
	final Commplatform platform;
	final long startTime;
	final BuyInfo buyInfo;
	final Context context;
	final MiscCallbackListener.OnPayProcessListener listener;
	/**
	 * False until operationSuccess runs. It only guards operationEnd, so an end that arrives after
	 * any success call, even one with a failing code, does nothing.
	 */
	boolean done;

	Commplatform$26(Commplatform commplatform, long j, BuyInfo buyInfo, Context context,
					MiscCallbackListener.OnPayProcessListener onPayProcessListener) {
		this.done = false;
		this.platform = commplatform;
		this.startTime = j;
		this.buyInfo = buyInfo;
		this.context = context;
		this.listener = onPayProcessListener;
	}

	@Override
	public void innerLoginSuccess(String str, String str2) {
		Logger.d("NdCommplatform", "uniPay -> login -> operationSuccess");
		// Stores the session from a login that happened during payment; the pay state is left
		// untouched.
		this.platform.setSessionExpires(str, str2);
	}

	@Override
	public void operationEnd() {
		Logger.d("NdCommplatform", "uniPay -> operationEnd");

		if (!this.done) {
			this.platform.insertAndSendRecord("-1", this.buyInfo.getSerial());

			this.platform.getTempActivity(this.context).runOnUiThread(new Commplatform$26$3(this));

			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPay", "cancel", 0L);
			// The amount is the price cast to long, then times the count. A fractional price is
			// cut before multiplying, so 4.99 with count 2 gives 8, while the success branch casts
			// after multiplying (9.98 gives 9).
			DataReportUtils.submitPayEvent("buy", "UniPay", "cancel",
					(((long) this.buyInfo.getProductPrice()) * this.buyInfo.getCount()),
					this.buyInfo.getProductId(), this.buyInfo.getProductName(), "IAP", null, null,
					this.buyInfo.getProductPrice(), this.buyInfo.getCount(), this.buyInfo.getSerial(), "self");

			long endtime = System.currentTimeMillis();
			RecordDataUtil.reportData(Commplatform.appContext,
					null,
					"/tpf/i/pay.action",
					String.valueOf(endtime - this.startTime),
					"-1");
		}
	}

	@Override
	public void operationSuccess(String str, String str2, int resultCode) {
		this.done = true;
		Logger.d("NdCommplatform", "uniPay -> operationSuccess resultCode = " + resultCode);

		long endtime = System.currentTimeMillis();
		RecordDataUtil.reportData(Commplatform.appContext,
				null,
				"/tpf/i/pay.action",
				String.valueOf(endtime - this.startTime),
				"0");

		// Both per-serial entries are removed for every result code, before the branch.
		this.platform.deletePayMap(this.buyInfo.getSerial());
		this.platform.deletePayContextMap(this.buyInfo.getSerial());

		// Only 0 is treated as paid.
		if (resultCode == 0) {

			this.platform.insertAndSendRecord("0", this.buyInfo.getSerial());

			this.platform.getTempActivity(this.context).runOnUiThread(new Commplatform$26$1(this));

			String code = this.platform.getCurrencyCode();
			double price = this.buyInfo.getProductPrice();
			double amount = this.buyInfo.getCount() * price;
			SafeLog.printSafeLog("NdCommplatform", "uniPay | thirdSDK Reporting, amount="
					+ amount + ", currency=" + code, FilterMode.STRING);

			// The currency code is appended directly to the double amount; for example, 9.98 and
			// "USD" give "9.98USD".
			ProxyKochava.event(this.platform.gameDexClassLoader, "IAP", amount + code);
			// The IAP event id for ProxyAdjust is read from SDKConfig on each paid result.
			String eventId = SDKConfig.getInstance().getAdjustIapEventId();
			ProxyAdjust.trackEvent(this.platform.adjustClassLoader, eventId, amount, code);

			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPay", "success", 0L);
			DataReportUtils.submitPayEvent("buy", "UniPay", "success",
					((long) amount),
					this.buyInfo.getProductId(), this.buyInfo.getProductName(), "IAP", null, null,
					this.buyInfo.getProductPrice(), this.buyInfo.getCount(), this.buyInfo.getSerial(), "self");

		} else {
			// Codes 1, 901 and 902 map to "001", "901" and "902", and -1 maps to "999". Any other
			// code is appended to "999", so 5 gives "9995" and -3 gives "999-3".
			if (resultCode == 1) {
				this.platform.insertAndSendRecord("001", this.buyInfo.getSerial());
			} else if (resultCode == 901) {
				this.platform.insertAndSendRecord("901", this.buyInfo.getSerial());
			} else if (resultCode == 902) {
				this.platform.insertAndSendRecord("902", this.buyInfo.getSerial());
			} else if (resultCode == -1) {
				this.platform.insertAndSendRecord("999", this.buyInfo.getSerial());
			} else {
				this.platform.insertAndSendRecord("999" + String.valueOf(resultCode), this.buyInfo.getSerial());
			}

			// Every nonzero code, mapped or not, ends as -18003 for the listener.
			this.platform.getTempActivity(this.context).runOnUiThread(new Commplatform$26$2(this));

			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPay", "fail", 0L);
			DataReportUtils.submitPayEvent("buy", "UniPay", "fail",
					(((long) this.buyInfo.getProductPrice()) * this.buyInfo.getCount()),
					this.buyInfo.getProductId(), this.buyInfo.getProductName(), "IAP", null, null,
					this.buyInfo.getProductPrice(), this.buyInfo.getCount(), this.buyInfo.getSerial(), "self");
		}
	}

	@Override
	public void operationUnLock() {
		// Clears the shared lock without touching done or the listener.
		Commplatform.operationLocked = false;
		Logger.d("NdCommplatform", "UniPay | operationUnLock");
	}
}
