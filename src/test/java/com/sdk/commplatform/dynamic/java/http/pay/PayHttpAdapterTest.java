/*
 * Tests two parts of the pay adapter. SKU list replies are fed straight into its parsing, and the
 * checks cover the model passed to the callback and a local cache in ServiceDataTableAdapter. That
 * cache is rewritten only when the reply's timeStamp differs from the one kept in
 * SDKSharePreference. For the SMS verify code, the request goes through CommPlatformImpl to a
 * local socket that closes at once, so the adapter hands the built request back through
 * onConnectError and its URL can be checked.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.ability.http.HttpRequest;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ServiceDataTableAdapter;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.entry.SkuDetail;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Feeds SKU list replies through the pay adapter's reply handling, and checks the query the
 * adapter builds for the SMS verify code.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHttpAdapterTest {

    private final PayHttpAdapter adapter = new PayHttpAdapter();

    /** Records the SKU query outcome. */
    private static class SkuQuery implements QuerySkuDetailCallback {
        SkuDetailResultModel model;
        int failures;

        @Override
        public void querySkuDetailSuccess(SkuDetailResultModel resultModel) {
            model = resultModel;
        }

        @Override
        public void querySkuDetailFail() {
            failures++;
        }
    }

    /**
     * Uses a new callback for each reply, so the counts a test sees belong to that reply only.
     */
    private SkuQuery skuReply(String xml) {
        SkuQuery callback = new SkuQuery();
        adapter.parseInterfaceRespXml(null, PayHttpAdapter.SKU_DETAIL_ACTION, null,
                xml.getBytes(StandardCharsets.UTF_8), callback);
        return callback;
    }

    /**
     * Builds one SKU element; only the id, the title and the description derived from the id vary.
     */
    private static String sku(String id, String title) {
        return "<sdkDetail><productId>" + id + "</productId><price>$0.99</price><priceAmount>0.99</priceAmount>"
                + "<priceCurrencyCode>USD</priceCurrencyCode><title>" + title + "</title>"
                + "<description>d " + id + "</description></sdkDetail>";
    }

    /**
     * Reads the cached SKUs back in stored order and keeps only their product ids.
     */
    private static List<String> cachedIds(Context context) {
        List<String> ids = new ArrayList<String>();
        for (Object sku : ServiceDataTableAdapter.queryByAppId(context)) {
            ids.add(((SkuDetail) sku).productId);
        }
        return ids;
    }

    @Test
    public void skuListReachesTheCallbackAndIsCachedWhenItsStampChanges() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the first reply, so the cache written during parsing and the cache read by
        // cachedIds use the same application.
        Commplatform.setmContext(context);

        SkuQuery first = skuReply("<r><operResultCode>0</operResultCode><operDesc>ok</operDesc><total>2</total>"
                + "<skuList>" + sku("p1", "Coins") + sku("p2", "Gems") + "<timeStamp>s1</timeStamp></skuList></r>");
        assertEquals(0, first.failures);
        assertEquals(2, first.model.total);
        assertEquals(2, first.model.skuDetailList.size());
        SkuDetail coins = (SkuDetail) first.model.skuDetailList.get(0);
        assertEquals("p1", coins.productId);
        assertEquals("$0.99", coins.price);
        // priceAmount becomes a double, and the zero tolerance requires it to equal the literal
        // 0.99 exactly.
        assertEquals(0.99, coins.price_amount, 0.0);
        assertEquals("USD", coins.price_currency_code);
        assertEquals("Coins", coins.title);
        assertEquals("d p1", coins.description);
        assertEquals("[p1, p2]", cachedIds(context).toString());
        assertEquals("s1", SDKSharePreference.getSkuTimeStamp(context));

        // Same stamp: the reply still reaches the callback, the cache stays as it was.
        SkuQuery same = skuReply("<r><operResultCode>0</operResultCode><skuList>" + sku("p3", "Keys")
                + "<timeStamp>s1</timeStamp></skuList></r>");
        // The model holds only p3 from this reply, while the cache keeps p1 and p2 because the
        // stamp is still s1.
        assertEquals(1, same.model.skuDetailList.size());
        assertEquals("[p1, p2]", cachedIds(context).toString());

        // New stamp: the cache is replaced, not added to.
        skuReply("<r><operResultCode>0</operResultCode><skuList>" + sku("p3", "Keys")
                + "<timeStamp>s2</timeStamp></skuList></r>");
        assertEquals("[p3]", cachedIds(context).toString());
        assertEquals("s2", SDKSharePreference.getSkuTimeStamp(context));
    }

    @Test
    public void skuErrorCodeOrBrokenReplyFailsOnce() {
        SkuQuery refused = skuReply("<r><operResultCode>9001</operResultCode><operDesc>bad token</operDesc></r>");
        assertNull(refused.model);
        assertEquals(1, refused.failures);

        // A productId outside any sdkDetail element counts as a broken reply, giving one failure
        // and no model.
        SkuQuery itemWithoutStart = skuReply("<r><operResultCode>0</operResultCode><productId>p1</productId></r>");
        assertNull(itemWithoutStart.model);
        assertEquals(1, itemWithoutStart.failures);
    }

    /** Keeps the request handed back when the server hangs up. */
    private static class SendSms implements SendSmsCallback {
        final CountDownLatch done = new CountDownLatch(1);
        HttpRequest request;

        @Override
        public void sendSmsSuccess(SendSmsResultModel resultModel) {
        }

        @Override
        public void sendSmsFail() {
        }

        /**
         * This is the only callback the test relies on; the request arrives typed as Object.
         */
        @Override
        public void onConnectError(Object request, int errorCode) {
            this.request = (HttpRequest) request;
            done.countDown();
        }
    }

    @Test
    public void sendSmsSendsThePhoneNumberAsMsisdnAndTheSendTypeAsAction() throws Exception {
        // A server that hangs up at once, so the request comes back through onConnectError.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread hangUp = new Thread(() -> {
            // Accepts one connection and closes it at once, without reading or writing.
            try (Socket socket = server.accept()) {
                // closed on leaving
            } catch (Exception ignored) {
                // the test closes the server
            }
        });
        hangUp.start();
        // ServerUrl is static, so the address and port are pointed at the local socket here and
        // set to empty strings in finally.
        ServerUrl.setPortalONEAddr("127.0.0.1");
        ServerUrl.setPortalONEHttpsPort(String.valueOf(server.getLocalPort()));
        try {
            SendSms callback = new SendSms();
            // The caller chain passes (phoneNumber, sendType, price).
            CommPlatformImpl.getInstance().sendSms("13800000000", "1", 6.0, callback);
            assertTrue(callback.done.await(20, TimeUnit.SECONDS));
            // The expected query puts the send type under action, the number under msisdn and the
            // price under amount. The price 6.0 is written as a double, giving amount=6.0.
            assertEquals(ServerUrl.getPortalONEHttpsAddr() + PayHttpAdapter.SEND_SMS_ACTION
                    + "?action=1&msisdn=13800000000&amount=6.0", callback.request.httpUrl);
        } finally {
            // Closing the server also ends a pending accept with an exception, so the thread exits
            // even if no connection came.
            server.close();
            hangUp.join(5000);
            ServerUrl.setPortalONEAddr("");
            ServerUrl.setPortalONEHttpsPort("");
        }
    }
}
