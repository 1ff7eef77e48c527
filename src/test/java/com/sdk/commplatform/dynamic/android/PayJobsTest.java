/*
 * Drives each pay entry of Commplatform after a successful init and login, either through carrier
 * billing that is told to report paid, or through a pay page opened in ProxyActivity. Page tests
 * check the loaded URL, then call the page's gamesdk bridge as its script would and close the
 * page; the game's result arrives only after the close. A pay call returns 0 when accepted and a
 * negative code when refused at once, and the final result comes through the Answer listener.
 * Several tests also check that the shared operation lock is released afterwards.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.cmgame.billing.api.GameInterface;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.OrderInfo;
import com.sdk.commplatform.entry.PayResult;
import com.unicom.dcLoader.Utils;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Pay (jobs 6 to 8) through Commplatform: carrier pay through createPay (the sample game's init
 * names the carrier billing partner) and the pay pages, with the rules they rest on.
 */
public class PayJobsTest extends PayTestBase {

    /**
     * Two orders in a row: the second is made with the nonce from the first reply, and a lock
     * still held would make the second UniPay return -1 instead of 0.
     */
    @Test
    public void uniPayPaysThroughTheCarrierOfInit() {
        initOk();
        loginOk();
        Purchase.setPaid(true);
        // Each createPay reply carries the next nonce, which the next order's secret is made with.
        for (int i = 0; i < 2; i++) {
            Answer answer = new Answer();
            assertEquals(0, sdk.UniPay(buyInfo(serial(), 1, 1.0), game, answer));
            assertEquals(0, answer.await().code);
            assertFalse(Commplatform.operationLocked);
        }
    }

    /** The server takes no order without an amount: that refusal answers and leaves the SDK free. */
    @Test
    public void aPayAfterARefusedCarrierOrderIsAnswered() {
        initOk();
        loginOk();
        Purchase.setPaid(true);
        Answer refused = new Answer();
        // In carrier mode a zero price is not refused with -5 as on the pay-page path (see the
        // last test); it reaches the server, and its refusal reaches the game as -18003.
        assertEquals(0, sdk.UniPay(buyInfo(serial(), 1, 0), game, refused));
        assertEquals(-18003, refused.await().code);
        Answer next = new Answer();
        assertEquals(0, sdk.UniPay(buyInfo(serial(), 1, 1.0), game, next));
        assertEquals(0, next.await().code);
    }

    /** An order made with a stale nonce is refused (9997) and sent again with the new one. */
    @Test
    public void uniPayRetriedAfterAStaleNonceIsAnswered() {
        initOk();
        loginOk();
        Purchase.setPaid(true);
        // A nonce the server never issued makes the first order fail with 9997, so a 0 answer
        // shows the SDK sent the order again with the new nonce.
        SDKSharePreference.setNonce(app, "stale");
        Answer answer = new Answer();
        assertEquals(0, sdk.UniPay(buyInfo(serial(), 1, 1.0), game, answer));
        assertEquals(0, answer.await().code);
    }

    /** Wo (100060) and Migu (100083) orders answer paid once their billing is set paid. */
    @Test
    public void uniPayPaidThroughWoOrMiguAnswersPaid() {
        initOk();
        loginOk();
        Utils.setPaid(true);
        GameInterface.setPaid(true);
        for (String provider : new String[] {"100060", "100083"}) {
            // The stored provider id picks the billing path; both billings were set paid above,
            // and the assert message names the provider whose call failed.
            SDKSharePreference.setProvideId(app, provider);
            Answer answer = new Answer();
            assertEquals(0, sdk.UniPay(buyInfo(serial(), 1, 1.0), game, answer));
            assertEquals(provider, 0, answer.await().code);
        }
    }

    @Test
    public void uniPayOnThePayPageEndsWithThePagesResult() {
        initOk();
        loginOk();
        payPages();
        String serial = serial();
        Answer answer = new Answer();
        // Two items at 1.5 each; the URL check expects price and originalPrice of 1.5, count 2,
        // and the product name form-encoded as 100+coins.
        assertEquals(0, sdk.UniPay(buyInfo(serial, 2, 1.5), game, answer));
        ActivityController<ProxyActivity> page = page("pay");
        assertTrue(loadedUrl(page).contains("&orderID=" + serial + "&goodsID=coins_100&goodsName=100+coins&price=1.5"
                + "&originalPrice=1.5&count=2"));
        // The script's success alone does not answer the game; the answer and the released lock
        // are checked only after the page closes.
        script(page, "operationSuccess", "{}", "paid", 0);
        close(page);
        assertEquals(0, answer.await().code);
        assertFalse(Commplatform.operationLocked);
    }

    @Test
    public void uniPayAsynPaysThroughTheCarrierOrThePayasynPage() {
        initOk();
        loginOk();
        Purchase.setPaid(true);
        Answer carrier = new Answer();
        assertEquals(0, sdk.UniPayAsyn(buyInfo(serial(), 1, 1.0), game, carrier));
        assertEquals(0, carrier.await().code);

        // After the carrier answer, switching to pay pages sends the same entry to the payasyn
        // page instead.
        payPages();
        Answer onPage = new Answer();
        assertEquals(0, sdk.UniPayAsyn(buyInfo(serial(), 1, 1.0), game, onPage));
        ActivityController<ProxyActivity> page = page("payasyn");
        script(page, "operationSuccess", "{}", "paid", 0);
        close(page);
        assertEquals(0, onPage.await().code);
    }

    @Test
    public void uniPayExt2TellsTheOrderThenThePayResult() {
        initOk();
        loginOk();
        Purchase.setPaid(true);
        Answer order = new Answer();
        Answer paid = new Answer();
        // Two listeners: order receives an OrderInfo once the order exists and paid receives a
        // PayResult. In carrier mode the consume stream id starts with S, also serves as the pay
        // order id, and the charge is the payment's 5.0.
        assertEquals(0, sdk.uniPayExt2(payment(serial()), game, order, paid));
        OrderInfo info = (OrderInfo) order.await().data;
        PayResult result = (PayResult) paid.await().data;
        assertEquals(0, order.code);
        assertEquals(0, paid.code);
        assertTrue(info.ConsumeStreamId.startsWith("S"));
        assertEquals(info.ConsumeStreamId, info.PayOrderID);
        assertEquals(info.ConsumeStreamId, result.getConsumeStreamId());
        assertEquals(5.0, result.getChargeAmount(), 0.0);
    }

    @Test
    public void uniPayExtOnTheDirectPayPageTellsTheOrderThenThePayResult() {
        initOk();
        loginOk();
        payPages();
        String tradeNo = serial();
        Answer order = new Answer();
        Answer paid = new Answer();
        assertEquals(0, sdk.uniPayExt2(payment(tradeNo), game, order, paid));
        ActivityController<ProxyActivity> page = page("directPay");
        assertTrue(loadedUrl(page).contains("&orderID=" + tradeNo + "&goodsID=coins_600&goodsName=600+coins&amount=5.0"
                + "&currency=CNY"));
        // orderCreated answers the order listener before any payment, with P77 as PayOrderID; the
        // later operationSuccess JSON carries S77 and 5.0 into the PayResult.
        script(page, "orderCreated", "S77", "P77");
        assertEquals("P77", ((OrderInfo) order.await().data).PayOrderID);
        script(page, "operationSuccess", "{\"consumeStreamId\":\"S77\",\"chargeAmount\":5.0}", "paid", 0);
        close(page);
        assertEquals(0, paid.await().code);
        assertEquals("S77", ((PayResult) paid.data).getConsumeStreamId());
    }

    @Test
    public void directPayPageResultsMapToTheGamesCodes() {
        initOk();
        loginOk();
        payPages();
        // Each pair maps a page result code to the code the game gets: 20502 to 1001, 20832 to
        // 1004, and 7 to -18003. Each round opens and closes its own page, so the lock is free for
        // the next round.
        int[][] pageToGame = {{20502, 1001}, {20832, 1004}, {7, -18003}};
        for (int[] codes : pageToGame) {
            Answer answer = new Answer();
            assertEquals(0, sdk.UniPayExt(payment(serial()), game, answer));
            ActivityController<ProxyActivity> page = page("directPay");
            script(page, "operationSuccess", "{}", "", codes[0]);
            close(page);
            assertEquals(codes[1], answer.await().code);
        }
    }

    /** The lock of one pay call: a second call is refused until the page closes, as a cancel. */
    @Test
    public void aPayPageHoldsTheLockUntilItClosesAsACancel() {
        initOk();
        loginOk();
        payPages();
        Answer first = new Answer();
        assertEquals(0, sdk.UniPay(buyInfo(serial(), 1, 1.0), game, first));
        ActivityController<ProxyActivity> page = page("pay");
        Answer second = new Answer();
        // While the page is open, both entries return -1 at once and never call their listener,
        // which the answered() check below confirms.
        assertEquals(-1, sdk.UniPay(buyInfo(serial(), 1, 1.0), game, second));
        assertEquals(-1, sdk.UniPayExt(payment(serial()), game, second));
        close(page);
        // A page closed without any result counts as a cancel, and the first call is answered with
        // -18004.
        assertEquals(-18004, first.await().code);
        assertFalse(second.answered());
        assertFalse(Commplatform.operationLocked);
    }

    /**
     * A pay page closed in its submit-result state leaves the order to the polling service, which
     * the host starts through ProxyService; it answers once the server has the order paid.
     */
    @Test
    public void aPayPageLeftInItsSubmitStateIsAnsweredByThePolling() throws IOException {
        initOk();
        loginOk();
        payPages();
        String serial = serial();
        Answer answer = new Answer();
        assertEquals(0, sdk.UniPay(buyInfo(serial, 1, 1.0), game, answer));
        ActivityController<ProxyActivity> page = page("pay");
        // Fetching the loaded address does what the web view would, so the server holds the order
        // that setOrderPaid marks paid below.
        new URL(loadedUrl(page)).openStream().close();
        script(page, "setSubmitPayRes", true);
        close(page);
        assertFalse(Commplatform.operationLocked);
        assertEquals("true", portal.command("setOrderPaid " + INIT_APP_ID + " " + serial));
        // The last service the SDK started is taken as the polling one and started with id 1; the
        // answer of 0 arrives only after the server has the order as paid.
        List<Intent> started = shadowOf(app).getAllStartedServices();
        ServiceController<ProxyService> polling = Robolectric.buildService(ProxyService.class,
                started.get(started.size() - 1)).create().startCommand(0, 1);
        assertEquals(0, answer.await().code);
        polling.destroy();
    }

    @Test
    public void innerPayRefusesAnEmptySerialNoItemsOrAPriceUnderACent() {
        // Init without login: each bad order returns -5 at once, never calls the listener, and
        // leaves the lock free.
        initOk();
        payPages();
        Answer answer = new Answer();
        assertEquals(-5, sdk.UniPay(buyInfo("", 1, 1.0), game, answer));
        assertEquals(-5, sdk.UniPay(buyInfo(serial(), 0, 1.0), game, answer));
        // 0.009 is under one cent; the next order, at 1.0 with an original price of 0, is refused
        // the same way.
        assertEquals(-5, sdk.UniPayAsyn(buyInfo(serial(), 1, 0.009), game, answer));
        BuyInfo freeBefore = buyInfo(serial(), 1, 1.0);
        freeBefore.setProductOrginalPrice(0);
        assertEquals(-5, sdk.UniPay(freeBefore, game, answer));
        assertFalse(answer.answered());
        assertFalse(Commplatform.operationLocked);
    }
}
