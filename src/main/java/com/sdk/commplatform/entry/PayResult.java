/*
 * Plain holder of a payment result for the game. The setters fill every field, but only the
 * consume stream id and the charge amount can be read back through getters.
 */
package com.sdk.commplatform.entry;

/**
 * Result of a payment as the game receives it. The fields carry the values of the server's
 * pay-result keys of the same names.
 */
public class PayResult {
    /**
     * tradeStatus, like the other string fields, is stored as the text it is given.
     */
    private String tradeStatus;
    private String uin;
    private String consumeStreamId;
    /**
     * The three charge amounts are set separately and never checked against each other. As doubles
     * they carry binary rounding, so 0.1 plus 0.2 is not exactly 0.3.
     */
    private double chargeAmount;
    private double chargeAmountIncVAT;
    private double chargeAmountExclVAT;
    private String currency;
    private String country;
    private double share;
    private String payChannel;
    private String note;

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getConsumeStreamId() {
        return consumeStreamId;
    }

    public void setConsumeStreamId(String consumeStreamId) {
        this.consumeStreamId = consumeStreamId;
    }

    public double getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(double chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setChargeAmountIncVAT(double chargeAmountIncVAT) {
        this.chargeAmountIncVAT = chargeAmountIncVAT;
    }

    public void setChargeAmountExclVAT(double chargeAmountExclVAT) {
        this.chargeAmountExclVAT = chargeAmountExclVAT;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setShare(double share) {
        this.share = share;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
