package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.framework.util.SdkResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import portalstub.PortalProcess;

/**
 * Base of the job tests: a game Activity that hosts the SDK as the shell does (resources, a signed
 * package, the init permissions granted), the stand-in server in its own process, and the SDK's
 * settings pointing at it. The settings go through the SDK's own settings path: the shipped
 * config with the stand-in's ports, as the settings file on external storage that
 * SDKConfig.loadSystemConfig reads before the shipped one (the stand-in runs on free ports, so
 * that test runs in parallel don't collide).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {

    /** The sample game of the shipped settings; the server knows it as project 10 + app id. */
    protected static final int APP_ID = 100001;
    protected static final String APP_KEY = "sampleGameAppKey0001";
    protected static final String INIT_APP_ID = "10100001";
    /** The stand-in's registered player. */
    protected static final String PLAYER = "13800000001";
    protected static final String PLAYER_PASSWORD = "sample123";

    /** Longest wait for one callback. */
    private static final long WAIT_MILLIS = 30000;

    protected Application app;
    protected PortalProcess portal;
    /** The game's Activity, as the game hands it to the SDK. */
    protected Activity game;

    @Before
    public void setUpHost() throws IOException {
        portal = PortalProcess.start(0, 0);
        app = RuntimeEnvironment.getApplication();
        // The game's signing certificate: any bytes do, the SDK sends their digest.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("30820122300d06092a864886f70d0101010500")};
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Commplatform.getInstance().setResource(new SdkResources(app.getResources()));
        // Must come after app is set: write reads the shipped raw resources through it.
        pointSettingsAt(portal.httpPort, portal.httpsPort);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The SDK keeps its state in statics, which outlive a test: destroy() ends what the test
     * started (timers, receivers, init flag), and the lock and the cached session are cleared.
     */
    @After
    public void tearDownHost() {
        if (Commplatform.appContext != null) {
            Commplatform.getInstance().destroy();
        }
        // These run even when destroy() was skipped, so a test that failed while an operation held
        // the lock does not leave the next test refused.
        Commplatform.operationLocked = false;
        Commplatform.sessionId = "";
    }

    /**
     * Writes the shipped settings (release and debug run mode) with these server ports as the
     * settings files on external storage.
     */
    protected void pointSettingsAt(int httpPort, int httpsPort) throws IOException {
        write(SDKConfig.EXTERNAL_CONFIG_PATH, R.raw.config, httpPort, httpsPort);
        write(SDKConfig.EXTERNAL_CONFIG_DEBUG_PATH, R.raw.configdebug, httpPort, httpsPort);
    }

    private void write(String path, int shipped, int httpPort, int httpsPort) throws IOException {
        InputStream in = app.getResources().openRawResource(shipped);
        // "\\A" makes the whole resource one token; an empty resource throws
        // NoSuchElementException. With (?m) only whole lines starting with the key are replaced,
        // e.g. "PortalONEPort=80" becomes "PortalONEPort=54321". A key the shipped file lacks is
        // not added.
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next()
                .replaceAll("(?m)^PortalONEPort=.*$", "PortalONEPort=" + httpPort)
                .replaceAll("(?m)^PortalONEHttpsPort=.*$", "PortalONEHttpsPort=" + httpsPort);
        FileUtils.closeStream(in);
        File file = new File(path);
        // The directory may not exist yet on the test's external storage, and the FileOutputStream
        // would throw without it.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    /** AppInfo of the sample game, as the game fills it. */
    protected AppInfo sampleGame() {
        AppInfo appInfo = new AppInfo();
        appInfo.ctx = game;
        appInfo.setAppId(APP_ID);
        appInfo.setAppKey(APP_KEY);
        return appInfo;
    }

    /**
     * Runs Commplatform.Init for the sample game to its callback: the host screen the SDK opens
     * (EmptyActivity through ProxyActivity) is shown and closed, then the init request goes out.
     */
    protected Answer init() {
        Answer answer = new Answer();
        Commplatform.getInstance().Init(0, sampleGame(), answer);
        // The host screen is shown and destroyed before awaiting, since the init request follows
        // its closing.
        Intent host = nextScreen();
        assertNotNull("init opens its host screen", host);
        show(host).pause().stop().destroy();
        return answer.await();
    }

    /** Init that must succeed, for the tests of the later jobs. */
    protected void initOk() {
        // 0 is the success code throughout these tests.
        assertEquals("init", 0, init().code);
    }

    /**
     * Logs the sample player in through Commplatform.Login as a game does: the SDK opens its login
     * page, the player signs in there (see signIn), the page closes and the system destroys it.
     */
    protected void loginOk() {
        Answer answer = new Answer();
        Commplatform.getInstance().Login(game, answer);
        ActivityController<ProxyActivity> page = show(nextScreen());
        signIn(page, PLAYER, PLAYER_PASSWORD);
        assertEquals("login", 0, answer.await().code);
        // Destroyed only after the answer: the closing page reports again, and Answer keeps only
        // the first report.
        page.pause().stop().destroy();
    }

    /**
     * Does on an open login page what the player and the web view would do: submits account and
     * password to the page's address and runs the returned page's script (see runPage).
     */
    protected void signIn(ActivityController<ProxyActivity> page, String account, String password) {
        // Appended as they stand, so callers pass values already URL-encoded (see
        // aPasswordWithFormCharactersIsKeptWhole).
        runPage(page, "&loginAccount=" + account + "&password=" + password);
    }

    /**
     * Does on an open page what the web view would do (Robolectric's web view loads no page and
     * runs no script): loads the page's address with these parameters added and makes the calls of
     * the returned page's script on the page's "gamesdk" bridge, which must include operationSuccess.
     */
    protected void runPage(ActivityController<ProxyActivity> page, String added) {
        ShadowWebView web = shadowOf((WebView) page.get().findViewById(R.id.sdk_webview));
        String html;
        try {
            // The loaded address already carries its query, so added must be empty or start with
            // '&'.
            InputStream in = new URL(web.getLastLoadedUrl() + added).openStream();
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Object bridge = web.getJavascriptInterface("gamesdk");
        // Example: gamesdk.operationSuccess("abc", 0) gives operationSuccess, "abc", no third
        // group and "0"; gamesdk.f("a", "b", 7) also gives "b" as group 3. Quoted values cannot
        // hold quotes, the separator is exactly ", ", and the last value only matches as unsigned
        // digits.
        Matcher call = Pattern.compile("gamesdk\\.(\\w+)\\(\"([^\"]*)\", (?:\"([^\"]*)\", )?(\\d+)\\)").matcher(html);
        // Checked before any call runs, so a page without operationSuccess makes no bridge calls
        // and fails with its whole text.
        assertTrue("the page reported: " + html, html.contains("gamesdk.operationSuccess"));
        try {
            while (call.find()) {
                // The argument count picks the overload: (String, String, int) with the middle
                // value, (String, int) without it.
                boolean withExpiry = call.group(3) != null;
                Method method = withExpiry
                        ? bridge.getClass().getMethod(call.group(1), String.class, String.class, int.class)
                        : bridge.getClass().getMethod(call.group(1), String.class, int.class);
                // The bridge's class need not be public; this keeps invoke from throwing
                // IllegalAccessException for it.
                method.setAccessible(true);
                // More digits than an int holds throw NumberFormatException, which is not caught
                // here.
                int last = Integer.parseInt(call.group(4));
                // Calls run in the order they appear in the page, on the test thread.
                method.invoke(bridge, withExpiry ? new Object[] {call.group(2), call.group(3), last}
                        : new Object[] {call.group(2), last});
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Activity the SDK asked to start last (a screen through ProxyActivity), or null. */
    protected Intent nextScreen() {
        // Taking the intent removes it, so each call returns the next started screen, and null
        // once none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Shows a screen the SDK asked to start, as the system would. */
    protected ActivityController<ProxyActivity> show(Intent screen) {
        // setup() takes the screen through create, start and resume; callers end it with pause,
        // stop and destroy.
        return Robolectric.buildActivity(ProxyActivity.class, screen).setup();
    }

    /**
     * What one SDK call answered: every listener type of the SDK's API in one, so a test hands it
     * to the call and then awaits it.
     */
    public static final class Answer extends CallbackListener<Object>
            implements MiscCallbackListener.OnLoginProcessListener, MiscCallbackListener.OnPayProcessListener,
            MiscCallbackListener.OnClientLoginProcessListener {
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile: the SDK may answer from another thread while await reads on the test thread.
         */
        public volatile int code;
        public volatile Object data;

        public Answer() {
        }

        /** Keeps the first answer only (the login page, for one, reports again when it closes). */
        @Override
        public void callback(int code, Object data) {
            // Later answers are dropped, so code and data stay those of the first.
            if (answered()) {
                return;
            }
            this.code = code;
            this.data = data;
            // Counted down last, so once await returns, code and data are already set.
            done.countDown();
        }

        @Override
        public void finishLoginProcess(int code) {
            callback(code, null);
        }

        @Override
        public void finishLoginProcess(int code, Bundle result) {
            callback(code, result);
        }

        @Override
        public void finishPayProcess(int code) {
            callback(code, null);
        }

        /** True once the SDK answered. */
        public boolean answered() {
            return done.getCount() == 0;
        }

        /** Runs the main looper until the SDK answers; fails after a bounded wait. */
        public Answer await() {
            long end = System.currentTimeMillis() + WAIT_MILLIS;
            try {
                // Tasks posted to the main looper run only when idled here, between 10 ms waits
                // for answers from other threads.
                while (!done.await(10, TimeUnit.MILLISECONDS)) {
                    shadowOf(Looper.getMainLooper()).idle();
                    // Checked after the idle, so the wait lasts about 30 s plus one idle pass.
                    if (System.currentTimeMillis() > end) {
                        fail("no answer from the SDK within " + WAIT_MILLIS + " ms");
                    }
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Runs what the answering step posted after the count-down, before the test goes on.
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }
}
