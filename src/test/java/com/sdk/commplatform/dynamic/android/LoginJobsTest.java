/*
 * Tests Commplatform's login, session and logout paths against the PortalTestBase server. It
 * checks the login status, the stored session and whether the server still accepts it. refresh
 * calls CommPlatformImpl.refreshSession with a dynamic proxy that forwards each callback to an
 * optional handler and records the callback's name. timerPass runs refresh with the callback the
 * SDK's refresh timer builds. serverReachable switches the settings between the server and a
 * closed port. The shared shell cache is deleted after every test.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.huawei.cloudservice.CloudAccount;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.entry.ClientLogin4HiGameEnum;
import com.sdk.commplatform.entry.LoginInfo;
import com.sdk.commplatform.entry.LoginStatus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * Log in (job 2), the login state (3), the session keep-alive (4) and log out (5) through
 * Commplatform, against the stand-in server.
 */
public class LoginJobsTest extends PortalTestBase {

    private final Commplatform sdk = Commplatform.getInstance();

    /** The login cache the game shell shares with the games on the device. */
    private final File shellCache = new File(Environment.getExternalStorageDirectory(), "gameshell/cache.txt");

    @After
    public void removeShellCache() {
        shellCache.delete();
    }

    /** The shell signed a player in: its cache holds the session token. */
    private void shareToken(String token) throws IOException {
        shellCache.getParentFile().mkdirs();
        // Writes a single token=value line.
        Files.write(shellCache.toPath(), ("token=" + token + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends refreshToken for the session, hands the result on to the given handler (if any) and
     * tells if the server kept the session.
     */
    private boolean refresh(String session, SessionRefreshCallback then) {
        Answer answer = new Answer();
        CommPlatformImpl.getInstance().refreshSession(session, (SessionRefreshCallback) Proxy.newProxyInstance(
                SessionRefreshCallback.class.getClassLoader(), new Class<?>[] {SessionRefreshCallback.class},
                (proxy, method, args) -> {
                    // method.invoke runs the handler's own code for this callback. timerPass uses
                    // this to exercise the timer's reaction to success and failure.
                    Object result = then == null ? null : method.invoke(then, args);
                    // Every callback completes the Answer with its method name as data. The await
                    // below returns after the first callback.
                    answer.callback(0, method.getName());
                    // A boolean callback with no handler, or whose handler returns null, answers
                    // true. Returning null from a proxy for a primitive return type would throw.
                    return result == null && method.getReturnType() == boolean.class ? Boolean.TRUE : result;
                }));
        return "refreshSuccess".equals(answer.await().data);
    }

    /** One pass of the refresh timer, as Commplatform$RefreshThread makes it after each sleep. */
    private boolean timerPass() {
        // The callback the refresh timer creates, built around a RefreshThread for sdk, so its
        // failure counting runs as it does after each timer sleep.
        return refresh(SDKSharePreference.getSessionID(app),
                new Commplatform$RefreshThread$1(new Commplatform$RefreshThread(sdk)));
    }

    /** Points the SDK's settings at the server, or at a port where nothing listens. */
    private void serverReachable(boolean reachable) throws IOException {
        if (reachable) {
            pointSettingsAt(portal.httpPort, portal.httpsPort);
        } else {
            // A port freed just before, so every request to it is refused.
            ServerSocket closed = new ServerSocket(0);
            closed.close();
            pointSettingsAt(closed.getLocalPort(), closed.getLocalPort());
        }
        // Reloads the system config so the SDK reads the ports just set.
        SDKConfig.getInstance().loadSystemConfig(app);
    }

    @Test
    public void loginThroughThePageHandsOutTheAccountAndALiveSession() {
        Commplatform.appContext = null; // before any context, as in a fresh process
        assertEquals(LoginStatus.NotLogin, sdk.getLoginStatus());
        assertFalse(sdk.isLogined());
        assertNull(sdk.getLoginUin());
        // Before any login the session id is the empty string, while getLoginUin is null.
        assertEquals("", sdk.getSessionId());

        initOk();
        loginOk();
        assertEquals(LoginStatus.AccountLogin, sdk.getLoginStatus());
        assertTrue(sdk.isLogined());
        assertEquals(PLAYER, sdk.getLoginUin());
        assertTrue(refresh(sdk.getSessionId(), null));
        // The keep-alive comes before the session, given in hours, ends.
        assertTrue(sdk.refreshExpires < SDKSharePreference.getExpiresTime(app) - System.currentTimeMillis());
    }

    /** After a login on the page, the next Login signs in again with the stored session. */
    @Test
    public void aSecondLoginTakesTheStoredSession() {
        initOk();
        loginOk();
        String first = sdk.getSessionId();
        Answer again = new Answer();
        sdk.Login(game, again);
        Intent screen = nextScreen();
        // With a stored session, Login opens AutoLoginActivity instead of the login page.
        assertEquals(AutoLoginActivity.class.getName(), screen.getStringExtra("extra.class"));
        show(screen);
        // Advances the main looper's clock by two seconds, so work the auto-login page posts with
        // a delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, again.await().code);
        // The auto login stores a new session id, and the server accepts it.
        assertNotEquals(first, sdk.getSessionId());
        assertTrue(refresh(sdk.getSessionId(), null));
        assertEquals(PLAYER, sdk.getLoginUin());
    }

    @Test
    public void clientLoginsSignInSilentlyWithTheSharedToken() throws IOException {
        initOk();
        loginOk();
        String shared = sdk.getSessionId();
        // The shell cache now holds the page login's session, which ClientLogin reads to sign in
        // without opening a page.
        shareToken(shared);

        Answer silent = new Answer();
        sdk.ClientLogin(game, silent);
        assertEquals(0, silent.await().code);
        assertNull("no page", nextScreen());
        String session = SDKSharePreference.getSessionID(app);
        // The silent login stores a session of its own instead of reusing the shared token.
        assertNotEquals(shared, session);
        assertTrue(refresh(session, null));
        assertEquals(LoginStatus.AccountLogin, sdk.getLoginStatus());
        assertEquals(PLAYER, sdk.getLoginUin());

        Answer hiGame = new Answer();
        sdk.ClientLogin4HiGame(game, null, hiGame);
        assertEquals(0, hiGame.await().code);
        assertNull("no page", nextScreen());
        // ClientLogin4HiGame answers with a Bundle keyed by the enum's names; serviceToken holds
        // the stored session.
        String token = ((Bundle) hiGame.data).getString(ClientLogin4HiGameEnum.serviceToken.name());
        assertEquals(SDKSharePreference.getSessionID(app), token);
        assertTrue(refresh(token, null));
    }

    @Test
    public void signInSdkAccountLogsInAndLogoutByHwIdSignsOutEverywhere() throws IOException {
        initOk();
        // Adds a device account for CloudAccount, which LoginService signs in with.
        CloudAccount.addAccount(new CloudAccount("hw-7", "hw-token-7", "Hw Player"));
        Answer answer = new Answer();
        sdk.LoginService(game, answer);
        assertEquals(0, answer.await().code);
        LoginInfo info = (LoginInfo) answer.data;
        assertEquals("Hw Player", info.getAccount());
        assertEquals(info.getToken(), sdk.getSessionId());
        assertTrue(refresh(info.getToken(), null));
        assertEquals(LoginStatus.AccountLogin, sdk.getLoginStatus());

        // Writing the token into the shell cache lets the test check that logoutByHwId removes it.
        shareToken(info.getToken());
        sdk.logoutByHwId(game);
        assertEquals(LoginStatus.NotLogin, sdk.getLoginStatus());
        assertEquals("", sdk.getSessionId());
        assertNull("signed out of the device account", CloudAccount.getCloudAccountByUserID(app, "hw-7"));
        assertFalse("shell cache removed", shellCache.exists());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.sdk.commplatform.ACCOUNT_LOGOUT".equals(sent.getAction())));
    }

    @Test
    public void guestLoginGivesAGuestSessionThatTheNextGuestLoginKeeps() {
        initOk();
        Answer answer = new Answer();
        sdk.loginEx(game, answer);
        assertEquals(0, answer.await().code);
        assertEquals(LoginStatus.GuestLogin, sdk.getLoginStatus());
        assertTrue(refresh(sdk.getSessionId(), null));
        assertTrue(sdk.refreshExpires < SDKSharePreference.getExpiresTime(app) - System.currentTimeMillis());
        String guest = sdk.getLoginUin();
        assertNotEquals("", guest);

        Answer again = new Answer();
        sdk.loginEx(game, again);
        assertEquals(0, again.await().code);
        assertEquals("the same guest", guest, sdk.getLoginUin());
    }

    /**
     * The refresh keeps the session and restarts the count of failures; the fourth failure in a
     * row ends the session and tells the game.
     */
    @Test
    public void refreshKeepsTheSessionUntilFourFailuresInARow() throws IOException {
        initOk();
        loginOk();
        String session = sdk.getSessionId();
        AtomicInteger invalid = new AtomicInteger();
        // invalid counts how often the game is told the session ended. It must stay 0 until the
        // last failure.
        sdk.setOnSessionInvalidListener(invalid::incrementAndGet);

        serverReachable(false);
        for (int i = 0; i < 3; i++) {
            // Failures 1 to 3 with no server. The success that follows resets the count, so the
            // next run of three failures keeps the session.
            assertFalse(timerPass());
        }
        serverReachable(true);
        assertTrue(timerPass());
        assertEquals(session, sdk.getSessionId());

        serverReachable(false);
        for (int i = 0; i < 3; i++) {
            assertFalse(timerPass());
        }
        assertEquals("three failures after a success keep the session", LoginStatus.AccountLogin, sdk.getLoginStatus());
        assertEquals(0, invalid.get());
        // This is the fourth failure of the second run. It tells the listener once and clears both
        // the login status and the session id.
        assertFalse(timerPass());
        assertEquals(1, invalid.get());
        assertEquals(LoginStatus.NotLogin, sdk.getLoginStatus());
        assertEquals("", sdk.getSessionId());
    }

    @Test
    public void cancelOnTheStoreDownloadPageAnswersTheLoginsFailureOnce() {
        // The channel logs in through a store app; the one installed is signed with another key.
        String store = "com.example.store";
        PackageInfo installed = new PackageInfo();
        installed.packageName = store;
        // This certificate's SHA-1 differs from the key hash set below, so the SDK refuses the
        // installed store.
        installed.signatures = new Signature[] {new Signature(new byte[] {0x30, 0x01})};
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The store's service answers the bind with a bare Binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(store + ".PLATFORMSERVICE")
                .setPackage(store), new ComponentName(store, "PlatformService"), new Binder());
        SDKChannelConfig.getInstance().setStorePackageName(store);
        SDKChannelConfig.getInstance().setKeyHash(AppUtils.sha1hash(new byte[] {0x30, 0x09}));
        try {
            initOk();
            List<Integer> answers = new ArrayList<>();
            // answers::add records every code the login reports, so the final check can show there
            // was exactly one.
            sdk.Login(game, answers::add);
            shadowOf(Looper.getMainLooper()).idle();
            // After refusing the store, the SDK opens a download page, and the test clicks its
            // cancel button.
            ActivityController<ProxyActivity> download = show(nextScreen());
            download.get().findViewById(R.id.sdk_confirm_cancel).performClick();
            download.pause().stop().destroy();
            // The login goes on without the store app: the login page, which the player leaves.
            show(nextScreen()).pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(-12), answers);
            assertNull("no page opens again", nextScreen());
        } finally {
            // Resets the channel singleton so later tests do not log in through a store.
            SDKChannelConfig.getInstance().setStorePackageName("");
            SDKChannelConfig.getInstance().setKeyHash("");
        }
    }

    @Test
    public void logoutEndsTheSessionAtTheServer() {
        initOk();
        loginOk();
        String session = sdk.getSessionId();

        sdk.Logout(0, game);
        assertEquals(LoginStatus.NotLogin, sdk.getLoginStatus());
        assertFalse(sdk.isLogined());
        assertEquals("", sdk.getSessionId());
        // The logout request has no answer: wait (bounded) until the server refuses the session.
        long end = System.currentTimeMillis() + 10000;
        // The loop stops as soon as the server rejects the old session, and each refresh round
        // trip spaces out the tries.
        while (refresh(session, null)) {
            assertTrue("the server still accepts the logged-out session", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void aSecondLoginWhileOneRunsIsRefused() {
        initOk();
        Answer first = new Answer();
        sdk.Login(game, first);
        ActivityController<ProxyActivity> page = show(nextScreen());

        Answer client = new Answer();
        // While the first login's page is open, ClientLogin is refused at once with -1, and a
        // second Login opens no page and stays unanswered.
        sdk.ClientLogin(game, client);
        assertEquals(-1, client.await().code);
        Answer again = new Answer();
        sdk.Login(game, again);
        assertNull("no second page", nextScreen());
        assertFalse(again.answered());

        // The first page still completes its login, so the refused calls did not disturb it.
        signIn(page, PLAYER, PLAYER_PASSWORD);
        assertEquals(0, first.await().code);
    }

    @Test
    public void loginWithNoNetworkFails() {
        // With no active network, every login path answers -1 and asks for no page.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Answer page = new Answer();
        sdk.Login(game, page);
        Answer client = new Answer();
        sdk.ClientLogin(game, client);
        Answer guest = new Answer();
        sdk.loginEx(game, guest);
        Answer signInSdk = new Answer();
        sdk.LoginService(game, signInSdk);
        assertEquals(-1, page.await().code);
        assertEquals(-1, client.await().code);
        assertEquals(-1, guest.await().code);
        assertEquals(-1, signInSdk.await().code);
        assertNull("no page", nextScreen());
    }
}
