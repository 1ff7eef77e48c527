package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.Payment;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import cn.cmgame.billing.api.GameInterface;
import com.unicom.dcLoader.Utils;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

/**
 * What the pay job tests share: orders as a game fills them, and the pay pages the SDK opens,
 * driven as their scripts would drive them. The carrier billing stand-in charges nothing unless a
 * test says so.
 */
public abstract class PayTestBase extends PortalTestBase {

    protected final Commplatform sdk = Commplatform.getInstance();

    /**
     * Resets all three carrier billings so that the next test starts with none of them charging.
     */
    @After
    public void unpay() {
        Purchase.setPaid(false);
        Utils.setPaid(false);
        GameInterface.setPaid(false);
    }

    private static final long START = System.currentTimeMillis();
    private static final AtomicInteger orders = new AtomicInteger();

    /** An order id the server has not seen (it keeps orders for the whole run). */
    static String serial() {
        // START differs per run and the counter per call, giving ids such as "T<start ms>-1", then
        // "-2", that the server has not kept from an earlier run.
        return "T" + START + "-" + orders.incrementAndGet();
    }

    static BuyInfo buyInfo(String serial, int count, double price) {
        BuyInfo info = new BuyInfo();
        info.setSerial(serial);
        info.setProductId("coins_100");
        info.setProductName("100 coins");
        info.setProductPrice(price);
        // The original price equals the price, so only a test that changes it reaches the
        // original-price rule.
        info.setProductOrginalPrice(price);
        info.setCount(count);
        info.setPayDescription("coins");
        return info;
    }

    static Payment payment(String tradeNo) {
        Payment payment = new Payment();
        payment.setTradeNo(tradeNo);
        payment.setProductId("coins_600");
        payment.setSubject("600 coins");
        payment.setAmount(5.0);
        payment.setCurrency("CNY");
        return payment;
    }

    /** As init stores it when the server names no carrier pay: the pay entries open pay pages. */
    void payPages() {
        // Pay mode 0 is what sends the pay entries to pages instead of carrier billing.
        SDKSharePreference.setPayMode(app, 0);
    }

    /** The page the SDK opened last, shown as the system would; its address must name action. */
    ActivityController<ProxyActivity> page(String action) {
        Intent screen = nextScreen();
        assertTrue(screen.getStringExtra("url"), screen.getStringExtra("url").contains("/tpf/i/" + action + ".action?"));
        return show(screen);
    }

    static String loadedUrl(ActivityController<ProxyActivity> page) {
        return shadowOf((WebView) page.get().findViewById(R.id.sdk_webview)).getLastLoadedUrl();
    }

    /** Does what the open page's script does: calls gamesdk.method(args) on the page's bridge. */
    static void script(ActivityController<ProxyActivity> page, String method, Object... args) {
        // The page's bridge is registered under the name "gamesdk".
        Object bridge = shadowOf((WebView) page.get().findViewById(R.id.sdk_webview)).getJavascriptInterface("gamesdk");
        try {
            for (Method m : bridge.getClass().getMethods()) {
                // Matches on name and argument count only, and invokes the first such method.
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    // Needed when the bridge class is not public, even though the method is.
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                    // Runs what the bridge posted to the main thread before the test goes on.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no gamesdk." + method);
    }

    static void close(ActivityController<ProxyActivity> page) {
        // Runs the activity's full close lifecycle, which the SDK treats as the page closing.
        page.pause().stop().destroy();
    }
}
