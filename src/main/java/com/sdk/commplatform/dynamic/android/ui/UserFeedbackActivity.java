/*
 * Reads the text from the edit box and, unless it is empty, sends it with the stored login account
 * and number, then thanks the user and closes at once. Failures arrive later through the request
 * handlers, and each of them shows the same failure toast.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Feedback page: sends the text with the stored account and number. The feedback request has no
 * success reply, so the page thanks the user when it is sent and shows a toast if it fails.
 */
public class UserFeedbackActivity extends BasicActivity {
    private static final String TAG = "UserFeedbackActivity";
    /**
     * Looked up once in onCreate; send reads its text on each tap.
     */
    private EditText feedbackEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_feedback, (ViewGroup) null);
        super.setContentView(contentView);
        this.feedbackEdit = findViewById(R.id.sdk_feedback_edit);
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                that.finish();
            }
        });
        findViewById(R.id.sdk_feedback_send).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                send();
            }
        });
    }

    final void send() {
        String text = feedbackEdit.getText().toString();
        // Empty text shows a toast and keeps the page open, so the user can type and tap Send
        // again; nothing is sent.
        if (StringUtil.isEmpty(text)) {
            PlatformTools.showToast(that, dynamicContext.getString(R.string.sdk_feedback_empty));
            return;
        }
        // Read once and held in a final local so the anonymous error handlers below can use it.
        final String failed = dynamicContext.getString(R.string.sdk_feedback_failed);
        CommPlatformImpl.getInstance().userFeedback(text, SDKSharePreference.getLoginAccount(that),
                SDKSharePreference.getPhoneNumber(that), new IRequestCallBack() {
            public boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc) {
                Logger.d(TAG, "feedback onCommonInterfaceError resultCode = " + resultCode);
                // A server error, an HTTP error, a connect error and a timeout all show this same
                // toast, so the user cannot tell them apart.
                PlatformTools.showToast(that, failed);
                return true;
            }

            public void onHttpError(Object request, int httpCode) {
                PlatformTools.showToast(that, failed);
            }

            public void onConnectError(Object request, int errorCode) {
                PlatformTools.showToast(that, failed);
            }

            public void onRequestTimeout(Object request) {
                PlatformTools.showToast(that, failed);
            }
        });
        // The thanks toast is shown as soon as the request is sent, not on a reply, so a failure
        // toast can still follow it.
        PlatformTools.showToast(that, dynamicContext.getString(R.string.sdk_feedback_sent));
        that.finish();
    }
}
