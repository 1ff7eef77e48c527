package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * Base of the SDK's screens. A screen is a plain object hosted by the shell's ProxyActivity: the
 * proxy calls setProxy and setDynamicContext before onCreate, then forwards its lifecycle. Every
 * Activity call of a screen goes to the proxy held in that, and its resources come from
 * dynamicContext. While hosted (mProxyActivity set) the Activity methods of this object itself
 * stay unused, since it is never attached by the system.
 */
public class BaseActivity extends Activity {
    /** The Activity that shows this screen: the proxy when hosted. */
    protected Activity that = this;
    protected Activity mProxyActivity;
    protected String mDexPath;
    /** Context that resolves the SDK's own resources. */
    protected Context dynamicContext;

    /**
     * Call before onCreate; otherwise isHosted is false and Activity's own setup runs on an object
     * the system never attached.
     */
    public void setProxy(Activity proxyActivity, String dexPath) {
        this.mProxyActivity = proxyActivity;
        this.that = proxyActivity;
        this.mDexPath = dexPath;
    }

    public void setDynamicContext(Context dynamicContext) {
        this.dynamicContext = dynamicContext;
    }

    /**
     * Subclasses replace setProxy without calling super, so the hosted test reads mProxyActivity,
     * which every setProxy sets.
     */
    final boolean isHosted() {
        return this.mProxyActivity != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super calls run only when this object is a real, system-started Activity.
        if (!isHosted()) {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        if (!isHosted()) {
            super.onStart();
        }
    }

    @Override
    protected void onRestart() {
        if (!isHosted()) {
            super.onRestart();
        }
    }

    @Override
    protected void onResume() {
        if (!isHosted()) {
            super.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (!isHosted()) {
            super.onPause();
        }
    }

    @Override
    protected void onStop() {
        if (!isHosted()) {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (!isHosted()) {
            super.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!isHosted()) {
            super.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns false while hosted, so the proxy handles the key itself.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While hosted, false means this object did not consume the key.
        return !isHosted() && super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return !isHosted() && super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // While hosted, the views live in the proxy's window.
        return isHosted() ? that.<T>findViewById(id) : super.<T>findViewById(id);
    }

    @Override
    public void setContentView(View view) {
        if (isHosted()) {
            that.setContentView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void finish() {
        if (isHosted()) {
            // Finishing the proxy ends this screen with it.
            that.finish();
        } else {
            super.finish();
        }
    }

    // The proxy lives in another package and cannot reach the protected lifecycle methods that
    // the screens override, so it calls these.

    public void callOnStart() {
        onStart();
    }

    public void callOnRestart() {
        onRestart();
    }

    public void callOnResume() {
        onResume();
    }

    public void callOnPause() {
        onPause();
    }

    public void callOnStop() {
        onStop();
    }

    public void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity's own onActivityResult does nothing, so this matters only for screens that
        // override it.
        onActivityResult(requestCode, resultCode, data);
    }
}
