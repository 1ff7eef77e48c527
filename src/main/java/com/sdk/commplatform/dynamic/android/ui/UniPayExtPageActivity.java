package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Confirm-pay page. It stamps when it opened and when the user answered, for the confirm-pay
 * time report, and gives its starter RESULT_OK for Pay or RESULT_CANCELED otherwise.
 */
public class UniPayExtPageActivity extends BasicActivity {
    /** Time the page opened, in ms. */
    public static long comfirmPayBeginTime;
    /** Time the user answered, in ms. */
    public static long finishOperTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stamped before the layout is built, so the measured time covers the whole time the page
        // is shown.
        comfirmPayBeginTime = System.currentTimeMillis();
        View contentView = LayoutInflater.from(this.dynamicContext).inflate(R.layout.sdk_activity_confirm, (ViewGroup) null);
        super.setContentView(contentView);
        ((TextView) findViewById(R.id.sdk_confirm_message)).setText(R.string.sdk_confirm_pay_tip);
        TextView payButton = findViewById(R.id.sdk_confirm_ok);
        payButton.setText(R.string.sdk_confirm_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only Pay sets a result, so every other close leaves RESULT_CANCELED.
                that.setResult(Activity.RESULT_OK);
                that.finish();
            }
        });
        findViewById(R.id.sdk_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                that.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stamped on every close, Pay or not. The difference from comfirmPayBeginTime is the time
        // spent; for example, 1000 to 4500 gives 3500 ms. Both fields are static, so the next page
        // overwrites them.
        finishOperTime = System.currentTimeMillis();
    }
}
