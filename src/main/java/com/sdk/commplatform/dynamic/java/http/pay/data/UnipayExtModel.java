/*
 * Collects the values of one direct pay request in public fields and serializes them on demand as
 * a single directPayReq XML element. Callers set the fields first and then call toXML, which reads
 * them at that moment, so a field changed afterwards shows up only in a later call. Each field
 * becomes one child element named exactly like the field, in declaration order. No field is
 * required or checked.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;

/**
 * Request body for the direct pay call; toXML builds the XML that PayHttpAdapter.directPay posts.
 */
public class UnipayExtModel implements XmlInterface {
    public String appID;
    public String token;
    public String authToken;
    public String orderID;
    public String goodsID;
    public String goodsName;
    /**
     * Written through StringBuffer.append(double), which uses Double.toString: 12 gives 12.0, 0.5
     * gives 0.5 and 10000000 gives 1.0E7.
     */
    public double amount;
    public String desc;
    public String currency;
    public String note;
    public String thirdAppID;
    public String thirdAppName;
    public String thirdAppPkgname;
    public String notifyURL;
    public String simMsisdn;
    /**
     * 1 when the SIM card is ready, 0 otherwise.
     */
    public int simCardStatus;

    @Override
    public String toXML() {
        // Values are written as they are, like the other request bodies; unset fields appear as
        // "null".
        StringBuffer str = new StringBuffer();
        // Element order matches the field order above, so a new field needs both a declaration and
        // a matching append here.
        str.append("<directPayReq>");
        str.append("<appID>").append(this.appID).append("</appID>");
        str.append("<token>").append(this.token).append("</token>");
        str.append("<authToken>").append(this.authToken).append("</authToken>");
        str.append("<orderID>").append(this.orderID).append("</orderID>");
        str.append("<goodsID>").append(this.goodsID).append("</goodsID>");
        str.append("<goodsName>").append(this.goodsName).append("</goodsName>");
        str.append("<amount>").append(this.amount).append("</amount>");
        str.append("<desc>").append(this.desc).append("</desc>");
        str.append("<currency>").append(this.currency).append("</currency>");
        str.append("<note>").append(this.note).append("</note>");
        str.append("<thirdAppID>").append(this.thirdAppID).append("</thirdAppID>");
        str.append("<thirdAppName>").append(this.thirdAppName).append("</thirdAppName>");
        str.append("<thirdAppPkgname>").append(this.thirdAppPkgname).append("</thirdAppPkgname>");
        str.append("<notifyURL>").append(this.notifyURL).append("</notifyURL>");
        str.append("<simMsisdn>").append(this.simMsisdn).append("</simMsisdn>");
        // Appended as a decimal int, so the element holds 0 or 1 for the two states described
        // above.
        str.append("<simCardStatus>").append(this.simCardStatus).append("</simCardStatus>");
        str.append("</directPayReq>");
        return str.toString();
    }
}
