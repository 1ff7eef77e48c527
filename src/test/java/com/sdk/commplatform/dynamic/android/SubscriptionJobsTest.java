/*
 * Tests app purchase, subscription authorisation, VIP subscribe, cancel and query, package
 * subscription and bundle calls through Commplatform. The server grants a purchase, VIP or
 * subscription only after a test sends the matching portal.command ("setAppPaid", "setVip",
 * "setSubscribed"), and each test withdraws that grant in finally. Calls that open a web page are
 * followed through the next ProxyActivity intent with page(). pageState reads the state the loaded
 * page shows, runPage finishes the page and close leaves it, and only then is the Answer awaited.
 * Several tests also check that a second call made while a page is open returns -1, and that
 * Commplatform.operationLocked is false once the call has ended.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.entry.LoginStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.QuerySubscriptionEnum;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * App purchase and subscription authorisation (job 13), VIP and premium subscriptions (job 14) and
 * bundles (job 15) through Commplatform, against the stand-in server, whose purchases,
 * subscriptions and VIP only the test commands grant.
 */
public class SubscriptionJobsTest extends PortalTestBase {

    private final Commplatform sdk = Commplatform.getInstance();

    /** The screen the SDK opened, checked to show the page of that action. */
    private ActivityController<ProxyActivity> page(String action) {
        // The intent's "url" extra must contain "/tpf/i/<action>.action?"; the URL itself is the
        // failure message.
        Intent screen = nextScreen();
        assertTrue(screen.getStringExtra("url"), screen.getStringExtra("url").contains("/tpf/i/" + action + ".action?"));
        return show(screen);
    }

    /** What the page the screen loaded says about the purchase ("bought", "not VIP", ...). */
    private static String pageState(ActivityController<ProxyActivity> page) {
        // Only the last URL the WebView loaded is taken from it; the page is then fetched again
        // over a plain URL stream, so the HTML checked is the server's response.
        String url = shadowOf((WebView) page.get().findViewById(R.id.sdk_webview)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The delimiter "\\A" makes next() return the whole stream as one token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            Matcher state = Pattern.compile("<p id=\"state\">([^<]*)</p>").matcher(html);
            // If the state paragraph is missing, the whole HTML is the failure message.
            assertTrue(html, state.find());
            return state.group(1);
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked exception so that the tests need not
            // declare it.
            throw new IllegalStateException(e);
        }
    }

    private static void close(ActivityController<ProxyActivity> page) {
        page.pause().stop().destroy();
        // Idling the main looper runs whatever the activity posted while it closed, before the
        // test goes on to await its Answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A SIM that is ready and knows the player's number (authSub sends it and keeps it). */
    private void simWithPlayersNumber() {
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setLine1Number(PLAYER);
    }

    private void setAppPaid(boolean paid) {
        // The boolean is appended as "true" or "false".
        portal.command("setAppPaid " + INIT_APP_ID + " " + paid);
    }

    // ---- 13: app purchase and subscription authorisation ----

    @Test
    public void buyAppAndAuthSubWithoutASimAnswerFromTheirPagesOnceBought() {
        // No SIM is set up here, so both buyApp and authSub take their web-page path.
        initOk();
        setAppPaid(true);
        try {
            Answer bought = new Answer();
            assertEquals(0, sdk.buyApp(game, bought));
            ActivityController<ProxyActivity> page = page("subapplication");
            assertEquals("bought", pageState(page));
            runPage(page, "");
            assertEquals(0, bought.await().code);
            assertEquals(0, bought.data);
            close(page);
            // After the page is closed, the operation lock has been released.
            assertFalse(Commplatform.operationLocked);

            Answer granted = new Answer();
            sdk.authSub(game, granted);
            // Without a SIM, authSub opens the authorisation page instead of asking the server.
            page = page("authSubExtPage");
            runPage(page, "");
            assertEquals(0, granted.await().code);
            assertEquals(0, granted.data);
            close(page);
        } finally {
            setAppPaid(false);
        }
        // The expiry the page granted answers without a page.
        Answer cached = new Answer();
        // setAppPaid(false) has already run, so this 0 can come only from what authSub kept from
        // the earlier grant.
        assertEquals(0, sdk.authSub(game, cached));
        assertEquals(0, cached.await().code);
    }

    @Test
    public void authSubKeepsTheExpiryTheServerGrants() {
        initOk();
        simWithPlayersNumber();
        setAppPaid(true);
        try {
            Answer granted = new Answer();
            // With the SIM's number, authSub answers 0 without opening a page.
            assertEquals(0, sdk.authSub(game, granted));
            assertEquals(0, granted.await().code);
        } finally {
            setAppPaid(false);
        }
        // The kept expiry answers without asking the server again.
        Answer cached = new Answer();
        assertEquals(0, sdk.authSub(game, cached));
        assertEquals(0, cached.await().code);
    }

    @Test
    public void checkAppSubscriptionPassesForABoughtAppAndRemembersIt() throws InterruptedException {
        initOk();
        loginOk();
        setAppPaid(true);
        try {
            Answer checked = new Answer();
            // The return value 0 only means the request was accepted; the grant itself shows in
            // the listener's code and data.
            assertEquals(0, sdk.checkAppSubscription(game, checked));
            assertEquals(0, checked.await().code);
            assertEquals(0, checked.data);
            // $43 stores the marker just after the listener returns.
            for (int i = 0; i < 500 && SDKSharePreference.getCheckSubscribe(game).isEmpty(); i++) {
                Thread.sleep(10);
            }
        } finally {
            setAppPaid(false);
        }
        // The marker of this device and account answers for the same player without a request.
        Answer remembered = new Answer();
        // The app is no longer marked paid, so this 0 comes from the stored marker.
        assertEquals(0, sdk.checkAppSubscription(game, remembered));
        assertEquals(0, remembered.await().code);
    }

    @Test
    public void anUnboughtAppStaysRefusedOnEveryPath() {
        initOk();
        loginOk();
        // The check runs twice, showing that a second call is refused the same way as the first.
        for (int i = 0; i < 2; i++) {
            Answer checked = new Answer();
            assertEquals(0, sdk.checkAppSubscription(game, checked));
            // The code is -1 and the data -28004 on each refusal checked here except buyApp.
            assertEquals(-1, checked.await().code);
            assertEquals(-28004, checked.data);
        }

        // authSub without a SIM: the authorisation page says not bought, the player leaves it.
        Answer onPage = new Answer();
        sdk.authSub(game, onPage);
        ActivityController<ProxyActivity> authPage = page("authSubExtPage");
        // close comes before await: the listener answers only when the player leaves the page.
        assertEquals("not bought", pageState(authPage));
        close(authPage);
        assertEquals(-1, onPage.await().code);
        assertEquals(-28004, onPage.data);

        // authSub with the SIM's number asks the server.
        simWithPlayersNumber();
        Answer asked = new Answer();
        // With a SIM, authSub returns 0 for the request, and the refusal arrives through the
        // listener.
        assertEquals(0, sdk.authSub(game, asked));
        assertEquals(-1, asked.await().code);
        assertEquals(-28004, asked.data);

        Answer bought = new Answer();
        assertEquals(0, sdk.buyApp(game, bought));
        ActivityController<ProxyActivity> buyPage = page("subapplication");
        assertEquals("not bought", pageState(buyPage));
        close(buyPage);
        assertEquals(-1, bought.await().code);
        // buyApp's refusal carries -10 rather than the -28004 of the other paths.
        assertEquals(-10, bought.data);
        assertFalse(Commplatform.operationLocked);
    }

    @Test
    public void checkAppSubscriptionNeedsAnAccountLogin() {
        initOk();
        setAppPaid(true);
        try {
            Answer checked = new Answer();
            // Without an account login, the call returns -11 itself, and the listener still gets
            // the refusal even though the app is marked paid.
            assertEquals(-11, sdk.checkAppSubscription(game, checked));
            assertEquals(-1, checked.await().code);
            assertEquals(-28004, checked.data);
        } finally {
            setAppPaid(false);
        }
    }

    // ---- 14: VIP and premium subscriptions ----

    @Test
    public void subVIPEndsOnTheVipPage() {
        initOk();
        loginOk();
        Answer left = new Answer();
        assertEquals(0, sdk.subVIP(game, left));
        ActivityController<ProxyActivity> page = page("subscribeVip");
        assertEquals("not VIP", pageState(page));
        // While the VIP page is open, a second subVIP is refused with -1.
        assertEquals(-1, sdk.subVIP(game, new Answer()));
        close(page);
        // Leaving the page without joining ends the first call with -12.
        assertEquals(-12, left.await().code);
        assertFalse(Commplatform.operationLocked);

        portal.command("setVip " + PLAYER + " true");
        try {
            Answer joined = new Answer();
            assertEquals(0, sdk.subVIP(game, joined));
            page = page("subscribeVip");
            assertEquals("VIP", pageState(page));
            runPage(page, "");
            assertEquals(0, joined.await().code);
            // Finishing the page as a VIP player returns "VIP month" as the data.
            assertEquals("VIP month", joined.data);
            close(page);
            assertFalse(Commplatform.operationLocked);
        } finally {
            portal.command("setVip " + PLAYER + " false");
        }
    }

    /** The status of the player's VIP subscription that querySubscription answers. */
    private int vipStatus() {
        Answer query = new Answer();
        // The query is sent with an empty Bundle; the status read from the answer is 0 before
        // setVip and 1 after it.
        sdk.querySubscription(game, new Bundle(), query);
        assertEquals(0, query.await().code);
        return ((Bundle) query.data).getInt(QuerySubscriptionEnum.status.name());
    }

    @Test
    public void querySubscriptionAndUnSubVIPFollowTheServer() {
        initOk();
        // authSub keeps the SIM's number, under which unSubVIP cancels.
        simWithPlayersNumber();
        Answer kept = new Answer();
        sdk.authSub(game, kept);
        // Only the stored number matters here, so the Answer's code is not checked.
        kept.await();
        loginOk();
        assertEquals(0, vipStatus());
        portal.command("setVip " + PLAYER + " true");
        try {
            assertEquals(1, vipStatus());
            Answer cancelled = new Answer();
            assertEquals(0, sdk.unSubVIP(game, cancelled));
            // unSubVIP opens a confirmation dialog, and the cancel goes ahead only after its OK
            // button is clicked.
            ActivityController<ProxyActivity> dialog = show(nextScreen());
            dialog.get().findViewById(R.id.sdk_confirm_ok).performClick();
            close(dialog);
            assertEquals(0, cancelled.await().code);
            assertNull(cancelled.data);
            // The cancel request has no answer of its own: the query sees it once it has arrived.
            int status = vipStatus();
            // There are at most 100 more queries, with no pause between them; the assertion below
            // fails if the status never returns to 0.
            for (int i = 0; status != 0 && i < 100; i++) {
                status = vipStatus();
            }
            assertEquals(0, status);
        } finally {
            portal.command("setVip " + PLAYER + " false");
        }
    }

    @Test
    public void subscribePkgLogsInOnlyWhenTheServerCharges() {
        initOk();
        loginOk();
        Answer refused = new Answer();
        assertEquals(0, sdk.subscribePkg(game, new Bundle(), refused));
        // Without the subscription the call ends with -13 and no data, and it leaves the lock
        // free.
        assertEquals(-13, refused.await().code);
        assertNull(refused.data);
        assertFalse(Commplatform.operationLocked);

        portal.command("setSubscribed 10100001 true");
        try {
            Answer charged = new Answer();
            assertEquals(0, sdk.subscribePkg(game, new Bundle(), charged));
            assertEquals(0, charged.await().code);
            // A successful charge logs the player in by account and stores the player's number.
            assertEquals(LoginStatus.AccountLogin, sdk.getLoginStatus());
            assertEquals(PLAYER, SDKSharePreference.getPhoneNumber(app));
        } finally {
            portal.command("setSubscribed 10100001 false");
        }
    }

    // ---- 15: bundles ----

    @Test
    public void getBundleInfoListsTheGamesBundles() {
        // Bundle info needs only init, not a login; the two bundles come in the server's order.
        initOk();
        Answer info = new Answer();
        assertEquals(0, sdk.getBundleInfo(game, info));
        assertEquals(0, info.await().code);
        BundleList bundles = (BundleList) info.data;
        assertEquals(2, bundles.bundleList.size());
        assertEquals("B1001", bundles.bundleList.get(0).bundleId);
        assertEquals("B1002", bundles.bundleList.get(1).bundleId);
    }

    @Test
    public void getMyBundleLogsInFirstThenListsTheSubscribedBundles() {
        initOk();
        // Leaving the login page without logging in ends the call.
        Answer left = new Answer();
        // getMyBundle opens the login page first; closing that page without signing in ends the
        // call with -1 and no data.
        assertEquals(0, sdk.getMyBundle(game, 0, left));
        close(page("loginPage"));
        assertEquals(-1, left.await().code);
        assertNull(left.data);

        portal.command("setSubscribed B1002 true");
        try {
            Answer mine = new Answer();
            assertEquals(0, sdk.getMyBundle(game, 0, mine));
            ActivityController<ProxyActivity> login = page("loginPage");
            // After sign-in only the bundle marked as subscribed is listed; its id is found under
            // bundleInfo.
            signIn(login, PLAYER, PLAYER_PASSWORD);
            assertEquals(0, mine.await().code);
            MyBundleList bundles = (MyBundleList) mine.data;
            assertEquals(1, bundles.bundleList.size());
            assertEquals("B1002", bundles.bundleList.get(0).bundleInfo.bundleId);
            // The login page is closed only after the Answer has arrived.
            close(login);
        } finally {
            portal.command("setSubscribed B1002 false");
        }
    }

    @Test
    public void subscribeBundleEndsOnTheBundlePage() {
        initOk();
        loginOk();
        portal.command("setSubscribed B1001 true");
        try {
            Answer subscribed = new Answer();
            assertEquals(0, sdk.subscribeBundle(game, "B1001", "P1001", subscribed));
            ActivityController<ProxyActivity> page = page("subbundle");
            assertEquals("subscribed", pageState(page));
            // A second subscribeBundle while the bundle page is open is refused with -1.
            assertEquals(-1, sdk.subscribeBundle(game, "B1001", "P1001", new Answer()));
            runPage(page, "");
            assertEquals(0, subscribed.await().code);
            assertEquals(0, subscribed.data);
            close(page);
            assertFalse(Commplatform.operationLocked);
        } finally {
            portal.command("setSubscribed B1001 false");
        }
    }
}
