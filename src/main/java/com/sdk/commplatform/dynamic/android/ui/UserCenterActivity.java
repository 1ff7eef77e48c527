/*
 * Shows the stored login account and offers buttons to close, edit the profile and log out. The
 * profile editor is started through ProxyActivity with the editor's class name in extra.class.
 * Logout calls the platform Logout with 0, tells the session-invalid listener if one is set, and
 * then closes this page.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Account page: shows the account, opens the profile editor and logs out. Logging out here ends
 * the game's session, which the session-invalid listener hears.
 */
public class UserCenterActivity extends BasicActivity {
    private static final String TAG = "UserCenterActivity";
    /**
     * Static, set by the caller before the start, and kept for later pages until it is replaced.
     */
    static MiscCallbackListener.OnSessionInvalidListener sessionInvalidListener;

    public static void setOnSessionInvalidListener(MiscCallbackListener.OnSessionInvalidListener listener) {
        sessionInvalidListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_user_center, (ViewGroup) null);
        super.setContentView(contentView);
        ((TextView) findViewById(R.id.sdk_user_center_account)).setText(
                dynamicContext.getString(R.string.sdk_user_center_account, SDKSharePreference.getLoginAccount(that)));
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                that.finish();
            }
        });
        findViewById(R.id.sdk_user_center_profile).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // The editor is named by a string, not by its class, so renaming or moving
                // EditProfileActivity means updating this string too.
                intent.setClass(that, ProxyActivity.class);
                intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.EditProfileActivity");
                that.startActivity(intent);
            }
        });
        findViewById(R.id.sdk_user_center_logout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger.d(TAG, "logout");
                // The listener is told after Logout and only by this button; closing the page any
                // other way leaves the session as it was.
                Commplatform.getInstance().Logout(0, that);
                if (sessionInvalidListener != null) {
                    sessionInvalidListener.onSessionInvalid();
                }
                that.finish();
            }
        });
    }
}
