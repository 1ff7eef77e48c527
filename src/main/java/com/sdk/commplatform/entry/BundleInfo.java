package com.sdk.commplatform.entry;

/**
 * A bundle on offer, with its prices and products.
 */
public class BundleInfo {
    public String bundleId;
    public String bundleName;
    public String desc;
    /**
     * There is one array entry per price and one per product, and each array stays null until it
     * is filled.
     */
    public Price[] price;
    public ProductInfo[] product;
}
