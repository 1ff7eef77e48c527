package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.config.SDKTokenConfig;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * "Signing in as ..." screen. After a short pause, in which the user may switch account or, as a
 * guest, turn the guest into an account, it sends the auto-login request with the stored account
 * and reports its result. Exactly one of these is reported, and unLocked follows when the screen
 * closes.
 */
public class AutoLoginActivity extends BasicActivity {
    private static final String TAG = "AutoLoginActivity";
    /** Time the user has to choose another account before the request is sent, in ms. */
    private static final long AUTO_LOGIN_DELAY = 2000L;
    /**
     * Static, so a later setCallback replaces it for every screen. If null, outcomes are dropped,
     * but the screen still closes.
     */
    static AutoLoginAndSwitchAccountCallBack callback;
    /** Set once a result or a choice has been reported; later ones are dropped. */
    boolean reported = false;
    /** Runs the delayed auto-login request; its pending task is removed when the screen closes. */
    private final Handler handler = new Handler();

    public static void setCallback(AutoLoginAndSwitchAccountCallBack autoLoginCallBack) {
        callback = autoLoginCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        // Inflated through dynamicContext so the SDK's own layout resolves.
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_auto_login, (ViewGroup) null);
        super.setContentView(contentView);

        TextView accountText = findViewById(R.id.sdk_auto_login_account);
        // Strings come from dynamicContext; preferences are read through that.
        accountText.setText(dynamicContext.getString(R.string.sdk_auto_login_account, SDKSharePreference.getAutoLoginAccount(that)));
        findViewById(R.id.sdk_auto_login_switch).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The choice counts only if nothing was reported yet; the screen closes either
                // way.
                if (markReported() && callback != null) {
                    callback.switchAccount();
                }
                that.finish();
            }
        });
        Button guestButton = findViewById(R.id.sdk_auto_login_guest);
        // Only a type 2 account sees the guest-to-account button.
        if (SDKSharePreference.getLoginAccountType(that) == 2) {
            guestButton.setVisibility(View.VISIBLE);
        }
        guestButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (markReported() && callback != null) {
                    callback.guestToAccount();
                }
                that.finish();
            }
        });

        // Skipped if a button was pressed during the pause.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!reported) {
                    sendAutoLogin();
                }
            }
        }, AUTO_LOGIN_DELAY);
    }

    final void sendAutoLogin() {
        Logger.d(TAG, "sendAutoLogin");
        // Each outcome is posted to the UI thread before it touches reported, so no lock is
        // needed.
        CommPlatformImpl.getInstance().autoLogin(buildModel(), new AutoLoginCallback() {
            public void autoLoginSuccess(final AutoLoginResultModel model) {
                Logger.d(TAG, "autoLoginSuccess");
                that.runOnUiThread(new Runnable() {
                    public void run() {
                        if (markReported() && callback != null) {
                            callback.autoLoginSuccess(model);
                        }
                        that.finish();
                    }
                });
            }

            public void autoLoginFail(int resultCode) {
                reportFail(resultCode);
            }

            public boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc) {
                reportFail(resultCode);
                return true;
            }

            public void onHttpError(Object request, int httpCode) {
                // HTTP status and connect error codes are reported as the result code.
                reportFail(httpCode);
            }

            public void onConnectError(Object request, int errorCode) {
                reportFail(errorCode);
            }

            public void onRequestTimeout(Object request) {
                // Fixed codes, because these callbacks carry none.
                reportFail(-23002);
            }

            public void onCanceled(Object request) {
                reportFail(-12);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        // Drops the pending request, so a screen closed within the pause never sends it.
        handler.removeCallbacksAndMessages(null);
        // unLocked is sent on every close, whether or not an outcome was reported.
        if (callback != null) {
            callback.unLocked();
        }
    }

    /**
     * True only on the first call, so exactly one outcome reaches the callback.
     */
    final boolean markReported() {
        if (reported) {
            return false;
        }
        reported = true;
        return true;
    }

    /**
     * Posted to the UI thread like the success path.
     */
    final void reportFail(final int resultCode) {
        Logger.d(TAG, "autoLoginFail resultCode = " + resultCode);
        that.runOnUiThread(new Runnable() {
            public void run() {
                if (markReported() && callback != null) {
                    callback.autoLoginFail(resultCode);
                }
                that.finish();
            }
        });
    }

    /**
     * The stored account of the last login, as the auto-login request of Commplatform builds it.
     */
    private AutoLoginModel buildModel() {
        AutoLoginModel model = new AutoLoginModel();
        model.account = SDKSharePreference.getAutoLoginAccount(that);
        model.password = SDKSharePreference.getAutoLoginPassword(that);
        model.appid = SDKSharePreference.getInitAppID(that);
        model.versionCode = PlatformTools.getPackageVersionName(that);
        model.authToken = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(that));
        // The stored session when there is one, else the shell's shared token.
        String session = SDKSharePreference.getSessionID(that);
        model.token = session.equals("") ? SDKTokenConfig.getToken() : session;
        int accountType = SDKSharePreference.getLoginAccountType(that);
        // Types 1 and 2 are sent as they are, and types 3 and 4 as login type "1" with account
        // type 2. Any other type leaves both fields unset.
        if (accountType == 1 || accountType == 2) {
            model.loginType = String.valueOf(accountType);
            model.loginAccountType = accountType;
        } else if (accountType == 3) {
            // Facebook login: its own token, as an account of type 2.
            model.token = SDKSharePreference.getFaceBookAutoLoginToken(that);
            model.loginType = "1";
            model.loginAccountType = 2;
        } else if (accountType == 4) {
            model.loginType = "1";
            model.loginAccountType = 2;
        }
        return model;
    }
}
