package com.sdk.commplatform.dynamic.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the SDK's pages, created from layouts.
 */
public class FastWebView extends WebView {

    /**
     * Layout inflation calls this two-argument constructor, so it must stay.
     */
    public FastWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
