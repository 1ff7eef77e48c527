/*
 * Builds a BundleList of bundles from a streamed XML response and hands it to a
 * GetPkgInfoCallback. It follows the same start/end-tag flow as PkgHttpAdapter$5, with two
 * differences: it fills BundleInfo directly, and it finishes each entry when the bundle element
 * itself closes. The in-progress bundleInfo, product, price and their lists are shared between
 * onStartTag and onEndTag. Success delivers result, and each error hook reports failure without
 * logging.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.Price;
import com.sdk.commplatform.entry.ProductInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

class PkgHttpAdapter$6 implements IParseRespXmlCallBack {
    BundleList result;
    BundleInfo bundleInfo;
    List products;
    ProductInfo product;
    List prices;
    Price price;
    /**
     * Counts bundle starts; result.totalCount is updated to match on each one.
     */
    int bundleCount;
    final PkgHttpAdapter adapter;
    final GetPkgInfoCallback callback;
    
    PkgHttpAdapter$6(final PkgHttpAdapter adapter, final GetPkgInfoCallback getPkgInfoCallback) {
        super();
        this.result = new BundleList();
        this.bundleInfo = null;
        this.products = null;
        this.product = null;
        this.prices = null;
        this.price = null;
        this.bundleCount = 0;
        this.adapter = adapter;
        this.callback = getPkgInfoCallback;
    }
    
    @Override
    public boolean onCommonInterfaceError(final Object o, final int n, final String s) {
        this.callback.getPkgInfoFail();
        return true;
    }
    
    @Override
    public void onEndTag(final KXmlParser parser, final String s) {
        // Closing a bundle turns its collected prices and products into arrays on the entry and
        // appends it. Example: a bundle with one product and two commodity elements gets a price
        // array of length 1 and a product array of length 2.
        if ("bundle".equals(parser.getName())) {
            final BundleInfo bundleInfo = this.bundleInfo;
            final List prices = this.prices;
            bundleInfo.price = (Price[])prices.toArray(new Price[prices.size()]);
            final BundleInfo bundleInfo2 = this.bundleInfo;
            final List products = this.products;
            bundleInfo2.product = (ProductInfo[])products.toArray(new ProductInfo[products.size()]);
            this.result.bundleList.add(this.bundleInfo);
        }
        else if ("commodity".equals(parser.getName())) {
            // Each commodity or product end appends the object begun at its start, so an item is
            // kept only once its element closes.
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
        this.callback.getPkgInfoFail();
    }
    
    @Override
    public void onInterfaceSuccess(final Object o) {
        this.callback.getPkgInfoSuccess(this.result);
    }
    
    @Override
    public void onParseXmlError() {
        this.callback.getPkgInfoFail();
    }
    
    @Override
    public void onStartTag(final KXmlParser parser, final String s) throws XmlPullParserException, IOException {
        // Each bundleList start replaces result.bundleList with a new empty list, discarding any
        // entries added before it.
        if ("bundleList".equals(parser.getName())) {
            this.result.bundleList = new ArrayList<BundleInfo>();
        }
        if ("bundle".equals(parser.getName())) {
            // A new bundle gets fresh products and prices lists; after the second bundle start,
            // totalCount is 2.
            this.bundleInfo = new BundleInfo();
            this.products = new ArrayList();
            this.prices = new ArrayList();
            ++this.bundleCount;
            this.result.totalCount = this.bundleCount;
        }
        else if ("bundleID".equals(parser.getName())) {
            // These branches rely on the enclosing element's start having set bundleInfo, product
            // or price. nextText consumes the element's text up to its end tag.
            this.bundleInfo.bundleId = parser.nextText();
        }
        else if ("bundleName".equals(parser.getName())) {
            this.bundleInfo.bundleName = parser.nextText();
        }
        else if ("bundleDesc".equals(parser.getName())) {
            this.bundleInfo.desc = parser.nextText();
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
            // Here a product element describes a Price, while a commodity element describes a
            // ProductInfo.
            this.price = new Price();
        }
        else if ("productID".equals(parser.getName())) {
            this.price.priceObjId = parser.nextText();
        }
        else if ("chargeMode".equals(parser.getName())) {
            // Empty text leaves chargeMode unchanged, and autoRenew below follows the same rule.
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
    }
}
