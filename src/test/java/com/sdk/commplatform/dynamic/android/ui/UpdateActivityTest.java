/*
 * Robolectric tests cover the update screen, opened through Screens.open with the flat extras that
 * open() builds; its static UpdateToSdkCallback records into calls. Download tests start a JDK
 * HttpServer on the loopback address in serve(). With a latch, the server sends half the package
 * and holds the rest until the latch is released, so a test can act while a download is in
 * progress. idleUntil polls the main looper while the download thread posts its progress.
 * deleteGamesdk empties the update folder first so that each check sees only what the screen
 * itself did.
 */
package com.sdk.commplatform.dynamic.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    /** Folder of the update files, as DownloadService names them. */
    private static final File GAMESDK = new File(DownloadService.oldCopyPath).getParentFile();

    /**
     * "mandatory" is appended for a cancelled mandatory update and "tips <cancel>" for an optional
     * one, in order.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Set by serve() and stopped in tearDown; it stays null in tests that never download.
     */
    private HttpServer server;

    /**
     * mandatory is 1 or 0 and appSizeKb is in kilobytes: 2048 is shown as "2.0 MB" and 4 as "4.0
     * KB". A url on port 1 is only displayed, never fetched.
     */
    private ProxyActivity open(int mandatory, boolean fromSetting, String url, long appSizeKb) {
        UpdateActivity.setNdCommCallback(new UpdateToSdkCallback() {
            @Override
            public void mandatoryUpdateCanCel() {
                calls.add("mandatory");
            }

            @Override
            public void tipsUpdateCanCel(boolean cancel) {
                calls.add("tips " + cancel);
            }
        });
        // The values as Commplatform.jumpToUpdatePage puts them, flat into the launch extras.
        Bundle extras = new Bundle();
        extras.putInt("mandatoryUpdate", mandatory);
        extras.putBoolean("isFromSetting", fromSetting);
        extras.putString("url", url);
        extras.putLong("appSize", appSizeKb);
        extras.putString("verCode", "1.2.3");
        return Screens.open(UpdateActivity.class, extras).get();
    }

    /**
     * stop(0) closes the server at once. It runs only if serve() was called, so tests without a
     * server do not hit a null.
     */
    @After
    public void tearDown() {
        UpdateActivity.setNdCommCallback(null);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void showsTheOfferedUpdate() {
        ProxyActivity activity = open(1, false, "http://127.0.0.1:1/update.apk", 2048);
        assertEquals("New version 1.2.3", text(activity, R.id.realcomm_update_verson));
        // 2048 KB / 1024 = 2.0, shown with one decimal.
        assertEquals("2.0 MB", text(activity, R.id.realcomm_update_app_size));
        assertEquals(View.GONE, activity.findViewById(R.id.realcomm_update_package_size).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.realcomm_version_progress_layout).getVisibility());
        // A mandatory update can only be left by exiting.
        assertEquals("Exit", text(activity, R.id.realcomm_update_cancel_btn));
    }

    /**
     * Leaving tells init how to go on: a mandatory update is cancelled, an optional one was only a
     * tip. Opened from the settings, nobody waits, so nothing is told.
     */
    @Test
    public void leavingTellsTheSdkUnlessOpenedFromSettings() {
        // Four screens, four ways out: mandatory cancel, optional back button, optional Back key,
        // and cancel when opened from the settings. Only the first three report.
        ProxyActivity mandatory = open(1, false, "http://127.0.0.1:1/update.apk", 2048);
        mandatory.findViewById(R.id.realcomm_update_cancel_btn).performClick();
        assertTrue(mandatory.isFinishing());

        ProxyActivity optional = open(0, false, "http://127.0.0.1:1/update.apk", 2048);
        optional.findViewById(R.id.realcomm_update_back_bt).performClick();
        assertTrue(optional.isFinishing());

        ProxyActivity backKey = open(0, false, "http://127.0.0.1:1/update.apk", 2048);
        // dispatchKeyEvent returning true means the screen consumed the Back key-down itself.
        assertTrue(backKey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(backKey.isFinishing());

        ProxyActivity settings = open(0, true, "http://127.0.0.1:1/update.apk", 2048);
        settings.findViewById(R.id.realcomm_update_cancel_btn).performClick();
        assertTrue(settings.isFinishing());

        assertEquals("[mandatory, tips true, tips true]", calls.toString());
    }

    /** Download switches to the progress panel and prepares the update folder on external storage. */
    @Test
    public void downloadStartsInTheGamesdkFolder() throws Exception {
        ProxyActivity activity = open(0, false, "http://127.0.0.1:1/update.apk", 2048);
        // The folder is deleted after the screen opens, so its existence afterwards can come only
        // from the download click.
        deleteGamesdk();

        activity.findViewById(R.id.realcomm_update_downlaod_btn).performClick();

        assertTrue(GAMESDK.isDirectory());
        assertEquals(View.GONE, activity.findViewById(R.id.realcomm_version_info_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.realcomm_version_progress_layout).getVisibility());
        assertEquals("Downloading the update…", text(activity, R.id.realcomm_update_status_text));
        // The label starts at zero bytes received against the total taken from appSize, 2048 KB.
        assertEquals("0.0 KB / 2.0 MB", text(activity, R.id.realcomm_update_s_label));
    }

    /**
     * The package arrives with its progress shown; as it matches no digest of the init reply it is
     * not installed, it is removed, and the screen says it could not be verified.
     */
    @Test
    public void downloadedPackageIsVerifiedBeforeInstall() throws Exception {
        // 4096 bytes match the 4 KB appSize passed below, so full progress reads "4.0 KB / 4.0
        // KB".
        byte[] apk = new byte[4096];
        apk[0] = 'P';
        apk[1] = 'K';
        serve(apk, null);
        ProxyActivity activity = open(0, false, url(), 4);
        deleteGamesdk();

        activity.findViewById(R.id.realcomm_update_downlaod_btn).performClick();
        final ProgressBar progress = activity.findViewById(R.id.realcomm_update_version_pb);
        // The dialog signals that the download and the verification step are over.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        // 4096 of 4096 bytes received gives full progress of 100.
        assertEquals(100, progress.getProgress());
        assertEquals("4.0 KB / 4.0 KB", text(activity, R.id.realcomm_update_s_label));
        assertFalse(new File(GAMESDK, "gameSDKUpdate.apk").exists());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The downloaded package could not be verified. Please try again later.",
                ((TextView) dialog.findViewById(R.id.realcomm_update_tip_message)).getText().toString());
        // No installer or other activity was started for the rejected package.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * Back during a download asks first: one button keeps downloading, the other stops the download,
     * removes the partial package and closes the screen.
     */
    @Test
    public void backWhileDownloadingAsksBeforeStopping() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        ProxyActivity activity = downloadingHalfway(release);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        // This button closes the dialog and leaves the screen and its download running.
        ask.findViewById(1862795369).performClick();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog stop = ShadowDialog.getLatestDialog();
        stop.findViewById(1862795370).performClick();
        // The latch is released only after the stop click, so the stop happens while the server
        // still holds back the second half.
        release.countDown();
        assertTrue(activity.isFinishing());
        // The partial package is gone, and stopping reports nothing to the SDK.
        assertFalse(new File(GAMESDK, "gameSDKUpdate.apk").exists());
        assertEquals("[]", calls.toString());
    }

    /** Turning the device during a download keeps its progress on screen, not the download button. */
    @Test
    public void turningTheDeviceWhileDownloadingKeepsItsProgress() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        ProxyActivity activity = downloadingHalfway(release);
        ProgressBar progress = activity.findViewById(R.id.realcomm_update_version_pb);

        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // onConfigurationChanged is called directly with a landscape copy of the current
        // configuration, as a device turn would deliver it.
        activity.onConfigurationChanged(turned);
        release.countDown();

        assertEquals(View.GONE, activity.findViewById(R.id.realcomm_version_info_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.realcomm_version_progress_layout).getVisibility());
        // The bar is looked up again after the change and must show the same progress as before
        // it.
        assertEquals(progress.getProgress(),
                ((ProgressBar) activity.findViewById(R.id.realcomm_update_version_pb)).getProgress());
    }

    /** The update screen with an 8 KB package whose second half waits for the latch. */
    private ProxyActivity downloadingHalfway(CountDownLatch release) throws Exception {
        // An 8192-byte package with an 8 KB appSize; the server sends 4096 bytes and then waits on
        // the latch.
        serve(new byte[8192], release);
        ProxyActivity activity = open(0, false, url(), 8);
        activity.findViewById(R.id.realcomm_update_downlaod_btn).performClick();
        final ProgressBar progress = activity.findViewById(R.id.realcomm_update_version_pb);
        // Returns once the first half has moved the progress bar above zero, while the rest is
        // still held back.
        idleUntil(() -> progress.getProgress() > 0);
        return activity;
    }

    private static String text(ProxyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree in reverse path order, so files are deleted before their folders; each delete
     * must succeed.
     */
    private static void deleteGamesdk() throws Exception {
        if (GAMESDK.exists()) {
            try (Stream<Path> files = Files.walk(GAMESDK.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> assertTrue(path.toFile().delete()));
            }
        }
    }

    /** Serves the package; with a latch, only its first half until the latch is released. */
    private void serve(final byte[] body, final CountDownLatch release) throws Exception {
        // Port 0 lets the system pick a free port; url() reads back the one it chose.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The Content-Length is always the full size, even when only half is sent at first, so
            // the client keeps waiting for the rest.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            // With a latch and 8192 bytes, half is 4096; without one, the whole body goes out in a
            // single write.
            int half = release == null ? body.length : body.length / 2;
            out.write(body, 0, half);
            out.flush();
            try {
                // If the latch is not released within 10 s, the rest is never sent and the
                // response closes short.
                if (release != null && release.await(10, TimeUnit.SECONDS)) {
                    out.write(body, half, body.length - half);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared before the exchange is closed.
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        server.start();
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk";
    }

    /** Runs the main looper until the download thread's messages have brought the condition about. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms and fails the test after 10 s if the condition has not become true.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
