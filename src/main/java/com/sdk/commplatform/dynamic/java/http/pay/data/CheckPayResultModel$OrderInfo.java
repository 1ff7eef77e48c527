/*
 * Holds the order details of a payment-check result as public fields that other code fills and
 * reads. Each instance keeps a reference to the CheckPayResultModel passed to its constructor.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

public class CheckPayResultModel$OrderInfo {
    public double amount;
    public double chargeAmount;
    public double chargeAmountExclVAT;
    public double chargeAmountIncVAT;
    public String consumeStreamId;
    public double count;
    public String country;
    public String currency;
    public String desc;
    public String goodsID;
    public String goodsName;
    public String isTest;
    public String note;
    public String orderID;
    public int orderStatus;
    public String originalPrice;
    public String payAccount;
    public String payChannel;
    public String price;
    public double share;
    public String thirdAppId;
    /**
     * Set once in the constructor and never reassigned here; it links the order details back to
     * the model that owns them.
     */
    final CheckPayResultModel parentModel;
    
    public CheckPayResultModel$OrderInfo(CheckPayResultModel model) {
        super();
        this.parentModel = model;
    }
}
