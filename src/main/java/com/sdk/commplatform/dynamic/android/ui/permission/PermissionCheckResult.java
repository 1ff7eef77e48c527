package com.sdk.commplatform.dynamic.android.ui.permission;

/**
 * Receives the outcome of a runtime permission request made through PermissionChecker.
 */
public interface PermissionCheckResult {
    /**
     * @param requestCode the code the request was made with
     * @param result 0 when every permission was granted, -1 otherwise
     */
    void onPermissionCheckedResult(int requestCode, int result);
}
