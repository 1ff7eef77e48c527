package com.sdk.commplatform.dynamic.android.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Asks the user to install the store app that login needs, and opens its store page. When the
 * user comes back the screen closes; on closing it reports success only when the store app was
 * installed or updated after its store page was opened here, otherwise failure.
 */
public class DownloadAppActivity extends BasicActivity {
    private static final String TAG = "DownloadAppActivity";
    /**
     * Static, so it is shared by every instance and must be set before the screen starts.
     */
    static DownloadAppCallback callback;
    /** When the store page was opened (0: not opened), so coming back closes this screen. */
    long downloadStartedAt = 0;
    String storePackageName;

    public static void setNdCommCallback(DownloadAppCallback downloadAppCallback) {
        callback = downloadAppCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.storePackageName = SDKChannelConfig.getInstance().getStorePackageName();
        Logger.d(TAG, "onCreate storePackageName = " + storePackageName);
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_confirm, (ViewGroup) null);
        super.setContentView(contentView);
        ((TextView) findViewById(R.id.sdk_confirm_message)).setText(R.string.sdk_download_app_tip);
        TextView downloadButton = findViewById(R.id.sdk_confirm_ok);
        downloadButton.setText(R.string.sdk_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stamped before the store opens, so onDestroy can compare the app's
                // lastUpdateTime against this moment.
                downloadStartedAt = System.currentTimeMillis();
                that.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + storePackageName)));
            }
        });
        findViewById(R.id.sdk_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                that.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after create sees 0 and stays. Coming back from the store page sees the
        // stamp and closes.
        if (downloadStartedAt > 0) {
            that.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean installed = false;
        try {
            // Success needs two things: the store page opened here, and the app installed or
            // updated at or after that moment. An older install counts as failure.
            installed = downloadStartedAt > 0 && that.getPackageManager()
                    .getPackageInfo(storePackageName, 0).lastUpdateTime >= downloadStartedAt;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "onDestroy store app not installed");
        }
        Logger.d(TAG, "onDestroy installed = " + installed);
        // Reported on every close, including Cancel and back, so each screen yields one outcome.
        if (callback != null) {
            if (installed) {
                callback.downloadAndInstallAppSuccess();
            } else {
                callback.downloadOrInstallAppFail();
            }
        }
    }
}
