package com.sdk.commplatform.dynamic.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.Commplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the pay-result check service the way the SDK does, through ProxyService with the target
 * class named in the "extra.class" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPayResultServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Started through ProxyService with no order queued, the service stops itself at once. */
    @Test
    public void nothingQueuedStopsAtOnce() {
        Intent intent = new Intent(app, ProxyService.class).putExtra("extra.class", CheckPayResultService.class.getName());
        // startCommand runs onCreate and then onStartCommand; the self-stop must already have
        // happened by the time onStartCommand returns.
        ServiceController<ProxyService> service = Robolectric.buildService(ProxyService.class, intent).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    /**
     * A final check result reaches the order's pay listener through finishPayProcess, on the UI
     * thread of the activity that paid. Called directly: a check round never ends with a final
     * code today, as the getOrder reply parser turns every server error into checkPayFail (-1).
     */
    @Test
    public void finalResultReachesThePayListener() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Maps the order id to the activity that paid. The listener is reached on that activity's
        // UI thread, so without this entry there is no thread to deliver to.
        Commplatform.getInstance().putPayContextMap("order-1", game);
        final List<Integer> codes = new ArrayList<Integer>();
        MiscCallbackListener.OnPayProcessListener listener = new MiscCallbackListener.OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // Asserted inside the callback, so a call made off the main thread fails the test
                // at the moment it happens.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                codes.add(code);
            }
        };

        new CheckPayResultService().notifyPayProcess(listener, -18003, "order-1");
        // The result is delivered through the main looper rather than inline. Idling runs it
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[-18003]", codes.toString());
    }
}
