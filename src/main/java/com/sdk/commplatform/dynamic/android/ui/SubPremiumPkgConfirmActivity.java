package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubPremiumPkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Asks the user to confirm a premium package subscription that the server held back: type 2 plain
 * confirmation, type 1 with the SMS access code of the server's reply. OK sends the subscription
 * again; the callback hears success, failure, or cancel when the screen is left without OK.
 */
public class SubPremiumPkgConfirmActivity extends BasicActivity {
    private static final String TAG = "SubPremiumPkgConfirmActivity";
    /** 1: confirm with the SMS access code; 2: plain confirmation. Set before the start. */
    public static int ConfirmType;
    /**
     * These static inputs are shared by all instances. Set them before starting, because onCreate
     * reads them at once.
     */
    static SubPremiumPkgResult subPremiumPkgResult;
    static SubPremiumPkgModel subPremiumPkgModel;
    static SubPremiumPkgConfirmCallback callback;
    /** Set once the subscription was sent again, so closing is not a cancel. */
    boolean confirmed = false;

    public static void setSubPremiumPkgResult(SubPremiumPkgResult result) {
        subPremiumPkgResult = result;
    }

    public static void setSubPremiumPkgModel(SubPremiumPkgModel model) {
        subPremiumPkgModel = model;
    }

    public static void setCallback(SubPremiumPkgConfirmCallback confirmCallback) {
        callback = confirmCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate ConfirmType = " + ConfirmType);
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_confirm, (ViewGroup) null);
        super.setContentView(contentView);
        String message;
        if (ConfirmType == 1) {
            // Type 1 needs subPremiumPkgResult with its SMS data. Any other value takes the plain
            // path and needs subPremiumPkgModel.
            message = dynamicContext.getString(R.string.sdk_sub_confirm_sms_tip, subPremiumPkgResult.sms.accessCode);
        } else {
            message = dynamicContext.getString(R.string.sdk_sub_confirm_tip, subPremiumPkgModel.productID);
        }
        ((TextView) findViewById(R.id.sdk_confirm_message)).setText(message);
        findViewById(R.id.sdk_confirm_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before finish, so onDestroy does not also report a cancel.
                confirmed = true;
                subscribe();
                // The screen closes at once, and the request's outcome arrives later through the
                // callback.
                that.finish();
            }
        });
        findViewById(R.id.sdk_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                that.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel, back or any close without OK reports cancel. After OK, only the request's
        // success or failure is reported.
        if (!confirmed && callback != null) {
            Logger.d(TAG, "cancel");
            callback.cancel();
        }
    }

    /**
     * Sends the held subscription again; the reply reaches the callback that was set when the
     * screen opened.
     */
    final void subscribe() {
        // Captured now, because the static callback may be replaced before the reply arrives.
        final SubPremiumPkgConfirmCallback confirmCallback = callback;
        CommPlatformImpl.getInstance().subPremiumPkgRequest(subPremiumPkgModel, new SubPremiumPkgCallback() {
            public void subPremiumPkgSuccess(SubPremiumPkgResult result) {
                Logger.d(TAG, "subPremiumPkgSuccess");
                confirmCallback.success();
            }

            public void subPremiumPkgFailure(int resultCode, SubPremiumPkgResult result) {
                Logger.d(TAG, "subPremiumPkgFailure resultCode = " + resultCode);
                confirmCallback.failure();
            }

            // All error paths here, a canceled request included, report failure.
            public boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc) {
                confirmCallback.failure();
                return true;
            }

            public void onHttpError(Object request, int httpCode) {
                confirmCallback.failure();
            }

            public void onConnectError(Object request, int errorCode) {
                confirmCallback.failure();
            }

            public void onRequestTimeout(Object request) {
                confirmCallback.failure();
            }

            public void onCanceled(Object request) {
                confirmCallback.failure();
            }
        });
    }
}
