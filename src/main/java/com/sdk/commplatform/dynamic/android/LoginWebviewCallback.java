/*
 * Carries the results of the guest-to-account web page back to the login started by the
 * AutoLoginSwitchAdapter it holds. Both success callbacks store the session and expiry on that
 * adapter's owner and end the login with 0, and operationSuccess ignores loginType. operationEnd
 * may end the login with -12, and operationUnLock only clears operationLocked.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class LoginWebviewCallback implements OperationCallback {
    final AutoLoginSwitchAdapter outer;

    LoginWebviewCallback(AutoLoginSwitchAdapter autoLoginSwitchAdapter) {
        this.outer = autoLoginSwitchAdapter;
    }

    @Override
    public void innerLoginSuccess(String session, String expires) {
        Logger.d("NdCommplatform", "innerlogin operationSuccess expires = " + expires);
        this.outer.owner.setSessionExpires(session, expires);
        this.outer.loginListener.finishLoginProcess(0);
    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "login operationEnd mLoginStatus = " + SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext));
        // When the stored status is not account login, for example still a guest, the listener
        // receives -12 here, even if a success callback has already sent 0.
        if (!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString())) {
            this.outer.loginListener.finishLoginProcess(-12);
        }
    }

    @Override
    public void operationSuccess(String session, String expires, int loginType) {
        Logger.d("NdCommplatform", "login operationSuccess expires = " + expires);
        this.outer.owner.setSessionExpires(session, expires);
        this.outer.loginListener.finishLoginProcess(0);
    }

    @Override
    public void operationUnLock() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }
}
