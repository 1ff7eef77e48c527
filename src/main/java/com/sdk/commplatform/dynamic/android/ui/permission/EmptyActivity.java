package com.sdk.commplatform.dynamic.android.ui.permission;

import android.os.Bundle;

import com.sdk.commplatform.dynamic.android.GesdkCallback;
import com.sdk.commplatform.dynamic.android.ui.BaseActivity;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Screen without content that asks for the init permissions, if any are missing, before init goes
 * on. It closes when none are needed or when the answer comes, and on closing hands its host
 * activity to the callback, whatever the answer was.
 */
public class EmptyActivity extends BaseActivity implements PermissionCheckResult {
    private static final String TAG = "EmptyActivity";
    static GesdkCallback callback;

    public static void setCallback(GesdkCallback gesdkCallback) {
        callback = gesdkCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // False means nothing is requested and no answer will come, so the screen closes at once.
        if (!PermissionChecker.checkPersmission(that, PermissionChecker.PERMISSION_REQ_CODE_INIT)) {
            Logger.d(TAG, "no permission request needed");
            that.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This screen is passed as the PermissionCheckResult that receives the outcome.
        PermissionChecker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionCheckedResult(int requestCode, int result) {
        Logger.d(TAG, "onPermissionCheckedResult requestCode = " + requestCode + ", result = " + result);
        // The screen closes whatever the result was; the callback in onDestroy runs either way.
        that.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        // Reporting from onDestroy covers every way the screen closes: no request needed, an
        // answer, or the user leaving.
        if (callback != null) {
            callback.callback(that);
        }
    }
}
