/*
 * Waits for the simple init that innerPay needs before paying. On success it hands every captured
 * argument, unchanged, to Commplatform.sendInnerPay. On failure it releases
 * Commplatform.operationLocked itself and posts Commplatform$28$1 to the UI thread, which reports
 * the failure and finishes the pay with -18003.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;

class Commplatform$28 implements InitSimpleCallBack {
    final Commplatform commplatform;
    final BuyInfo buyInfo;
    final Context context;
    final MiscCallbackListener.OnPayProcessListener listener;
    final int payMode;
    final OperationCallback operationCallback;

    Commplatform$28(
            Commplatform commplatform,
            BuyInfo buyInfo,
            Context context,
            MiscCallbackListener.OnPayProcessListener listener,
            int payMode,
            OperationCallback operationCallback
    ) {
        this.commplatform = commplatform;
        this.buyInfo = buyInfo;
        this.context = context;
        this.listener = listener;
        this.payMode = payMode;
        this.operationCallback = operationCallback;
    }

    @Override
    public void InitSimpleFailed() {
        Logger.d("NdCommplatform", "innerPay | InitSimpleFailed");
        // Cleared here because the pay stops before sendInnerPay and its operationCallback are
        // ever reached.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "innerPay | operationUnLock");
        this.commplatform.getTempActivity(context).runOnUiThread(new Commplatform$28$1(this));
    }

    @Override
    public void InitSimpleSuccess() {
        commplatform.sendInnerPay(buyInfo, context, listener, payMode, operationCallback);
    }
}
