/*
 * Feeds three kinds of reply into the package adapter's parsing: the subscribed gift list, the
 * subscribed bundles and the bundle info list. One Lists object implements all three callbacks. It
 * keeps each success result in its own field and each failure as a name in a shared list, so one
 * object can collect several replies in order. The two bundle tests share the BUNDLE reply and
 * assertGoldBundle to check how bundle, commodity and product elements are mapped. The last test
 * sends error codes and unreadable values to each action.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;
import com.sdk.commplatform.entry.Price;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feeds gift and bundle replies through the package adapter's reply handling and checks what
 * reaches the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PkgHttpAdapterTest {

    private final PkgHttpAdapter adapter = new PkgHttpAdapter();

    /**
     * Passes null for the first and third arguments; only the action, the UTF-8 bytes and the
     * callback matter here.
     */
    private void reply(String action, String xml, IRequestCallBack callback) {
        adapter.parseInterfaceRespXml(null, action, null, xml.getBytes(StandardCharsets.UTF_8), callback);
    }

    /** Records every outcome of the three list requests. */
    private static class Lists implements GetMyGiftCallback, GetPkgListCallback, GetPkgInfoCallback {
        MyGiftList gifts;
        MyBundleList subscribed;
        BundleList bundles;
        /**
         * Holds failure names in call order, so a test with several replies can see which action
         * failed and how often.
         */
        List<String> failures = new ArrayList<String>();

        @Override
        public void getMyGiftSuccess(MyGiftList myGiftList) {
            gifts = myGiftList;
        }

        @Override
        public void getMyGiftFailure() {
            failures.add("gift");
        }

        @Override
        public void getPkgListSuccess(MyBundleList myBundleList) {
            subscribed = myBundleList;
        }

        @Override
        public void getPkgListFail() {
            failures.add("list");
        }

        @Override
        public void getPkgInfoSuccess(BundleList bundleList) {
            bundles = bundleList;
        }

        @Override
        public void getPkgInfoFail() {
            failures.add("info");
        }
    }

    /** One bundle with two commodities; the second has two prices. */
    private static final String BUNDLE = "<bundle><bundleID>b1</bundleID><bundleName>Gold</bundleName>"
            + "<bundleDesc>all</bundleDesc>"
            + "<commodity><commodityID>c1</commodityID><commodityName>Sword</commodityName>"
            + "<commodityDesc>sharp</commodityDesc><commodityPicPath>/p/c1.png</commodityPicPath>"
            + "<product><productID>f1</productID><chargeMode>2</chargeMode><autoRenew>1</autoRenew>"
            + "<fee>500</fee><currency>CNY</currency></product></commodity>"
            + "<commodity><commodityID>c2</commodityID>"
            + "<product><productID>f2</productID><chargeMode></chargeMode><fee>100</fee></product>"
            + "<product><productID>f3</productID><fee>900</fee></product></commodity></bundle>";

    /**
     * Each commodity becomes one entry of bundle.product, with commodityID, commodityName,
     * commodityDesc and commodityPicPath going to productId, productName, desc and picUrl.
     */
    private static void assertGoldBundle(BundleInfo bundle) {
        assertEquals("b1", bundle.bundleId);
        assertEquals("Gold", bundle.bundleName);
        assertEquals("all", bundle.desc);
        assertEquals(2, bundle.product.length);
        assertEquals("c1", bundle.product[0].productId);
        assertEquals("Sword", bundle.product[0].productName);
        assertEquals("sharp", bundle.product[0].desc);
        assertEquals("/p/c1.png", bundle.product[0].picUrl);
        assertEquals("c2", bundle.product[1].productId);
        // The prices of all commodities form one flat list on the bundle.
        assertEquals(3, bundle.price.length);
        Price first = bundle.price[0];
        // Each product element becomes a Price: productID goes to priceObjId, chargeMode and
        // autoRenew become ints, and fee stays a string.
        assertEquals("f1", first.priceObjId);
        assertEquals(2, first.chargeMode);
        assertEquals(1, first.autoRenew);
        assertEquals("500", first.price);
        assertEquals("CNY", first.currency);
        // The empty chargeMode element of f2 reads as 0.
        assertEquals(0, bundle.price[1].chargeMode);
        // The list keeps document order across commodities: f1 from c1, then f2 and f3 from c2.
        assertEquals("f3", bundle.price[2].priceObjId);
    }

    @Test
    public void myGiftReplyBecomesAGiftList() {
        Lists callback = new Lists();
        // The repeated privilegeID elements build the propertyId array, giftType becomes an int
        // and applyPercent stays text.
        reply(PkgHttpAdapter.GET_SUB_GIFT_LIST_ACTION, "<r><operResultCode>0</operResultCode><giftSubscriptionList>"
                + "<giftDetailInfo><giftID>g1</giftID><giftName>Welcome</giftName><giftType>2</giftType>"
                + "<validTime>20240101</validTime><expireTime>20241231</expireTime><applyPercent>10</applyPercent>"
                + "<giftBriefDesc>brief</giftBriefDesc><giftDesc>long</giftDesc>"
                + "<privilegeID>v1</privilegeID><privilegeID>v2</privilegeID></giftDetailInfo>"
                + "<giftDetailInfo><giftID>g2</giftID></giftDetailInfo></giftSubscriptionList></r>", callback);
        assertEquals("[]", callback.failures.toString());
        // The reply has no count element, and the total of 2 matches the two giftDetailInfo
        // entries.
        assertEquals(2, callback.gifts.totalCount);
        assertEquals(2, callback.gifts.giftList.size());
        MyGiftInfo gift = callback.gifts.giftList.get(0);
        assertEquals("g1", gift.giftId);
        assertEquals("Welcome", gift.giftName);
        assertEquals(2, gift.type);
        assertEquals("20240101", gift.validTime);
        assertEquals("20241231", gift.expireTime);
        assertEquals("10", gift.percent);
        assertEquals("brief", gift.briefDesc);
        assertEquals("long", gift.detailDesc);
        assertArrayEquals(new String[] {"v1", "v2"}, gift.propertyId);
        assertEquals("g2", callback.gifts.giftList.get(1).giftId);
        // A gift without privilegeID elements gets an empty array, not null.
        assertArrayEquals(new String[0], callback.gifts.giftList.get(1).propertyId);
    }

    @Test
    public void subscribedBundleReplyCarriesBundlesAndSubscriptionState() {
        Lists callback = new Lists();
        // The first subscription wraps BUNDLE together with its times and state; the second holds
        // only a bundle id.
        reply(PkgHttpAdapter.GET_SUB_BUNDLE_ACTION, "<r><operResultCode>0</operResultCode>"
                + "<bundleSubscription>" + BUNDLE + "<subTime>20240101</subTime><unSubTime></unSubTime>"
                + "<subExpireTime>20240201</subExpireTime><subScriptionState>1</subScriptionState></bundleSubscription>"
                + "<bundleSubscription><bundle><bundleID>b2</bundleID></bundle></bundleSubscription></r>", callback);
        assertEquals("[]", callback.failures.toString());
        assertEquals(2, callback.subscribed.totalCount);
        assertEquals(2, callback.subscribed.bundleList.size());
        MyBundleInfo gold = callback.subscribed.bundleList.get(0);
        assertGoldBundle(gold.bundleInfo);
        assertEquals("20240101", gold.subTime);
        // An empty element reads as an empty string, not null.
        assertEquals("", gold.unSubTime);
        assertEquals("20240201", gold.subExpireTime);
        // subScriptionState is parsed into the int status.
        assertEquals(1, gold.status);
        MyBundleInfo second = callback.subscribed.bundleList.get(1);
        assertEquals("b2", second.bundleInfo.bundleId);
        // A bundle with no commodity gets empty product and price arrays.
        assertEquals(0, second.bundleInfo.product.length);
        assertEquals(0, second.bundleInfo.price.length);
    }

    @Test
    public void bundleInfoReplyBecomesABundleList() {
        Lists callback = new Lists();
        reply(PkgHttpAdapter.QUERY_BUNDLE_ACTION, "<r><operResultCode>0</operResultCode><bundleList>" + BUNDLE
                + "<bundle><bundleID>b2</bundleID></bundle></bundleList></r>", callback);
        assertEquals("[]", callback.failures.toString());
        // totalCount equals the number of bundle elements, here 2, and the reply has no count
        // element.
        assertEquals(2, callback.bundles.totalCount);
        assertEquals(2, callback.bundles.bundleList.size());
        assertGoldBundle(callback.bundles.bundleList.get(0));
        assertEquals("b2", callback.bundles.bundleList.get(1).bundleId);
    }

    @Test
    public void errorCodeOrBrokenReplyFailsEachListOnce() {
        Lists refused = new Lists();
        String error = "<r><operResultCode>9001</operResultCode><operDesc>session invalid</operDesc></r>";
        // The same error reply goes to each action in turn, and each one fails once, in the order
        // sent.
        reply(PkgHttpAdapter.GET_SUB_GIFT_LIST_ACTION, error, refused);
        reply(PkgHttpAdapter.GET_SUB_BUNDLE_ACTION, error, refused);
        reply(PkgHttpAdapter.QUERY_BUNDLE_ACTION, error, refused);
        assertEquals("[gift, list, info]", refused.failures.toString());

        Lists broken = new Lists();
        // A giftType of vip cannot be read as an int.
        reply(PkgHttpAdapter.GET_SUB_GIFT_LIST_ACTION, "<r><operResultCode>0</operResultCode><giftSubscriptionList>"
                + "<giftDetailInfo><giftType>vip</giftType></giftDetailInfo></giftSubscriptionList></r>", broken);
        // A subScriptionState of on is not a number.
        reply(PkgHttpAdapter.GET_SUB_BUNDLE_ACTION, "<r><operResultCode>0</operResultCode><bundleSubscription>"
                + "<bundle><subScriptionState>on</subScriptionState></bundle></bundleSubscription></r>", broken);
        // The bundle element is never closed, so the XML is malformed.
        reply(PkgHttpAdapter.QUERY_BUNDLE_ACTION, "<r><operResultCode>0</operResultCode><bundleList><bundle>"
                + "</bundleList></r>", broken);
        assertEquals("[gift, list, info]", broken.failures.toString());
        // None of the broken replies produced a success call.
        assertNull(broken.gifts);
        assertNull(broken.subscribed);
        assertNull(broken.bundles);
    }
}
