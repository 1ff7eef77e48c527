package com.sdk.commplatform.entry;

/**
 * Result of a payment as the game receives it. The fields carry the values of the server's
 * pay-result keys of the same names.
 */
public class PayResult {
    private String tradeStatus;
    private String uin;
    private String consumeStreamId;
    private double chargeAmount;
    private double chargeAmountIncVAT;
    private double chargeAmountExclVAT;
    private String currency;
    private String country;
    private double share;
    private String payChannel;
    private String note;

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getUin() {
        return uin;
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

    public double getChargeAmountIncVAT() {
        return chargeAmountIncVAT;
    }

    public void setChargeAmountIncVAT(double chargeAmountIncVAT) {
        this.chargeAmountIncVAT = chargeAmountIncVAT;
    }

    public double getChargeAmountExclVAT() {
        return chargeAmountExclVAT;
    }

    public void setChargeAmountExclVAT(double chargeAmountExclVAT) {
        this.chargeAmountExclVAT = chargeAmountExclVAT;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public double getShare() {
        return share;
    }

    public void setShare(double share) {
        this.share = share;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
