package com.sdk.commplatform.entry;

/**
 * A purchase the game asks the SDK to pay for. The serial is the game's order id; the SDK requires
 * it non-empty, a count of at least 1 and both prices at least 0.01.
 */
public class BuyInfo {
    /**
     * This is null by default, which fails the non-empty rule, so it must be set.
     */
    private String serial;
    private String productId;
    private String productName;
    /**
     * Both prices default to 0.0, which is below the 0.01 minimum, so both must be set.
     */
    private double productPrice;
    private double productOrginalPrice;
    /**
     * count defaults to 0, which is below the required minimum of 1.
     */
    private int count;
    private String payDescription;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getProductOrginalPrice() {
        return productOrginalPrice;
    }

    public void setProductOrginalPrice(double productOrginalPrice) {
        this.productOrginalPrice = productOrginalPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPayDescription() {
        return payDescription;
    }

    public void setPayDescription(String payDescription) {
        this.payDescription = payDescription;
    }
}
