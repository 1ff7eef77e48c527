/*
 * Plain holder of a payment request, with a getter and a setter for each of its eleven fields.
 * Nothing is checked or converted here, so values reach the SDK exactly as the game set them.
 */
package com.sdk.commplatform.entry;

/**
 * A payment the game asks the SDK to make through UniPayExt / uniPayExt2. The trade number is the
 * game's order id.
 */
public class Payment {
    private String tradeNo;
    private String productId;
    private String subject;
    /**
     * The amount is a double with no range check here, so 0 or a negative value is kept as it is.
     */
    private double amount;
    private String desc;
    /**
     * The currency is free text; no code or format is enforced.
     */
    private String currency;
    private String note;
    /**
     * The three thirdApp fields are independent strings; none is derived from another.
     */
    private String thirdAppId;
    private String thirdAppName;
    private String thirdAppPkgname;
    /**
     * Kept as the raw string the game gives, with no parsing or URL check.
     */
    private String notifyURL;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
    }

    public String getThirdAppName() {
        return thirdAppName;
    }

    public void setThirdAppName(String thirdAppName) {
        this.thirdAppName = thirdAppName;
    }

    public String getThirdAppPkgname() {
        return thirdAppPkgname;
    }

    public void setThirdAppPkgname(String thirdAppPkgname) {
        this.thirdAppPkgname = thirdAppPkgname;
    }

    public String getNotifyURL() {
        return notifyURL;
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }
}
