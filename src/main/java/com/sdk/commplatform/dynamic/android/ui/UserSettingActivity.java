/*
 * Builds a settings screen from a layout inflated through dynamicContext and wires its three
 * buttons: the close button finishes that, and the trace and feedback buttons each start another
 * screen. Those screens are not started directly; open starts ProxyActivity and passes the target
 * screen's class name in the "extra.class" extra.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.commplatform.ProxyActivity;

/**
 * Settings page: opens the user-trace and feedback screens.
 */
public class UserSettingActivity extends BasicActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with dynamicContext rather than this, so its resources are looked
        // up through that context; the null parent means no root layout params are applied.
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_user_setting, (ViewGroup) null);
        super.setContentView(contentView);
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                that.finish();
            }
        });
        findViewById(R.id.sdk_setting_trace).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                open("com.sdk.commplatform.dynamic.android.ui.UserTraceActivity");
            }
        });
        findViewById(R.id.sdk_setting_feedback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                open("com.sdk.commplatform.dynamic.android.ui.UserFeedbackActivity");
            }
        });
    }

    /**
     * Both callers pass a full class name as screen, and that string travels to ProxyActivity in
     * "extra.class", the same extra name used elsewhere for ProxyService.
     */
    final void open(String screen) {
        Intent intent = new Intent();
        intent.setClass(that, ProxyActivity.class);
        intent.putExtra("extra.class", screen);
        that.startActivity(intent);
    }
}
