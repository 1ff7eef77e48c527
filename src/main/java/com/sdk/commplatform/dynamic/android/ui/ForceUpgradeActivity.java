/*
 * Upgrade prompt that can send the user to the app's store page or be dismissed. The close button,
 * the cancel button and the first back press all call notifyCancel, which informs the static
 * ForceUpgradeCallback, and then finish the host. The upgrade button only opens the store page, so
 * this prompt stays open behind it.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class ForceUpgradeActivity extends BasicActivity {
    static String TAG = "ForceUpgradeActivity";
    private ImageView closeButton;
    private Button upgradeButton;
    private Button cancelButton;
    /**
     * Static and shared by all instances; it is set through setForceUpgradeCallback before the
     * screen opens and may be null.
     */
    private static ForceUpgradeCallback forceUpgradeCallback;

    private void initViews() {
        this.closeButton = (ImageView) findViewById(R.id.close_button);
        this.upgradeButton = (Button) findViewById(R.id.upgrade_btn);
        this.cancelButton = (Button) findViewById(R.id.upgrade_cancel_btn);
    }

    private void setListeners() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ForceUpgradeActivity.this.notifyCancel();
                ForceUpgradeActivity.this.that.finish();
            }
        });
        this.upgradeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + Commplatform.getInstance().getInitInfo().appId);
                Intent upgradeIntent = new Intent("android.intent.action.VIEW", uri);
                ForceUpgradeActivity.this.that.startActivity(upgradeIntent);
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ForceUpgradeActivity.this.notifyCancel();
                ForceUpgradeActivity.this.that.finish();
            }
        });
    }

    /**
     * Does nothing when no callback has been registered.
     */
    final void notifyCancel() {
        if (forceUpgradeCallback != null) {
            forceUpgradeCallback.onCancel();
        }

    }

    public static void setForceUpgradeCallback(ForceUpgradeCallback callback) {
        forceUpgradeCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_force_upgrade, (ViewGroup) null);
        super.setContentView(contentView);
        this.initViews();
        this.setListeners();
        DataReportUtils.submitScreen("update");
    }

    public void finish() {
        super.finish();
    }

    /**
     * Back counts as a cancel: the first down press notifies the callback and finishes. Other keys
     * go to the base class, and a NullPointerException returns false.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean bRet;
        try {
            int iKeyCode = keyEvent.getKeyCode();
            int iAction = keyEvent.getAction();
            if (iKeyCode == KeyEvent.KEYCODE_BACK && iAction == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
                this.notifyCancel();
                this.that.finish();
                bRet = true;
            } else {
                bRet = super.dispatchKeyEvent(keyEvent);
            }
        } catch (NullPointerException npe) {
            bRet = false;
        }

        return bRet;
    }

    public void setDynamicContext(Context dynamicContext) {
        Logger.d(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
    }

    /**
     * Points mProxyActivity and that at the host, so finish and startActivity act on it.
     */
    public void setProxy(Activity proxyActivity, String dexPath) {
        Logger.d(TAG, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
        this.mProxyActivity = proxyActivity;
        this.that = this.mProxyActivity;
        this.mDexPath = dexPath;
    }
}
