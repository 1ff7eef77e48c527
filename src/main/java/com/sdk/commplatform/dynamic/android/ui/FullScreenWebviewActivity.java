package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * WebviewActivity without the status bar. It reports through WebviewActivity's callback.
 */
public class FullScreenWebviewActivity extends WebviewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Flags are set before super.onCreate so the window is fullscreen before any content is
        // set.
        that.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
