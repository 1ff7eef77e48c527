package com.sdk.commplatform.entry;

/**
 * One price of a bundle.
 */
public class Price {
    public String priceObjId;
    public int chargeMode;
    /**
     * chargeMode and autoRenew are ints, while price stays a String that is not parsed here.
     */
    public int autoRenew;
    public String price;
    public String currency;
}
