package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Reply to the virtual balance query: a result code and its description.
 */
public class GetVirtualBalanceModel {
    public int operResultCode;
    public String operDesc;
    /**
     * Balance text as the server sends it; handed to the game unchanged.
     */
    public String gameCoinBalance;
}
