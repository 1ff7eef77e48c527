package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.WindowManager;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Full-screen web page (VIP subscription) that reports to its own listener: the page's result code
 * with its result data, or -12 when the page is closed first.
 */
public class WebviewFullActivity extends WebviewActivity {
    private static final String TAG = "WebviewFullActivity";
    static CallbackListener listener;
    /** Set once the listener has been told, so closing does not report again. */
    boolean reported = false;

    public static void setNdCommCallback(CallbackListener callbackListener) {
        listener = callbackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flag is set before super.onCreate inflates and sets the content view.
        that.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    void reportSuccess(String first, String second, int code) {
        Logger.d(TAG, "reportSuccess code = " + code);
        // Only the first value goes to the listener; the second is dropped. The finish that
        // follows calls reportEnd, which the reported flag then silences.
        report(code, first);
        that.finish();
    }

    @Override
    void reportInnerLogin(String session, String expires) {
    }

    @Override
    void reportEnd() {
        // This replaces operationEnd and operationUnLock: the listener gets -12 only when no
        // result came first.
        report(-12, null);
    }

    private void report(int code, Object data) {
        // Set before the call, so the listener hears from this page at most once.
        if (!reported && listener != null) {
            reported = true;
            listener.callback(code, data);
        }
    }
}
