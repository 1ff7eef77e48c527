/*
 * Starts ConnectRcvService through ProxyService, which picks the hosted class from the extra.class
 * extra, and checks the shared SDK state the start leaves behind. Each test first writes a channel
 * settings file at SDKChannelConfig.EXTERNAL_CHANNEL_PATH. Its finally block deletes that file and
 * reloads the shipped settings so later tests see the defaults. The first test checks the context
 * and app id the start installs; the second checks that a report queued between two starts reaches
 * StatSDK.
 */
package com.sdk.commplatform.dynamic.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.huawei.edata.api.impl.StatSDK;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConnectRcvServiceTest {
    /**
     * Each start through ProxyService gives the SDK the application context and loads the channel
     * settings (here the override file on external storage).
     */
    @Test
    public void givesTheSdkItsContextAndChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeding the SDK context with an activity lets the later assertSame show that the start
        // replaced it with the application context.
        Commplatform.setmContext(Robolectric.buildActivity(Activity.class).get());
        File channel = new File(SDKChannelConfig.EXTERNAL_CHANNEL_PATH);
        // The file's folder may not yet exist on the test's external storage.
        channel.getParentFile().mkdirs();
        // Key=value lines; AppId=100077 is what getAppId must return once the start has loaded the
        // file.
        Files.write(channel.toPath(), "channel=10001\nAppId=100077\nappType=2\n".getBytes(StandardCharsets.UTF_8));
        try {
            Intent intent = new Intent(app, ProxyService.class).putExtra("extra.class", ConnectRcvService.class.getName());
            ServiceController<ProxyService> service = Robolectric.buildService(ProxyService.class, intent).create();
            // onStartCommand is called directly to read its return value; START_NOT_STICKY asks
            // the system not to recreate the service after it is killed.
            assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(intent, 0, 1));

            assertSame(app, Commplatform.getmContext());
            assertEquals("100077", SDKChannelConfig.getInstance().getAppId());
            // Unlike a start with nothing to do, this one leaves the service running.
            assertFalse(shadowOf(service.get()).isStoppedBySelf());
            service.destroy();
        } finally {
            // Back to the shipped channel settings.
            channel.delete();
            SDKChannelConfig.getInstance().loadSystemConfig(app);
        }
    }

    /**
     * With an app key stored and a channel naming an EData key, a start in a process that has only
     * the application context opens EData, and the next start hands it the pending reports.
     */
    @Test
    public void withOnlyTheApplicationContextSendsThePendingReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores the app key that a start needs before it opens EData.
        SDKSharePreference.setAppKey(app, "sampleGameAppKey0001");
        File channel = new File(SDKChannelConfig.EXTERNAL_CHANNEL_PATH);
        channel.getParentFile().mkdirs();
        // This time there is no AppId line; eDataAppKey names the key the sent report must carry.
        Files.write(channel.toPath(), "channel=10001\nappType=2\neDataAppKey=edata0001\n".getBytes(StandardCharsets.UTF_8));
        try {
            Intent intent = new Intent(app, ProxyService.class).putExtra("extra.class", ConnectRcvService.class.getName());
            ServiceController<ProxyService> service = Robolectric.buildService(ProxyService.class, intent).create();
            // The first start opens EData. The event submitted next stays pending until the second
            // start hands it on.
            service.get().onStartCommand(intent, 0, 1);
            DataReportUtils.submitEvent("connect", "pending", null, 1);
            service.get().onStartCommand(intent, 0, 2);

            List<Map<String, String>> sent = StatSDK.getSent();
            // The newest report holds the event's second argument under C6 and the channel's EData
            // key under appKey.
            assertEquals("pending", sent.get(sent.size() - 1).get("C6"));
            assertEquals("edata0001", sent.get(sent.size() - 1).get("appKey"));
            service.destroy();
        } finally {
            channel.delete();
            // The key and the open flag are cleared by hand along with the reload, so a later test
            // starts with EData closed and no key.
            SDKChannelConfig.getInstance().eDataAppKey = null;
            SDKChannelConfig.getInstance().loadSystemConfig(app);
            DataReportUtils.isEDataOpen = false;
        }
    }
}
