/*
 * Holds the state of one order, filled through setters and summarised by toString. Only some
 * fields have getters: tradeNo, uin, the stream id, the three charge amounts, country, currency,
 * share, pay channel and note. thirdAppId, subject, desc, amount and isTest are set but are read
 * only by toString.
 */
package com.sdk.commplatform.entry;

/**
 * State of an order as queryPayment reports it.
 */
public class PaymentState {
    private String tradeStatus;
    private String tradeNo;
    private String thirdAppId;
    private String subject;
    private String desc;
    /**
     * amount and the three charge amounts are separate doubles; nothing here compares them or
     * derives one from another.
     */
    private double amount;
    private String uin;
    private String consumeStreamId;
    private double chargeAmount;
    private double chargeAmountExclVAT;
    private double chargeAmountIncVAT;
    private String country;
    private String currency;
    private double share;
    private String payChannel;
    /**
     * isTest is text, not a boolean, so it keeps whatever string was set.
     */
    private String isTest;
    private String note;

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAmount(double amount) {
        this.amount = amount;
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

    public double getChargeAmountExclVAT() {
        return chargeAmountExclVAT;
    }

    public void setChargeAmountExclVAT(double chargeAmountExclVAT) {
        this.chargeAmountExclVAT = chargeAmountExclVAT;
    }

    public double getChargeAmountIncVAT() {
        return chargeAmountIncVAT;
    }

    public void setChargeAmountIncVAT(double chargeAmountIncVAT) {
        this.chargeAmountIncVAT = chargeAmountIncVAT;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields in the order they are declared, printing null for unset
        // strings and 0.0 for unset doubles, for example PaymentState [tradeStatus=null,
        // tradeNo=T1, ... amount=0.0, ...]. uin and the stream id appear as they are; passing the
        // text through SafeLog in STRING mode masks each value up to the next comma or space.
        return "PaymentState [tradeStatus=" + tradeStatus + ", tradeNo=" + tradeNo
                + ", thirdAppId=" + thirdAppId + ", subject=" + subject + ", desc=" + desc
                + ", amount=" + amount + ", uin=" + uin + ", consumeStreamId=" + consumeStreamId
                + ", chargeAmount=" + chargeAmount + ", chargeAmountExclVAT=" + chargeAmountExclVAT
                + ", chargeAmountIncVAT=" + chargeAmountIncVAT + ", country=" + country
                + ", currency=" + currency + ", share=" + share + ", payChannel=" + payChannel
                + ", isTest=" + isTest + ", note=" + note + "]";
    }
}
