/*
 * Shows the confirm layout with unsubscribe wording and reports one result code when the dialog is
 * destroyed. OK sets result to 0 before it sends the request and finishes; Keep and back leave it
 * at -12. Because the callback runs in onDestroy, it reports what the user chose, not whether the
 * server accepted the unsubscribe.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Asks whether to cancel the VIP subscription. OK sends the unsubscribe request for the stored
 * number and VIP type and reports 0; leaving the dialog otherwise reports -12. The request has no
 * success reply, so its failures are only logged.
 */
public class UnSubVipDialogActivity extends BasicActivity {
    private static final String TAG = "UnSubVipDialogActivity";
    /**
     * Static and set before the start; it is never cleared here, so it also hears later dialogs
     * until it is replaced.
     */
    static MiscCallbackListener.OnUnsubVipCallBack unsubVipCallback;
    /** -12 until OK is pressed. */
    int result = -12;

    public static void setUnsubVipCallback(MiscCallbackListener.OnUnsubVipCallBack callBack) {
        unsubVipCallback = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_confirm, (ViewGroup) null);
        super.setContentView(contentView);
        ((TextView) findViewById(R.id.sdk_confirm_message)).setText(R.string.sdk_unsub_vip_tip);
        TextView okButton = findViewById(R.id.sdk_confirm_ok);
        okButton.setText(R.string.sdk_unsub_vip_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before the request is sent, so onDestroy reports 0 even if the request later
                // fails.
                result = 0;
                // The number and VIP type come from stored preferences; the type is sent as its
                // decimal string.
                CommPlatformImpl.getInstance().unSubVip(SDKSharePreference.getPhoneNumber(that),
                        String.valueOf(SDKSharePreference.getVipType(that)), new IRequestCallBack() {
                    public boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc) {
                        Logger.d(TAG, "unSubVip onCommonInterfaceError resultCode = " + resultCode);
                        // The error only reaches the log; the code given to the game stays 0.
                        return true;
                    }

                    public void onConnectError(Object request, int errorCode) {
                        Logger.d(TAG, "unSubVip onConnectError");
                    }
                });
                // Finishes without waiting for the reply, so the request's handlers may run after
                // the screen is gone.
                that.finish();
            }
        });
        TextView cancelButton = findViewById(R.id.sdk_confirm_cancel);
        cancelButton.setText(R.string.sdk_unsub_vip_keep);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                that.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy result = " + result);
        // Called only here, so each dialog reports once, whichever way it was closed.
        if (unsubVipCallback != null) {
            unsubVipCallback.unsubVipCallBack(result);
        }
    }
}
