/*
 * Robolectric tests check how the force-upgrade prompt ends. It is opened through Screens.open
 * with no extras, and its static cancel callback counts into cancels. tearDown clears the callback
 * so that no later test keeps a reference to this instance.
 */
package com.sdk.commplatform.dynamic.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForceUpgradeActivityTest {
    /**
     * JUnit makes a new instance for each test, so the count starts at 0 and grows across the
     * several opens within one test.
     */
    private int cancels;

    private ProxyActivity open() {
        ForceUpgradeActivity.setForceUpgradeCallback(new ForceUpgradeCallback() {
            @Override
            public void onCancel() {
                cancels++;
            }
        });
        return Screens.open(ForceUpgradeActivity.class, null).get();
    }

    @After
    public void tearDown() {
        ForceUpgradeActivity.setForceUpgradeCallback(null);
    }

    /** Close, Cancel and the first Back key-down each report one cancel and end the screen. */
    @Test
    public void everyWayOutReportsCancelAndFinishes() {
        ProxyActivity close = open();
        close.findViewById(R.id.close_button).performClick();
        assertEquals(1, cancels);
        assertTrue(close.isFinishing());

        ProxyActivity cancel = open();
        cancel.findViewById(R.id.upgrade_cancel_btn).performClick();
        assertEquals(2, cancels);
        assertTrue(cancel.isFinishing());

        ProxyActivity back = open();
        // A key-up on Back alone neither cancels nor finishes; only the key-down that follows
        // does.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(2, cancels);
        assertFalse(back.isFinishing());
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(3, cancels);
        assertTrue(back.isFinishing());
    }

    /** Upgrade opens this app's store entry and leaves the prompt open, with no cancel. */
    @Test
    public void upgradeOpensStorePage() {
        ProxyActivity activity = open();
        activity.findViewById(R.id.upgrade_btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the running app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals(0, cancels);
        assertFalse(activity.isFinishing());
    }
}
