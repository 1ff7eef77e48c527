/*
 * These tests start UserTraceService from a class-name intent under Robolectric, with the trace
 * flag set so that RecordDataUtil.reportData writes rows through RecordDataTable2Adapter. The
 * first test follows the service's lifecycle: starting registers a phone-state listener, and
 * destroying it empties the table, clears the flag and resets the trace header. The second test
 * points the upload first at a local socket that hangs up and then at a portal process. This shows
 * that records survive a failed upload and are deleted after a successful one. Both tests grant
 * READ_PHONE_STATE before starting the service.
 */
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
import com.sdk.commplatform.dynamic.java.http.ServerUrl;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import portalstub.PortalProcess;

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
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SDKSharePreference.setIsTrace(app, true);
        // The trace header is set to "1" so the test can see destroy reset it to "0".
        HttpHeadConfig.setX_hw_trace("1");
        // One recorded operation gives the flush something to send and delete.
        RecordDataUtil.reportData(app, null, "/tpf/i/init.action", null, null);

        Intent intent = new Intent().setClassName(app, "com.sdk.commplatform.dynamic.android.service.UserTraceService");
        ServiceController<UserTraceService> service = Robolectric.buildService(UserTraceService.class, intent)
                .create().startCommand(0, 1);
        // The listener registered with TelephonyManager is the service's own inner listener class.
        assertTrue(shadowOf(app.getSystemService(TelephonyManager.class)).getListener() instanceof UserTraceService$MyPhoneStateListener);

        // Destroying the service flushes the records, so the table query answers null afterwards.
        service.destroy();
        assertNull(RecordDataTable2Adapter.queryRecordData2(app));
        assertFalse(SDKSharePreference.getIsTrace(app));
        assertEquals("0", HttpHeadConfig.getX_hw_trace());
        // Once the trace has ended, reportData writes no row.
        RecordDataUtil.reportData(app, null, "/tpf/i/login.action", null, null);
        assertNull(RecordDataTable2Adapter.queryRecordData2(app));
    }

    /**
     * A round whose upload fails keeps what it read, and the record written while it was on the
     * way; the next round, which the server takes, sends them and deletes them.
     */
    @Test
    public void aFailedUploadKeepsItsRecordsForTheNextRound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SDKSharePreference.setIsTrace(app, true);
        // Rows left by other tests would change the count of 2 checked below.
        RecordDataTable2Adapter.delete(app); // the database is process-wide
        RecordDataUtil.reportData(app, null, "/tpf/i/init.action", null, null);
        // A server that hangs up on the upload.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(20000);
        // The upload goes to the address and https port set here.
        ServerUrl.setPortalONEAddr("127.0.0.1");
        ServerUrl.setPortalONEHttpsPort(String.valueOf(server.getLocalPort()));
        Intent intent = new Intent().setClassName(app, "com.sdk.commplatform.dynamic.android.service.UserTraceService");
        ServiceController<UserTraceService> service = Robolectric.buildService(UserTraceService.class, intent)
                .create().startCommand(0, 1);
        try {
            // The upload's connection is accepted and held open while the login record is written.
            // Closing the connection and the server then makes that upload fail.
            try (Socket upload = server.accept()) {
                RecordDataUtil.reportData(app, null, "/tpf/i/login.action", null, null);
            } finally {
                server.close();
            }
            // Both the init record the failed round read and the login record written during it
            // remain.
            assertEquals(2, RecordDataTable2Adapter.queryRecordData2(app).size());

            // A new portal on free ports receives the next round.
            ServerUrl.setPortalONEHttpsPort(String.valueOf(PortalProcess.start(0, 0).httpsPort));
            // This call starts another upload round directly instead of waiting for the service.
            service.get().sendRecordData();
            // The upload runs asynchronously, so the table is polled every 50 ms for up to 20
            // seconds until it is empty.
            long deadline = System.currentTimeMillis() + 20000;
            while (RecordDataTable2Adapter.queryRecordData2(app) != null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            assertNull(RecordDataTable2Adapter.queryRecordData2(app));
        } finally {
            service.destroy();
            // The address and port are restored in finally so later tests do not send uploads to
            // these servers.
            ServerUrl.setPortalONEAddr("");
            ServerUrl.setPortalONEHttpsPort("");
        }
    }
}
