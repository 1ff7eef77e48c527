/*
 * Robolectric tests check how the loading screen decides whether the game shell may start, and how
 * it reports that through the static IGameShellToSdkCallBack recorded in calls. Offline, the
 * decision rests on the expiry time stored in SDKSharePreference. Online, initOnline writes
 * rewritten copies of the raw config and channel settings to the external paths so the SDK's init
 * talks to a local PortalServer. It then completes the permission screen by hand and polls the
 * main looper until the shell is answered. The finally block deletes those files and reloads the
 * shipped settings for later tests.
 */
package com.sdk.commplatform.dynamic.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import portalstub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class GameShellLoadingActivityTest {
    /**
     * Holds "success" or "failed" per shell callback, in order; online tests poll it until it is
     * no longer empty.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        GameShellLoadingActivity.setNdCommCallback(new IGameShellToSdkCallBack() {
            @Override
            public void initAndAuthSubSuccess() {
                calls.add("success");
            }

            @Override
            public void initOrAuthSubFailed() {
                calls.add("failed");
            }
        });
    }

    @After
    public void tearDown() {
        GameShellLoadingActivity.setNdCommCallback(null);
    }

    /**
     * Offline the shell may start only while the stored subscription has not expired by the
     * device clock; otherwise it is told of the failure and of the missing network.
     */
    @Test
    public void offlineDecidesByTheStoredExpiry() {
        // With no active network info, the device reads as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        // The expiry is one hour after now, in the UTC yyyyMMddHHmmss form made by utc().
        SDKSharePreference.setAuthSubExpireTime(RuntimeEnvironment.getApplication(), utc(System.currentTimeMillis() + 3600000L));
        ProxyActivity valid = Screens.open(GameShellLoadingActivity.class, null).get();
        assertEquals(1, ((ViewGroup) valid.findViewById(android.R.id.content)).getChildCount());
        assertTrue(valid.isFinishing());
        assertEquals("[success]", calls.toString());

        SDKSharePreference.setAuthSubExpireTime(RuntimeEnvironment.getApplication(), utc(System.currentTimeMillis() - 3600000L));
        ProxyActivity expired = Screens.open(GameShellLoadingActivity.class, null).get();
        // In the expired case the looper is idled so that posted work runs before checking: the
        // failure callback and the no-network toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(expired.isFinishing());
        // Both opens write into the same list, so the expired case appends "failed" after the
        // earlier "success".
        assertEquals("[success, failed]", calls.toString());
        assertEquals("No network connection. Please check your network.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Online the screen runs the SDK's init against the (stand-in) platform server and tells the
     * shell it may start. A game shell has no AppInfo, so the game's ids come from the channel
     * settings (appType 2).
     */
    @Test
    public void onlineInitsTheSdk() throws Exception {
        ProxyActivity activity = initOnline("2");
        assertEquals("[success]", calls.toString());
        assertEquals("Initialised", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** With appType 1 (ids from an AppInfo the shell lacks) the server refuses init. */
    @Test
    public void refusedInitFailsTheShell() throws Exception {
        ProxyActivity activity = initOnline("1");
        assertEquals("[failed]", calls.toString());
        assertEquals("Initialisation failed: network error", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Opens the screen with the settings pointing at the stand-in server and waits for the shell's answer. */
    private ProxyActivity initOnline(String appType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The truststore comes from the JVM's system properties; the actual ports are read back
        // later from httpPort() and httpsPort().
        PortalServer server = PortalServer.start(0, 0, System.getProperty("javax.net.ssl.trustStore"),
                System.getProperty("javax.net.ssl.trustStorePassword"));
        try {
            // Only the portal address and port lines of the raw "config" resource are replaced,
            // with the loopback address and the server's ports. The rest of the shipped file is
            // kept.
            settings(SDKConfig.EXTERNAL_CONFIG_PATH, raw(app, "config")
                    .replaceAll("PortalONEAddr=.*", "PortalONEAddr=" + InetAddress.getLoopbackAddress().getHostAddress())
                    .replaceAll("PortalONEPort=.*", "PortalONEPort=" + server.httpPort())
                    .replaceAll("PortalONEHttpsPort=.*", "PortalONEHttpsPort=" + server.httpsPort()));
            // appType decides where init takes the game's ids from: "2" means the channel
            // settings, "1" an AppInfo the shell lacks.
            settings(SDKChannelConfig.EXTERNAL_CHANNEL_PATH, raw(app, "channel").replaceAll("appType=.*", "appType=" + appType));
            // Installed as a device installs it: signed, with the init permissions granted.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {new Signature(new byte[] {1, 2, 3})};
            // The phone-state and storage permissions are granted up front.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            ProxyActivity activity = Screens.open(GameShellLoadingActivity.class, null).get();
            shadowOf(Looper.getMainLooper()).idle();
            // The looper has to be idled before the "Initialising…" toast appears.
            assertEquals("Initialising…", ShadowToast.getTextOfLatestToast());
            // Init first runs its permission screen in a ProxyActivity of its own, and goes on when it closes.
            Intent permissions = shadowOf(activity).getNextStartedActivity();
            // The next started intent must be a ProxyActivity hosting the permission
            // EmptyActivity.
            assertEquals("com.sdk.commplatform.dynamic.android.ui.permission.EmptyActivity", permissions.getStringExtra("extra.class"));
            // Robolectric does not run started activities by itself. This one is built from the
            // captured intent and taken through destroy, so init sees its screen close and goes
            // on.
            Robolectric.buildActivity(ProxyActivity.class, permissions).setup().pause().stop().destroy();

            // The init reply comes from another thread. Each round sleeps 10 ms and idles the main
            // looper so that the callback posted there can run, giving up after 10 s.
            long deadline = System.currentTimeMillis() + 10000;
            while (calls.isEmpty()) {
                assertTrue("timed out", System.currentTimeMillis() < deadline);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return activity;
        } finally {
            // This runs even when an assertion fails, so the server stops and the next test does
            // not find the rewritten files or the loaded settings.
            server.stop();
            // Back to the shipped settings.
            new File(SDKConfig.EXTERNAL_CONFIG_PATH).delete();
            new File(SDKChannelConfig.EXTERNAL_CHANNEL_PATH).delete();
            SDKConfig.getInstance().loadSystemConfig(app);
            SDKChannelConfig.getInstance().loadSystemConfig(app);
        }
    }

    /**
     * Looks the raw resource up by name at run time and reads it whole as UTF-8.
     */
    private static String raw(Application app, String name) throws Exception {
        try (InputStream in = app.getResources().openRawResource(app.getResources().getIdentifier(name, "raw", app.getPackageName()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Creates missing parent folders, then writes the whole text, overwriting any earlier file.
     */
    private static void settings(String path, String text) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Formats in UTC whatever the device zone is; for example 0 ms gives "19700101000000".
     */
    private static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
