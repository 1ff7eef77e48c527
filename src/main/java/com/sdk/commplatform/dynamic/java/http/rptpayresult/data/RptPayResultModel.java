package com.sdk.commplatform.dynamic.java.http.rptpayresult.data;

/**
 * Request fields for the pay result report.
 */
public class RptPayResultModel {
    /**
     * All four fields go unencoded, in this order, into the report's query string.
     */
    public String appID;
    /**
     * Upper-case hex of the AES encryption of the auth token followed by the current nonce.
     */
    public String secret;
    public String orderID;
    /**
     * Result code of the third-party payment, e.g. "901".
     */
    public String code;
}
