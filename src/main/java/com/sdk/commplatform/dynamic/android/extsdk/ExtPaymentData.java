package com.sdk.commplatform.dynamic.android.extsdk;

/**
 * Payment values for a partner billing SDK, parsed from the order's ext JSON by
 * Commplatform.parseExtPaymentData. The field names are the JSON keys.
 */
public class ExtPaymentData {
    /**
     * Billing code of the product at the partner (ydmm, migu).
     */
    public String payCode;

    /**
     * Only numeric value of the class; money and the other values are held as text.
     */
    public int orderCount;

    /**
     * Extra data handed to the partner with the payment.
     */
    public String data;

    public String appid;

    public String cpid;

    public String channelid;

    public String gamename;

    public String vaccode;

    public String props;

    public String money;

    /**
     * Order id for the partner; spelled as the JSON key.
     */
    public String oriderid;
}
