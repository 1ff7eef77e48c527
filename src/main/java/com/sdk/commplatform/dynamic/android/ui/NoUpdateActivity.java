/*
 * Shows the shared confirm layout with the no-update message and a single button that closes the
 * screen; nothing is reported back.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Tells the user that the version check found nothing newer.
 */
public class NoUpdateActivity extends BasicActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_confirm, (ViewGroup) null);
        super.setContentView(contentView);
        ((TextView) findViewById(R.id.sdk_confirm_message)).setText(R.string.sdk_no_update_tip);
        // The confirm layout has two buttons; hiding Cancel leaves OK as the only button that
        // closes the screen.
        findViewById(R.id.sdk_confirm_cancel).setVisibility(View.GONE);
        findViewById(R.id.sdk_confirm_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                that.finish();
            }
        });
    }
}
