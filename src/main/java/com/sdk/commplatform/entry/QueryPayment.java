package com.sdk.commplatform.entry;

/**
 * Input of queryPayment: the trade number of the order to look up.
 */
public class QueryPayment {
    /**
     * This is matched against Payment.tradeNo, the game's own order id.
     */
    private String tradeNo;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
