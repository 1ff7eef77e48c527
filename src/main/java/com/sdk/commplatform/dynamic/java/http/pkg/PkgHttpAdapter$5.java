/*
 * Builds a MyBundleList of subscribed bundles from a streamed XML response and hands it to a
 * GetPkgListCallback. onStartTag and onEndTag share the in-progress bundleInfo, product and price,
 * plus the products and prices lists. A bundle start opens a new MyBundleInfo, commodity and
 * product starts open a ProductInfo and a Price, child tags fill their fields, and the matching
 * end tags append each item to its list. The bundleSubscription end writes both lists as arrays
 * into the nested bundleInfo.bundleInfo and appends the entry to result. Success delivers result,
 * and each error hook reports failure.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.Price;
import com.sdk.commplatform.entry.ProductInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

class PkgHttpAdapter$5 implements IParseRespXmlCallBack {
    MyBundleList result;
    MyBundleInfo bundleInfo;
    List products;
    ProductInfo product;
    List prices;
    Price price;
    /**
     * Count of bundle starts, copied into result.totalCount on each one.
     */
    int bundleCount;
    final PkgHttpAdapter adapter;
    final GetPkgListCallback callback;
    
    PkgHttpAdapter$5(PkgHttpAdapter adapter, GetPkgListCallback getPkgListCallback) {
        super();
        this.result = new MyBundleList();
        this.bundleInfo = null;
        this.products = null;
        this.product = null;
        this.prices = null;
        this.price = null;
        this.bundleCount = 0;
        this.adapter = adapter;
        this.callback = getPkgListCallback;
    }
    
    @Override
    public boolean onCommonInterfaceError(final Object o, final int n, final String s) {
        this.callback.getPkgListFail();
        Logger.e("PkgHttpAdapter", "onCommonInterfaceError");
        return true;
    }
    
    @Override
    public void onEndTag(final KXmlParser parser, final String s) {
        // The entry is completed when bundleSubscription closes, not when bundle closes, so
        // subscription fields such as subTime land on it whether they come before or after the
        // bundle element. Example: two product and three commodity elements give a price array of
        // length 2 and a product array of length 3.
        if ("bundleSubscription".equals(parser.getName())) {
            final List prices = this.prices;
            this.bundleInfo.bundleInfo.price = (Price[])prices.toArray(new Price[prices.size()]);
            final List products = this.products;
            this.bundleInfo.bundleInfo.product = (ProductInfo[])products.toArray(new ProductInfo[products.size()]);
            this.result.bundleList.add(this.bundleInfo);
        }
        else if ("commodity".equals(parser.getName())) {
            // A commodity end appends the ProductInfo built since its start, and a product end
            // appends the Price built since its start.
            this.products.add(this.product);
        }
        else if ("product".equals(parser.getName())) {
            this.prices.add(this.price);
        }
    }
    
    @Override
    public void onGetResultCode(final int n) {
    }
    
    @Override
    public void onInterfaceError(final Object o, final KXmlParser kXmlParser, final int n, final String s) {
        Logger.e("PkgHttpAdapter", "onInterfaceError");
        this.callback.getPkgListFail();
    }
    
    @Override
    public void onInterfaceSuccess(final Object o) {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        this.callback.getPkgListSuccess(this.result);
    }
    
    @Override
    public void onParseXmlError() {
        Logger.e("PkgHttpAdapter", "onParseXmlError");
        this.callback.getPkgListFail();
    }
    
    @Override
    public void onStartTag(final KXmlParser parser, final String s) throws XmlPullParserException, IOException {
        // The list is created only at the first bundleSubscription start, so later subscriptions
        // append to it rather than replace it. The check sits outside the else-if chain.
        if ("bundleSubscription".equals(parser.getName()) && this.result.bundleList == null) {
            this.result.bundleList = new ArrayList<MyBundleInfo>();
        }
        if ("bundle".equals(parser.getName())) {
            // Each bundle start gets fresh products and prices lists, so nothing carries over from
            // the previous bundle. Example: after the third bundle start, bundleCount and
            // totalCount are both 3.
            this.bundleInfo = new MyBundleInfo();
            this.products = new ArrayList();
            this.prices = new ArrayList();
            ++this.bundleCount;
            this.result.totalCount = this.bundleCount;
        }
        else if ("bundleID".equals(parser.getName())) {
            // These setters write into the nested bundleInfo of the MyBundleInfo made at the
            // latest bundle start. That nested object is not created here, so MyBundleInfo must
            // supply it.
            this.bundleInfo.bundleInfo.bundleId = parser.nextText();
        }
        else if ("bundleName".equals(parser.getName())) {
            this.bundleInfo.bundleInfo.bundleName = parser.nextText();
        }
        else if ("bundleDesc".equals(parser.getName())) {
            this.bundleInfo.bundleInfo.desc = parser.nextText();
        }
        else if ("commodity".equals(parser.getName())) {
            this.product = new ProductInfo();
        }
        else if ("commodityID".equals(parser.getName())) {
            this.product.productId = parser.nextText();
        }
        else if ("commodityName".equals(parser.getName())) {
            this.product.productName = parser.nextText();
        }
        else if ("commodityDesc".equals(parser.getName())) {
            this.product.desc = parser.nextText();
        }
        else if ("commodityPicPath".equals(parser.getName())) {
            this.product.picUrl = parser.nextText();
        }
        else if ("product".equals(parser.getName())) {
            // A product element opens a Price, not a ProductInfo; productID, chargeMode,
            // autoRenew, fee and currency then fill that Price.
            this.price = new Price();
        }
        else if ("productID".equals(parser.getName())) {
            this.price.priceObjId = parser.nextText();
        }
        else if ("chargeMode".equals(parser.getName())) {
            // Blank text keeps the existing chargeMode, and autoRenew below follows the same rule.
            // Non-numeric text makes parseInt throw NumberFormatException.
            final String nextText = parser.nextText();
            if (nextText != null && !nextText.equals("")) {
                this.price.chargeMode = Integer.parseInt(nextText);
            }
        }
        else if ("autoRenew".equals(parser.getName())) {
            final String nextText2 = parser.nextText();
            if (nextText2 != null && !nextText2.equals("")) {
                this.price.autoRenew = Integer.parseInt(nextText2);
            }
        }
        else if ("fee".equals(parser.getName())) {
            this.price.price = parser.nextText();
        }
        else if ("currency".equals(parser.getName())) {
            this.price.currency = parser.nextText();
        }
        else if ("subTime".equals(parser.getName())) {
            // subTime, unSubTime, subExpireTime and subScriptionState go on the outer
            // MyBundleInfo, not on its nested bundleInfo.
            this.bundleInfo.subTime = parser.nextText();
        }
        else if ("unSubTime".equals(parser.getName())) {
            this.bundleInfo.unSubTime = parser.nextText();
        }
        else if ("subExpireTime".equals(parser.getName())) {
            this.bundleInfo.subExpireTime = parser.nextText();
        }
        else if ("subScriptionState".equals(parser.getName())) {
            // Empty subScriptionState text leaves status unchanged.
            final String nextText3 = parser.nextText();
            if (nextText3 != null && !nextText3.equals("")) {
                this.bundleInfo.status = Integer.parseInt(nextText3);
            }
        }
    }
}
