package com.sdk.commplatform.dynamic.android.ui;

import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;

/**
 * Outcome of the auto-login screen.
 */
public interface AutoLoginAndSwitchAccountCallBack {
    /** The auto-login request failed with the given code. */
    void autoLoginFail(int resultCode);

    /** The auto-login request succeeded. */
    void autoLoginSuccess(AutoLoginResultModel model);

    /** The guest chose to turn the guest account into a real account. */
    void guestToAccount();

    /** The user chose to sign in with another account. */
    void switchAccount();

    /** The screen has closed; the operation lock may be released. */
    void unLocked();
}
