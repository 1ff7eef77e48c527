/*
 * Carries a payment-check result code and description, plus an order-details object built in the
 * constructor, so orderInfo starts out non-null.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

public class CheckPayResultModel {
    public int operResultCode;
    public String desc;
    public CheckPayResultModel$OrderInfo orderInfo;
    
    public CheckPayResultModel() {
        super();
        this.orderInfo = new CheckPayResultModel$OrderInfo(this);
    }
}
