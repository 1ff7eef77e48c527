package com.sdk.commplatform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.ui.BaseActivity;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Host of the SDK's screens. The screen is named by the intent extra "extra.class"; it gets this
 * activity, the SDK's dex path and the context of the SDK's resources, then onCreate with the
 * launch extras under "extra.bundle", and from then on every lifecycle, key, result and
 * configuration call of this activity.
 */
public class ProxyActivity extends Activity {
    private static final String TAG = "ProxyActivity";
    /**
     * ExampleGameRun reads the literal "extra.class", so renaming it means changing both places.
     */
    public static final String EXTRA_CLASS = "extra.class";
    public static final String EXTRA_BUNDLE = "extra.bundle";

    private BaseActivity plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra(EXTRA_CLASS);
        Logger.d(TAG, "onCreate class = " + className);
        // Any failure ends the screen at once, including a missing name, an unknown class or one
        // that is not a BaseActivity. plugin then stays null and every later call below skips it.
        try {
            // The SDK is built into this package, so its classes come from this class loader.
            plugin = (BaseActivity) Class.forName(className).newInstance();
        } catch (Exception e) {
            Logger.e(TAG, "cannot create " + className, e);
            // Returns right after finish, so nothing below touches the null plugin.
            finish();
            return;
        }
        plugin.setProxy(this, Commplatform.getInstance().getDexPath());
        // The SDK's resources are this package's own, so the proxy itself resolves them.
        plugin.setDynamicContext(this);
        Bundle bundle = new Bundle();
        // All launch extras, "extra.class" among them, are nested under EXTRA_BUNDLE rather than
        // passed flat.
        bundle.putBundle(EXTRA_BUNDLE, getIntent().getExtras());
        // Called only after setProxy and setDynamicContext, so the screen has both in its
        // onCreate.
        plugin.onCreate(bundle);
    }

    @Override
    protected void onStart() {
        // In each callback the activity's own step runs first, then the screen's.
        super.onStart();
        if (plugin != null) {
            plugin.callOnStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (plugin != null) {
            plugin.callOnRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (plugin != null) {
            plugin.callOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (plugin != null) {
            plugin.callOnPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (plugin != null) {
            plugin.callOnStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (plugin != null) {
            plugin.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (plugin != null) {
            plugin.callOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (plugin != null) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (plugin != null) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The screen's answer wins; when it does not take the key, this activity handles it as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The screen sees the key first. Returning true stops the activity's own handling.
        if (plugin != null && plugin.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (plugin != null && plugin.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
