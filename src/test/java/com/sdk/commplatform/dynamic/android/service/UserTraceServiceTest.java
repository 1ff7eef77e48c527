package com.sdk.commplatform.dynamic.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class UserTraceServiceTest {
    /**
     * Started by class name, as the user-trace screen starts it, the service follows the signal
     * strength while tracing; stopped, it flushes the recorded operations and ends the trace: the
     * flag the screen set is cleared, so no operation is recorded any more.
     */
    @Test
    public void tracesUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so the service can register its phone-state listener.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Turns tracing on the way the user-trace screen does, and records one operation, so
        // stopping has something to flush.
        SDKSharePreference.setIsTrace(app, true);
        HttpHeadConfig.setX_hw_trace("1");
        RecordDataUtil.reportData(app, null, "/tpf/i/init.action", null, null);

        // Targets the component by its name string, not by the class literal, as the screen does.
        Intent intent = new Intent().setClassName(app, "com.sdk.commplatform.dynamic.android.service.UserTraceService");
        ServiceController<UserTraceService> service = Robolectric.buildService(UserTraceService.class, intent)
                .create().startCommand(0, 1);
        // The listener registered with TelephonyManager is the service's own. This is how it
        // follows signal strength.
        assertTrue(shadowOf(app.getSystemService(TelephonyManager.class)).getListener() instanceof UserTraceService$MyPhoneStateListener);

        service.destroy();
        // Destroying the service flushes the recorded operations, which leaves the table empty.
        assertNull(RecordDataTable2Adapter.queryRecordData2(app));
        assertFalse(SDKSharePreference.getIsTrace(app));
        assertEquals("0", HttpHeadConfig.getX_hw_trace());
        // With the trace flag cleared, a further report records nothing.
        RecordDataUtil.reportData(app, null, "/tpf/i/login.action", null, null);
        assertNull(RecordDataTable2Adapter.queryRecordData2(app));
    }
}
