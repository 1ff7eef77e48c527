/*
 * These tests drive the SDK's pay and account entries through the `sdk`, `game` and `portal` that
 * PayTestBase shares, and check three things: the synchronous return codes, the asynchronous code
 * and data an Answer captures, and the URL each opened ProxyActivity page loads. Every test calls
 * initOk first, and most also call loginOk, because the entries behave differently without an
 * account. The tests assert that Commplatform.operationLocked is set while a page is open and
 * cleared after close, so each page that is opened is closed before the end of its test. Portal
 * commands change server state between calls, such as marking an order or the app paid. Settings
 * pointed at a closed port make the server unreachable.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.entry.PayResultInfo;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;
import com.sdk.commplatform.entry.SetEnum;
import com.sdk.commplatform.entry.SkuDetail;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The player's money (jobs 9 to 12) through Commplatform: game coins and recharge, pay results,
 * bills, balance and products, and the pay entries without network.
 */
public class PayAccountJobsTest extends PayTestBase {

    // ---- 9: game coin and recharge ----

    @Test
    public void uniPayForCoinOpensTheCoinPageAndRechargeTheRechargePage() {
        initOk();
        loginOk();
        // A zero fee is refused at once with -5 and opens no page. The next call, with a fee of
        // 60, returns 0 and opens the coin page.
        assertEquals(-5, sdk.uniPayForCoin(serial(), 0, "coins", game));
        String orderId = serial();
        assertEquals(0, sdk.uniPayForCoin(orderId, 60, "coins", game));
        // The coin page's URL carries orderID, fee and desc as adjacent query parameters, so one
        // contains check proves all three values and their order.
        ActivityController<ProxyActivity> coins = page("buyGameCoin");
        assertTrue(loadedUrl(coins).contains("&orderID=" + orderId + "&fee=60&desc=coins"));
        // The lock stays held while the coin page is open, and closing the page releases it.
        assertTrue(Commplatform.operationLocked);
        close(coins);
        assertFalse(Commplatform.operationLocked);

        // The recharge page is closed at once so that the lock it takes is off before the test
        // ends.
        assertEquals(0, sdk.enterSetting(SetEnum.RECHARGE, game));
        close(page("recharge"));
    }

    /** Coin pay needs an account: the login page comes first, then the coin page in it. */
    @Test
    public void withoutAnAccountTheLoginPageComesFirstThenThePageInIt() {
        initOk();
        String orderId = serial();
        assertEquals(0, sdk.uniPayForCoin(orderId, 60, "coins", game));
        ActivityController<ProxyActivity> login = page("loginPage");
        // Signing in continues to the coin page inside the same login activity, so the login
        // controller's URL holds the buyGameCoin action with the session token saved at sign-in.
        signIn(login, PLAYER, PLAYER_PASSWORD);
        // The URL is passed as the failure message, so a failing run prints what was actually
        // loaded.
        assertTrue(loadedUrl(login), loadedUrl(login).contains("/tpf/i/buyGameCoin.action?token="
                + SDKSharePreference.getSessionID(app) + "&orderID=" + orderId + "&fee=60"));
        close(login);
        assertFalse(Commplatform.operationLocked);
    }

    /** A description with spaces and '&' reaches the coin page whole, with or without the login page first. */
    @Test
    public void theCoinDescriptionIsSentEncoded() {
        initOk();
        assertEquals(0, sdk.uniPayForCoin(serial(), 60, "60 coins & a shield", game));
        ActivityController<ProxyActivity> login = page("loginPage");
        signIn(login, PLAYER, PLAYER_PASSWORD);
        // The description is form-encoded: spaces become '+' and '&' becomes %26. The trailing '&'
        // shows another parameter follows, so the description was not cut at its own '&'.
        assertTrue(loadedUrl(login), loadedUrl(login).contains("&desc=60+coins+%26+a+shield&"));
        close(login);

        // Now signed in, the same call goes straight to the coin page and must encode the
        // description the same way.
        assertEquals(0, sdk.uniPayForCoin(serial(), 60, "60 coins & a shield", game));
        ActivityController<ProxyActivity> coins = page("buyGameCoin");
        assertTrue(loadedUrl(coins), loadedUrl(coins).contains("&desc=60+coins+%26+a+shield&"));
        close(coins);
    }

    // ---- 10: pay results ----

    @Test
    public void payResultQueriesFollowTheServersOrder() {
        initOk();
        loginOk();
        String serial = serial();
        // The carrier stand-in charges nothing: the pay fails and the order stays unpaid.
        Answer refused = new Answer();
        // UniPay only accepts the request, returning 0. The failure arrives later through the
        // listener as -18003.
        assertEquals(0, sdk.UniPay(buyInfo(serial, 1, 1.0), game, refused));
        assertEquals(-18003, refused.await().code);
        assertFalse(Commplatform.operationLocked);

        Answer unpaid = new Answer();
        // While the server holds the order unpaid, the check answers -4004 with false as its data.
        sdk.checkPaySuccess(serial, game, unpaid);
        assertEquals(-4004, unpaid.await().code);
        assertEquals(false, unpaid.data);

        // The portal marks this app's order paid on the server, so the queries that follow see it
        // as paid.
        portal.command("setOrderPaid " + INIT_APP_ID + " " + serial);
        Answer paid = new Answer();
        sdk.checkPaySuccess(serial, game, paid);
        assertEquals(0, paid.await().code);
        assertEquals(true, paid.data);

        Answer search = new Answer();
        sdk.SearchPayResultInfo(serial, game, search);
        assertEquals(0, search.await().code);
        assertTrue(((PayResultInfo) search.data).isSuccess());
        assertEquals(serial, ((PayResultInfo) search.data).getOrderSerial());

        // queryPayment finds the order by the same serial. The charge amount 1.0 matches the
        // amount given to buyInfo, and the uin is the signed-in player.
        QueryPayment query = new QueryPayment();
        query.setTradeNo(serial);
        Answer state = new Answer();
        assertEquals(0, sdk.queryPayment(query, game, state));
        assertEquals(0, state.await().code);
        PaymentState payment = (PaymentState) state.data;
        assertEquals(serial, payment.getTradeNo());
        assertEquals(1.0, payment.getChargeAmount(), 0.0);
        assertEquals(PLAYER, payment.getUin());
    }

    @Test
    public void anEmptyTradeNumberIsRefusedWithMinus5() {
        // No login is needed here: the empty trade number is refused before anything else.
        initOk();
        Answer check = new Answer();
        sdk.checkPaySuccess("", game, check);
        assertEquals(-5, check.await().code);
        assertEquals(false, check.data);
        Answer search = new Answer();
        sdk.SearchPayResultInfo("", game, search);
        assertEquals(-5, search.await().code);
        Answer state = new Answer();
        // queryPayment returns -5 synchronously and also answers -5 through the listener, with
        // null data.
        assertEquals(-5, sdk.queryPayment(new QueryPayment(), game, state));
        assertEquals(-5, state.await().code);
        assertNull(state.data);
    }

    /** With the server out of reach, each pay result query answers -1 on the game's UI thread. */
    @Test
    public void payResultQueriesThatCannotReachTheServerAnswerOnTheUiThread() throws IOException {
        initOk();
        loginOk();
        // Binding to port 0 picks a free port, and closing it leaves a port nobody listens on, so
        // connections to it are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        pointSettingsAt(closed.getLocalPort(), closed.getLocalPort());
        // Settings are reloaded so that SDKConfig uses the changed ports.
        SDKConfig.getInstance().loadSystemConfig(app);
        try {
            Answer check = new Answer();
            sdk.checkPaySuccess(serial(), game, onUiThread(check));
            Answer search = new Answer();
            sdk.SearchPayResultInfo(serial(), game, onUiThread(search));
            QueryPayment query = new QueryPayment();
            query.setTradeNo(serial());
            Answer state = new Answer();
            assertEquals(0, sdk.queryPayment(query, game, onUiThread(state)));
            // Each answer's data is the boolean from onUiThread, so true means the callback ran on
            // the main looper.
            for (Answer answer : new Answer[] {check.await(), search.await(), state.await()}) {
                assertEquals(-1, answer.code);
                assertEquals(true, answer.data);
            }
        } finally {
            // Restoring the portal's ports in finally lets later tests reach the server even if an
            // assertion failed.
            pointSettingsAt(portal.httpPort, portal.httpsPort);
            SDKConfig.getInstance().loadSystemConfig(app);
        }
    }

    /** Hands the answer's code on, with whether it came on the UI thread as its data. */
    private static CallbackListener<Object> onUiThread(final Answer answer) {
        return new CallbackListener<Object>() {
            @Override
            public void callback(int code, Object data) {
                // The SDK's data is replaced by whether the current thread's looper is the main
                // looper.
                answer.callback(code, Looper.myLooper() == Looper.getMainLooper());
            }
        };
    }

    // ---- 11: bills ----

    @Test
    public void billsAndRecordsOpenTheConsumptionPage() {
        initOk();
        // Before login, queryBills returns -17 and opens no page.
        assertEquals(-17, sdk.queryBills(game));
        loginOk();
        assertEquals(0, sdk.enterSetting(SetEnum.RECHARGE_RECORDS, game));
        ActivityController<ProxyActivity> records = page("queryConsumption");
        // Recharge records load with queryType=1, while the bills page below uses queryType=2.
        assertTrue(loadedUrl(records).contains("&queryType=1&"));
        close(records);

        // authSub keeps the SIM's phone number, which queryBills asks for.
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // A ready SIM with a line number gives authSub a phone number to keep.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setLine1Number(PLAYER);
        // The app is marked paid only around authSub, and the finally block resets it so other
        // tests see an unpaid app.
        portal.command("setAppPaid " + INIT_APP_ID + " true");
        try {
            Answer sub = new Answer();
            sdk.authSub(game, sub);
            assertEquals(0, sub.await().code);
        } finally {
            portal.command("setAppPaid " + INIT_APP_ID + " false");
        }
        assertEquals(0, sdk.queryBills(game));
        ActivityController<ProxyActivity> bills = page("queryConsumption");
        assertTrue(loadedUrl(bills).contains("&queryType=2&"));
        // A second queryBills while the bills page is still open returns -1, because the lock is
        // held.
        assertEquals(-1, sdk.queryBills(game));
        close(bills);
        assertFalse(Commplatform.operationLocked);
    }

    // ---- 12: balance and products ----

    @Test
    public void balanceAndProductListComeFromTheServer() {
        initOk();
        loginOk();
        Answer balance = new Answer();
        sdk.getVirtualBalance(game, balance);
        assertEquals(0, balance.await().code);
        // The balance comes back as the string "500" from the server.
        assertEquals("500", balance.data);

        Answer skus = new Answer();
        assertEquals(0, sdk.getSkuDetails(game, skus));
        assertEquals(0, skus.await().code);
        // Product ids are checked in the order the server lists them.
        assertEquals("[coins_100, coins_600, sword_01]", productIds(skus.data).toString());
    }

    private static List<String> productIds(Object skus) {
        List<String> ids = new ArrayList<String>();
        // The data is cast to a List of SkuDetail, so data of any other type fails the test with a
        // ClassCastException.
        for (Object sku : (List<?>) skus) {
            ids.add(((SkuDetail) sku).productId);
        }
        return ids;
    }

    // ---- no network ----

    @Test
    public void withoutNetworkThePayEntriesAnswerTheirDocumentedCodes() {
        initOk();
        loginOk();
        Answer online = new Answer();
        // This online query fills the cache that the offline getSkuDetails reads at the end.
        sdk.getSkuDetails(game, online);
        online.await();
        // A null active network info makes the device look offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        Answer ext = new Answer();
        // UniPayExt returns -1 and also answers -1 through its listener.
        assertEquals(-1, sdk.UniPayExt(payment(serial()), game, ext));
        assertEquals(-1, ext.await().code);
        payPages();
        assertEquals(-1, sdk.UniPay(buyInfo(serial(), 1, 1.0), game, new Answer()));
        Answer check = new Answer();
        sdk.checkPaySuccess(serial(), game, check);
        assertEquals(-1, check.await().code);
        Answer balance = new Answer();
        sdk.getVirtualBalance(game, balance);
        assertEquals(-1, balance.await().code);
        // Different entries use different offline codes: -7 for queryBills and -11 for the
        // recharge setting.
        assertEquals(-7, sdk.queryBills(game));
        assertEquals(-11, sdk.enterSetting(SetEnum.RECHARGE, game));
        // No entry that failed offline leaves the lock held.
        assertFalse(Commplatform.operationLocked);

        // The product list answers from what the last query cached.
        Answer cached = new Answer();
        sdk.getSkuDetails(game, cached);
        assertEquals(0, cached.await().code);
        assertEquals("[coins_100, coins_600, sword_01]", productIds(cached.data).toString());
    }
}
