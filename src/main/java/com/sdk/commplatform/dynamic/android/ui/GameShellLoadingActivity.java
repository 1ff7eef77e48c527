/*
 * Loading screen that initializes the SDK and tells a static IGameShellToSdkCallBack whether
 * initialization and auth-sub succeeded. When offline, it decides from the stored auth-sub expiry
 * time alone. When online, it calls Commplatform.init and decides from the msg value the callback
 * returns. In both branches a registered callback hears exactly one outcome, and the host is
 * finished afterwards.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.AppInfo;

public class GameShellLoadingActivity extends BaseActivity {
    /**
     * Any message shows the network-error toast; the init callback sends message 0 when it fails.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Logger.d("GameShellLoadingActivity", "mHandler showErrorToast");
            PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.text_init_network_error));
        }
    };
    /**
     * Static and set through setNdCommCallback before the screen opens; every outcome checks it
     * for null first.
     */
    static IGameShellToSdkCallBack callback;
    private static final String TAG = "GameShellLoadingActivity";

    public static void setNdCommCallback(IGameShellToSdkCallBack nDCallback) {
        callback = nDCallback;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("GameShellLoadingActivity", "onCreate");
        int layoutId = 1862467594;
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(layoutId, (ViewGroup) null);
        super.setContentView(contentView);
        // When offline, success needs a stored expiry that is non-null and non-empty, with the
        // device clock strictly before it. With an expiry of 1000 ms, a current time of 999
        // succeeds and 1000 fails.
        if (!PlatformTools.isInternetConnected(this.that)) {
            String expireTime = SDKSharePreference.getAuthSubExpireTime(this.that);
            long expireTimeMillis = TimeTools.UTCTime2Millis(expireTime);
            long serverTimeMillis = System.currentTimeMillis();
            Logger.d("GameShellLoadingActivity", "authSub expireTime=" + expireTime + " expireTimeMillis=" + expireTimeMillis + " serverTimeMillis = " + serverTimeMillis);
            if (expireTime != null && !expireTime.equals("") && serverTimeMillis < expireTimeMillis) {
                Logger.d("GameShellLoadingActivity", "authSub not expire");
                if (callback != null) {
                    callback.initAndAuthSubSuccess();
                }
            } else {
                PlatformTools.showToast(this.that, 1);
                Logger.d("GameShellLoadingActivity", "authSub expire or null");
                if (callback != null) {
                    callback.initOrAuthSubFailed();
                }
            }

            // The offline path finishes at once and never attempts init.
            this.that.finish();
        } else {
            PlatformTools.showToast(this.that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.text_inity_ing));
            AppInfo appInfo = new AppInfo();
            appInfo.ctx = this.that;
            Logger.d("GameShellLoadingActivity", "mContext = " + this.that);
            // init reports back through a callback; its handling is posted to the UI thread
            // because it shows toasts.
            Commplatform.getInstance().init((Activity) appInfo.ctx, appInfo, new CallbackListener<Integer>() {
                public void callback(final int resultCode, final Integer msg) {
                    Logger.d("GameShellLoadingActivity", "authSub callback resultCode = " + resultCode);
                    Logger.d("GameShellLoadingActivity", "that=" + that);
                    that.runOnUiThread(new Runnable() {
                        public void run() {
                            // Success is judged from msg, not resultCode: msg 0 succeeds, while
                            // null or any other value fails.
                            if (msg == null || msg != 0) {
                                handler.sendEmptyMessage(0);
                                if (GameShellLoadingActivity.callback != null) {
                                    GameShellLoadingActivity.callback.initOrAuthSubFailed();
                                }
                            } else {
                                PlatformTools.showToast(that, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.text_init_success));
                                if (GameShellLoadingActivity.callback != null) {
                                    GameShellLoadingActivity.callback.initAndAuthSubSuccess();
                                }
                            }

                            // Finishes the host whichever way init went.
                            that.finish();
                        }
                    });
                }
            });
            Logger.d("GameShellLoadingActivity", "onCreate end");
        }
    }

    /**
     * This and the following lifecycle overrides only log and defer to the base class.
     */
    protected void onStart() {
        super.onStart();
        Logger.d("GameShellLoadingActivity", "onStart");
    }

    protected void onStop() {
        super.onStop();
        Logger.d("GameShellLoadingActivity", "onStop");
    }

    protected void onPause() {
        super.onPause();
        Logger.d("GameShellLoadingActivity", "onPause");
    }

    protected void onResume() {
        super.onResume();
        Logger.d("GameShellLoadingActivity", "onResume");
    }

    protected void onRestart() {
        super.onRestart();
        Logger.d("GameShellLoadingActivity", "onRestart");
    }

    // Logs only; does not call super.finish()
    public void finish() {
        Logger.d("GameShellLoadingActivity", "finish");
    }

    public void onDestroy() {
        super.onDestroy();
        Logger.d("GameShellLoadingActivity", "onDestroy");
    }
}
