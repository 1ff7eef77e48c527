package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Request fields for order creation (createPay); PayHttpAdapter.createPayOrder turns them into the
 * query string.
 */
public class CreatePayModel {
    public String appID;
    public String token;
    /**
     * Upper-case hex of the AES encryption of the auth token followed by the current nonce.
     */
    public String secret;
    public String orderID;
    public String goodsID;
    public String goodsName;
    /**
     * A double; turning it into text gives forms like "1.0" or "1.0E7".
     */
    public double amount;
    public String desc;
    public String currency;
    public String note;
    public String thirdAppID;
    public String thirdAppName;
    public String thirdAppPkgname;
    public String notifyURL;
    /**
     * Unset strings stay null; simCardStatus defaults to 0, the not-ready value.
     */
    public String simMsisdn;
    /**
     * 1 when the SIM card is ready, 0 otherwise.
     */
    public int simCardStatus;
    public String providerID;
    public String iccid;
    public String southAppID;
}
