package com.sdk.commplatform.entry;

/**
 * One product of a bundle.
 */
public class ProductInfo {
    public String productId;
    public String productName;
    public String desc;
    /**
     * picUrl is only a string here, and nothing loads it.
     */
    public String picUrl;
}
