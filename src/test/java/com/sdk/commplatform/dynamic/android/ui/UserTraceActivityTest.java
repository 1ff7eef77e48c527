/*
 * Robolectric tests of the user trace screen. Each test opens the activity hosted in a
 * ProxyActivity, finds views by fixed numeric ids, and drives them with clicks, a long press or a
 * back key. The checks read Robolectric's shadows for the started and stopped service, the
 * clipboard, the latest toast and whether the activity is finishing. Opens within one test share
 * state only through what the screen stores, so a later instance's visibility shows what an
 * earlier click saved.
 */
package com.sdk.commplatform.dynamic.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screen's views have no R names; the code finds them by their numeric ids. */
@RunWith(RobolectricTestRunner.class)
public class UserTraceActivityTest {
    /**
     * Each id is only passed to findViewById. If the layout stops using one, the lookup returns
     * null and the test fails with a NullPointerException rather than an assertion.
     */
    private static final int BACK = 1862795294;
    private static final int START = 1862795297;
    private static final int PANEL = 1862795298;
    private static final int DEVICE_ID = 1862795299;
    private static final int STOP = 1862795300;
    private static final int CANCEL = 1862795301;

    /** Started directly, by class name in the application's package. */
    private final ComponentName traceService = new ComponentName(
            RuntimeEnvironment.getApplication(), "com.sdk.commplatform.dynamic.android.service.UserTraceService");

    /**
     * Each call gives a new instance, so a test can compare the screen before and after a click
     * made on another instance.
     */
    private static ProxyActivity open() {
        return Screens.open(UserTraceActivity.class, null).get();
    }

    /**
     * Start runs the trace service and stores the trace flag, so the screen opens on the trace
     * panel next time; Stop stops the service and clears the flag.
     */
    @Test
    public void startAndStopTracing() {
        ProxyActivity first = open();
        assertEquals(View.VISIBLE, first.findViewById(START).getVisibility());
        assertEquals(View.GONE, first.findViewById(PANEL).getVisibility());
        first.findViewById(START).performClick();
        assertEquals(View.VISIBLE, first.findViewById(PANEL).getVisibility());
        // The shadow only records the intent. getNextStartedService removes it from the queue, so
        // each start is matched once.
        assertEquals(traceService, shadowOf(first).getNextStartedService().getComponent());

        ProxyActivity tracing = open();
        assertEquals(View.VISIBLE, tracing.findViewById(PANEL).getVisibility());
        assertEquals(View.GONE, tracing.findViewById(START).getVisibility());
        // Cancel only hides the panel; tracing goes on.
        tracing.findViewById(CANCEL).performClick();
        // A new instance still opens on the panel, which shows that the Cancel click left the
        // stored flag alone.
        assertEquals(View.VISIBLE, open().findViewById(PANEL).getVisibility());
        // The listener still runs although Cancel hid the panel, since performClick does not check
        // visibility.
        tracing.findViewById(STOP).performClick();
        assertEquals(traceService, shadowOf(tracing).getNextStoppedService().getComponent());

        ProxyActivity stopped = open();
        assertEquals(View.VISIBLE, stopped.findViewById(START).getVisibility());
        assertEquals(View.GONE, stopped.findViewById(PANEL).getVisibility());
    }

    /** A long press on the device id copies it and says so. */
    @Test
    public void deviceIdIsShownAndCopied() {
        // The device id is a static value, so it is saved and put back in finally. The field is
        // still expected to read dev-42 afterwards, which holds only if the screen copies the
        // value while opening.
        String initDeviceId = HttpHeadConfig.getX_hw_dev_identifier();
        HttpHeadConfig.setX_hw_dev_identifier("dev-42");
        ProxyActivity activity;
        try {
            activity = open();
        } finally {
            HttpHeadConfig.setX_hw_dev_identifier(initDeviceId);
        }
        EditText deviceId = activity.findViewById(DEVICE_ID);
        assertEquals("dev-42", deviceId.getText().toString());
        deviceId.performLongClick();
        // Runs the work queued on the main looper, so the clipboard write and the toast are done
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dev-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(1862664238), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backIconAndBackKeyClose() {
        ProxyActivity icon = open();
        icon.findViewById(BACK).performClick();
        assertTrue(icon.isFinishing());

        ProxyActivity key = open();
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(key.isFinishing());
    }
}
