// Stand-in for the outside sign-in library com.facebook, for compiling and testing without it:
// only the members the SDK calls. It is not packaged with the SDK.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Signs in through the login screen's activity result. The result comes back through
 * CallbackManager.onActivityResult with LOGIN_REQUEST_CODE: RESULT_OK with the extras
 * EXTRA_TOKEN and EXTRA_USER_ID is a sign-in, RESULT_CANCELED a cancel, anything else an error.
 */
public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String EXTRA_TOKEN = "com.facebook.login.token";
    public static final String EXTRA_USER_ID = "com.facebook.login.user_id";

    private static final LoginManager instance = new LoginManager();

    /**
     * Permissions asked by the last login; null while none is pending.
     */
    private Collection<String> pendingPermissions;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManager.ResultHandler() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return finishLogin(resultCode, data, callback);
                    }
                });
    }

    /**
     * Unlike Facebook's, this opens no login screen. It only records the permissions; a test
     * delivers the result through CallbackManager.onActivityResult.
     */
    public synchronized void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        pendingPermissions = new ArrayList<String>(permissions);
    }

    private synchronized boolean finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (pendingPermissions == null) {
            return false;
        }
        pendingPermissions = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra(EXTRA_TOKEN) != null && data.getStringExtra(EXTRA_USER_ID) != null) {
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onError(new FacebookException("Login failed, result code " + resultCode));
        }
        return true;
    }
}
