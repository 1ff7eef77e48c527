package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;

/**
 * Screen that lays itself out by orientation. mOrientation holds the orientation of the layout in
 * use; it is taken in onCreate, not in setProxy, since subclasses replace setProxy.
 */
public class BasicActivity extends BaseActivity {
    protected int mOrientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, so subclasses that call super first can rely on mOrientation
        // when building their layout.
        this.mOrientation = that.getResources().getConfiguration().orientation;
    }
}
