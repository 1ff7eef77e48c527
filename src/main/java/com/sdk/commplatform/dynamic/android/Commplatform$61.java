/*
 * Operation callback for one UniPayExt payment. It turns the outcome reported by the pay flow into
 * a record sent through insertAndSendRecord, a timing report, analytics events and a listener
 * call. Each of these paths posts its listener call to the UI thread of
 * platform.getTempActivity(context). operationSuccess sets operationDone, so a later operationEnd
 * treats the payment as cancelled only when no outcome arrived first. operationUnLock clears the
 * static Commplatform.operationLocked flag shared with the platform, and innerLoginSuccess passes
 * a session and its expiry to setSessionExpires.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyAdjust;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyKochava;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.Payment;

class Commplatform$61 implements OperationCallback {
    final Commplatform platform;
    /**
     * Wall-clock millis at which the payment began; both timing reports send now minus this value.
     */
    final long startTime;
    final Payment payment;
    final Context context;
    final CallbackListener listener;
    /**
     * Set only by operationSuccess and read by operationEnd to tell a cancel apart from a finished
     * payment.
     */
    boolean operationDone = false;

    Commplatform$61(Commplatform commplatform, long beginTime, Payment pay, Context ctx, CallbackListener callbackListener) {
        platform = commplatform;
        startTime = beginTime;
        payment = pay;
        context = ctx;
        listener = callbackListener;
    }

    public void innerLoginSuccess(String session, String expires) {
        Logger.d("NdCommplatform", "uniPayExt -> login -> operationSuccess");
        platform.setSessionExpires(session, expires);
    }

    public void operationEnd() {
        Logger.d("NdCommplatform", "uniPayExt -> operationEnd");
        // An end with no prior outcome counts as a cancel: it is recorded as "-1" and reaches the
        // listener as -18004.
        if (!this.operationDone) {//unpay cancel
            platform.insertAndSendRecord("-1", payment.getTradeNo());
            platform.getTempActivity(context).runOnUiThread(new Commplatform$61$5(this));
            long now = System.currentTimeMillis();
            // For example, a start 4200 ms ago reports "4200" with status "-1".
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/directPay.action", String.valueOf(now - startTime), "-1");

            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "cancel", 0L);
            DataReportUtils.submitPayEvent("buy", "UniPayExt", "cancel",
                    (long) payment.getAmount(), payment.getProductId(), payment.getSubject(), "IAP", null, null,
                    payment.getAmount(), 1, payment.getTradeNo(), "self");
        }
    }

    public void operationSuccess(String resultJson, String message, int resultCode) {
        // Set first, so an operationEnd that follows this call does not also report a cancel.
        this.operationDone = true;
        Logger.d("NdCommplatform", "uniPayExt -> operationSuccess resultCode = " + resultCode);
        long now = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/directPay.action", String.valueOf(now - startTime), "0");
        // The trade number's entries are dropped from both maps before the code is examined, so
        // this happens for success and failure alike.
        platform.deletePayExtMap(payment.getTradeNo());
        platform.deletePayContextMap(payment.getTradeNo());
        PayResult payResult = platform.parsePayResultJson(resultJson);
        if (resultCode == 0) {
            platform.insertAndSendRecord("0", payment.getTradeNo());
            platform.getTempActivity(context).runOnUiThread(new Commplatform$61$1(this, payResult));
            SafeLog.printSafeLog("NdCommplatform", "uniPayExt | thirdSDK Reporting, amount=" + payment.getAmount() + ", currency=" + payment.getCurrency(), FilterMode.STRING);
            // The first tracker receives amount and currency as one concatenated string; the
            // second receives them separately along with the configured IAP event id.
            ProxyKochava.event(platform.gameDexClassLoader, "IAP", payment.getAmount() + payment.getCurrency());
            ProxyAdjust.trackEvent(platform.adjustClassLoader, SDKConfig.getInstance().getAdjustIapEventId(), payment.getAmount(), payment.getCurrency());
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "success", 0L);
            DataReportUtils.submitPayEvent("buy", "UniPayExt", "success",
                    (long) payment.getAmount(), payment.getProductId(), payment.getSubject(), "IAP", null, null,
                    payment.getAmount(), 1, payment.getTradeNo(), "self");
        } else {

            // Two result codes get their own listener codes: 20502 maps to 1001 and 20832 to 1004.
            // Every other non-zero code falls through to -18003.
            if (resultCode == 20502) {
                platform.insertAndSendRecord("20502", payment.getTradeNo());
                platform.getTempActivity(context).runOnUiThread(new Commplatform$61$2(this, payResult));
            } else if (resultCode == 20832) {
                platform.insertAndSendRecord("20832", payment.getTradeNo());
                platform.getTempActivity(context).runOnUiThread(new Commplatform$61$3(this, payResult));
            } else {

                // The record code is derived from resultCode. 1 gives "001", 901 and 902 keep
                // their value, and -1 gives "999". Any other code is appended to "999", so 905
                // gives "999905".
                if (resultCode == 1) {
                    platform.insertAndSendRecord("001", payment.getTradeNo());
                } else if (resultCode == 901) {
                    platform.insertAndSendRecord("901", payment.getTradeNo());
                } else if (resultCode == 902) {
                    platform.insertAndSendRecord("902", payment.getTradeNo());
                } else if (resultCode == -1) {
                    platform.insertAndSendRecord("999".toString(), payment.getTradeNo());
                } else {
                    platform.insertAndSendRecord("999".toString() + String.valueOf(resultCode), payment.getTradeNo());
                }

                platform.getTempActivity(context).runOnUiThread(new Commplatform$61$4(this, payResult));
            }
            // Every non-zero code, including the two special ones, submits the same fail events.
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "fail", 0L);
            DataReportUtils.submitPayEvent("buy", "UniPayExt", "fail",
                    (long) payment.getAmount(), payment.getProductId(), payment.getSubject(), "IAP", null, null,
                    payment.getAmount(), 1, payment.getTradeNo(), "self");
        }
    }

    public void operationUnLock() {
        // Clears the static lock flag shared with the platform; this callback never sets it.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "uniPayExt -> operationUnLock");
    }
}
