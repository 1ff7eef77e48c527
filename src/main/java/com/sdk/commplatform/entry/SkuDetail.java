/*
 * Holds a product's store details, with the price both as text and as a number plus its currency
 * code.
 */
package com.sdk.commplatform.entry;

/**
 * Store details of one product.
 */
public class SkuDetail {
    public String productId;
    public String price;
    public double price_amount;
    public String price_currency_code;
    public String title;
    public String description;
}
