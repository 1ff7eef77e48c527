/*
 * Drives Commplatform against the PortalTestBase server, whose portal takes text commands such as
 * setLatestVersion and setLatestSdk. Results are checked through Answer listeners, the screens the
 * SDK asks ProxyActivity to open, SDKSharePreference and the SDK's database tables. awaitScreen
 * polls nextScreen while idling the main looper, because many replies arrive later. screenOf
 * reduces a screen request to its activity's short name. Tests that change server offers restore
 * them in finally blocks. Tests that store ads or write files delete them, since the server and
 * tables outlive one test.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sdk.commplatform.PageCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import io.sigpipe.jbsdiff.ui.FileUI;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * App validation (job 19), version check (job 20), exit, pause and teardown (job 21), ads (job 23),
 * the pay records the SDK sends (job 24) and debug mode set before init (job 1) through Commplatform,
 * against the stand-in server.
 */
public class AppJobsTest extends PortalTestBase {

    /**
     * This is the upper bound, in milliseconds, for every polling loop. A loop that passes it
     * fails its assertion instead of hanging.
     */
    private static final long WAIT_MILLIS = 30000;

    private final Commplatform sdk = Commplatform.getInstance();

    /** The screen the SDK asks for next (through ProxyActivity), waiting while a reply comes in. */
    private Intent awaitScreen() throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        Intent screen;
        // nextScreen gives null until the SDK has asked for a screen. Each round idles the main
        // looper so posted work runs, then sleeps 10 ms to give other threads time.
        while ((screen = nextScreen()) == null) {
            assertTrue("no screen within " + WAIT_MILLIS + " ms", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return screen;
    }

    private static String screenOf(Intent intent) {
        // extra.class holds the activity's full class name; removing the UI package prefix leaves
        // names such as UpdateActivity.
        return intent.getStringExtra("extra.class").replace("com.sdk.commplatform.dynamic.android.ui.", "");
    }

    private void offline() {
        // A null active network makes the SDK treat the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void validAppIsRefusedByTheLicenceCheck() {
        initOk();
        String now = String.valueOf(System.currentTimeMillis());
        Answer refused = new Answer();
        // validApp returns 0 once the request is sent. The refusal arrives later through the
        // listener as -10 with no data.
        assertEquals(0, sdk.validApp(game, INIT_APP_ID, APP_KEY, now, refused));
        assertEquals(-10, refused.await().code);
        assertNull(refused.data);

        // A null listener is rejected at once with -5.
        assertEquals(-5, sdk.validApp(game, INIT_APP_ID, APP_KEY, now, null));
        offline();
        Answer offline = new Answer();
        // Offline, the call returns -1 and the listener already holds -2, so the code is read
        // without await.
        assertEquals(-1, sdk.validApp(game, INIT_APP_ID, APP_KEY, now, offline));
        assertEquals(-2, offline.code);
    }

    @Test
    public void checkVersionSaysThereIsNoNewerVersion() throws InterruptedException {
        sdk.checkVersion("1.0", app.getPackageName(), game);
        assertNull("before init nothing is checked", nextScreen());

        initOk();
        sdk.checkVersion("1.0", app.getPackageName(), game);
        // The server offers no newer version unless a test sets one, so the SDK shows
        // NoUpdateActivity.
        assertEquals("NoUpdateActivity", screenOf(awaitScreen()));

        offline();
        sdk.checkVersion("1.0", app.getPackageName(), game);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("offline nothing is checked", nextScreen());
    }

    @Test
    public void checkVersionOffersTheNewerVersion() throws Exception {
        initOk();
        File newer = File.createTempFile("game", ".apk");
        newer.deleteOnExit();
        // A 6000-byte file, which the update screen is expected to report as 6 in appSize.
        Files.write(newer.toPath(), new byte[6000]);
        // The server now offers version 2.0 of this app with the file as its package; the finally
        // block withdraws the offer with version 0.
        portal.command("setLatestVersion " + INIT_APP_ID + " 2.0 " + newer);
        try {
            sdk.checkVersion("1.0", app.getPackageName(), game);
            Intent screen = awaitScreen();
            assertEquals("UpdateActivity", screenOf(screen));
            assertEquals("2.0", screen.getStringExtra("verCode"));
            assertEquals("in KB", 6, screen.getLongExtra("appSize", 0));
        } finally {
            portal.command("setLatestVersion " + INIT_APP_ID + " 0");
        }
    }

    @Test
    public void initOfferingAForcedSdkUpgradeOpensItsScreen() throws Exception {
        File sdkPackage = File.createTempFile("gamesdk", ".apk");
        sdkPackage.deleteOnExit();
        Files.write(sdkPackage.toPath(), new byte[] {4, 5, 6});
        // The server offers an SDK package made of these three bytes; the finally block withdraws
        // the offer.
        portal.command("setLatestSdk " + INIT_APP_ID + " 9.0 1 " + sdkPackage);
        try {
            // The game inits and exits (the init flag is cleared); its next job runs the silent init
            // with the stored ids, whose reply offers the SDK package.
            initOk();
            sdk.gameResumeOrExit(game, new Answer(), new Answer());
            sdk.loginEx(game, new Answer());
            long end = System.currentTimeMillis() + WAIT_MILLIS;
            // This polls until the silent init has fetched the package and stored the
            // forced-upgrade flag.
            while (!SDKSharePreference.getIsNeedDynamicForceUpgrade(app)) {
                assertTrue("SDK package not fetched within " + WAIT_MILLIS + " ms", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("passed its digest check", SdkUtils.getDownloadSdkFile(app, "gamesdk.apk").exists());

            Answer again = new Answer();
            sdk.loginEx(game, again);
            // With the forced-upgrade flag stored, loginEx answers -1 and asks for
            // ForceUpgradeActivity instead of logging in.
            assertEquals(-1, again.await().code);
            assertEquals("ForceUpgradeActivity", screenOf(nextScreen()));
        } finally {
            portal.command("setLatestSdk " + INIT_APP_ID + " 0 0");
        }
    }

    @Test
    public void initOfferingAPatchRebuildsTheNewerPackageFromTheInstalledOne() throws Exception {
        // Random(1) gives the same bytes in every run. The newer copy differs only in bytes 5000
        // to 5999, which are set to 7, so the patch stays small.
        byte[] installedBytes = new byte[20000];
        new Random(1).nextBytes(installedBytes);
        byte[] newerBytes = installedBytes.clone();
        Arrays.fill(newerBytes, 5000, 6000, (byte) 7);
        File installed = File.createTempFile("installed", ".apk");
        File newer = File.createTempFile("newer", ".apk");
        File patch = File.createTempFile("newer", ".patch");
        Files.write(installed.toPath(), installedBytes);
        Files.write(newer.toPath(), newerBytes);
        // jbsdiff writes a patch that turns installed into newer, in the format PatchUtils.patch
        // applies.
        FileUI.diff(installed, newer, patch);
        // The installed package, where a phone keeps it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = installed.getPath();
        // The server offers version 2.0 with the full file, the patch and the old file the patch
        // was made from.
        portal.command("setLatestVersion " + INIT_APP_ID + " 2.0 " + newer + " " + patch + " " + installed);
        try {
            sdk.Init(0, sampleGame(), new Answer());
            // The first screen Init asks for is shown and closed before the test waits for the
            // update screen.
            show(nextScreen()).pause().stop().destroy();
            Intent screen = awaitScreen();
            assertEquals("UpdateActivity", screenOf(screen));
            // The download button starts the update. The package handed to the installer must
            // equal newerBytes, which the SDK can only reach here by patching the installed file.
            show(screen).get().findViewById(R.id.realcomm_update_downlaod_btn).performClick();

            Intent install = awaitScreen();
            // The install screen is an ACTION_VIEW intent whose data path is the rebuilt package.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertArrayEquals(newerBytes, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            portal.command("setLatestVersion " + INIT_APP_ID + " 0");
            installed.delete();
            newer.delete();
            patch.delete();
        }
    }

    /** Counts the pause listener's calls. */
    private final class Pause extends PageCallbackListener.OnPauseCompleteListener {
        /**
         * This counts onComplete calls. It is 1 when pause goes straight on, and stays 0 while a
         * pause page is open.
         */
        int completed;

        Pause() {
            super(game);
        }

        @Override
        public void onComplete() {
            completed++;
        }
    }

    @Test
    public void withoutAdsPauseGoesOnAndExitTearsTheSdkDown() {
        initOk();
        Pause pause = new Pause();
        sdk.pause(pause);
        // With no pause ad stored, pause completes at once and asks for no page.
        assertEquals(1, pause.completed);
        assertNull(nextScreen());

        Answer resume = new Answer();
        Answer exit = new Answer();
        // Passing null as the resume listener makes gameResumeOrExit do nothing, so the SDK stays
        // initialised.
        sdk.gameResumeOrExit(game, null, exit);
        assertFalse("without both listeners nothing happens", exit.answered());
        assertTrue(SDKSharePreference.getIsInit(app));

        sdk.gameResumeOrExit(game, resume, exit);
        assertTrue(exit.answered());
        assertEquals(0, exit.code);
        assertFalse(resume.answered());
        assertNull(nextScreen());
        // destroy() ran before the game was told to exit: a later call finds the SDK not initialised.
        assertFalse(SDKSharePreference.getIsInit(app));
        sdk.destroy();
        // Once the SDK is torn down, userFeedback returns -1.
        assertEquals("the game's own destroy() after that is harmless", -1, sdk.userFeedback(game));
    }

    /** A picture the SDK downloaded for an ad of this type (1 pause, 2 exit), as init stores it. */
    private void storedAd(int adType) {
        AdShowModel ad = new AdShowModel();
        ad.order = 1;
        ad.adType = adType;
        ad.linkType = 1;
        ad.picUrl = "http://127.0.0.1/ad" + adType + ".png";
        ad.link = "http://127.0.0.1/link" + adType;
        // The row is inserted without a file, then updated with filePath. These are the two steps
        // init takes when it stores an ad and then its picture.
        AdPicTableAdapter.insert(app, ad);
        ad.filePath = app.getCacheDir() + "/ad" + adType + ".png";
        AdPicTableAdapter.update(app, ad);
    }

    @Test
    public void withAdsPauseAndExitShowTheirPages() {
        initOk();
        storedAd(1);
        storedAd(2);
        try {
            Pause pause = new Pause();
            sdk.pause(pause);
            // With a pause ad stored, pause opens PauseActivity and holds onComplete until the
            // player taps continue and the page is destroyed.
            Intent pauseScreen = nextScreen();
            assertEquals("PauseActivity", screenOf(pauseScreen));
            assertEquals(0, pause.completed);
            ActivityController<ProxyActivity> page = show(pauseScreen);
            page.get().findViewById(R.id.pause_continue_btn).performClick();
            assertTrue(page.get().isFinishing());
            page.pause().stop().destroy();
            assertEquals(1, pause.completed);

            Answer resume = new Answer();
            Answer exit = new Answer();
            sdk.gameResumeOrExit(game, resume, exit);
            // With an exit ad stored, the SDK opens ExitActivity and answers neither listener yet.
            assertEquals("ExitActivity", screenOf(nextScreen()));
            assertFalse(exit.answered());
            assertFalse(resume.answered());
            assertTrue("the exit page decides; the SDK is still up", SDKSharePreference.getIsInit(app));
        } finally {
            // Clearing the ad table lets later tests pause without ads.
            AdPicTableAdapter.delete(app);
        }
    }

    /** Ads are for a game that gives its ids in its AppInfo (appType 1; the shipped channel is 2). */
    @Test
    public void initOnWifiStoresTheAdsAndFetchesTheirPictures() throws Exception {
        // Reports a connected Wi-Fi network, the network this test expects the pictures to be
        // fetched on.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File channel = new File(SDKChannelConfig.EXTERNAL_CHANNEL_PATH);
        channel.getParentFile().mkdirs();
        // The external channel file sets appType=1, which ads need. The finally block deletes it
        // so other tests read the shipped channel.
        Files.write(channel.toPath(), "channel=10001\nappType=1\n".getBytes(StandardCharsets.UTF_8));
        try {
            initOk();
            long end = System.currentTimeMillis() + WAIT_MILLIS;
            // Polls until both a pause ad (type 1) and an exit ad (type 2) are stored.
            while (AdPicTableAdapter.queryByAdType(app, 1).isEmpty() || AdPicTableAdapter.queryByAdType(app, 2).isEmpty()) {
                assertTrue("ad pictures not fetched within " + WAIT_MILLIS + " ms", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // An empty queryNoDownload means every stored ad has its picture.
            assertTrue(AdPicTableAdapter.queryNoDownload(app).isEmpty());
            List<AdShowModel> pauseAds = AdPicTableAdapter.queryByAdType(app, 1);
            assertEquals(1, pauseAds.size());
            assertTrue(new File(pauseAds.get(0).filePath).length() > 0);

            Pause pause = new Pause();
            sdk.pause(pause);
            assertEquals("PauseActivity", screenOf(nextScreen()));
            assertEquals(0, pause.completed);
        } finally {
            AdPicTableAdapter.delete(app);
            channel.delete();
        }
    }

    @Test
    public void payRecordsAreKeptUntilTheServerTakesThem() throws Exception {
        // Init cannot reach the server: the SDK opens the pay page (no carrier pay named).
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Both ports point at a port freed just before, so init's request is refused and init
        // reports -9991.
        pointSettingsAt(closed.getLocalPort(), closed.getLocalPort());
        assertEquals(-9991, init().code);

        // A trade number taken from nanoTime keeps this test's records apart from any left by
        // other tests.
        String tradeNo = "R" + System.nanoTime();
        Payment payment = new Payment();
        payment.setTradeNo(tradeNo);
        payment.setProductId("coins_100");
        payment.setSubject("100 coins");
        payment.setAmount(1.0);
        Answer paid = new Answer();
        // UniPayExt returns 0 and opens the pay page; the outcome arrives later through paid.
        assertEquals(0, sdk.UniPayExt(payment, game, paid));
        // The player leaves the pay page: its start and its cancel are recorded and sent, and
        // stay stored, as the send finds no server.
        show(nextScreen()).pause().stop().destroy();
        assertEquals(-18004, paid.await().code);
        // There are two records for this trade: the start and the cancel.
        assertEquals(2, RecordDataExTableAdapter.queryAllRecordByOrderId(app, tradeNo).size());

        // The next init reaches the server and sends what was left; taken, the records go.
        pointSettingsAt(portal.httpPort, portal.httpsPort);
        initOk();
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        // The query gives null, not an empty list, once the server has taken every record for the
        // trade.
        while (RecordDataExTableAdapter.queryAllRecordByOrderId(app, tradeNo) != null) {
            assertTrue("records still stored after " + WAIT_MILLIS + " ms", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void debugModeSetBeforeAnyContextTakesEffectAtInit() {
        // As in a fresh process: the game turns debug mode on before the SDK has a context.
        Commplatform.appContext = null;
        // appContext was just cleared, so the SDK must keep this setting until initOk, which
        // stores it as run mode "debug".
        sdk.setDebugMode(1);
        initOk();
        assertEquals("debug", SDKSharePreference.getRunMode(app));
    }
}
