package com.sdk.commplatform.dynamic.java.http.activerecord.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body of the activity statistics upload for one day; toXML builds the XML that
 * ActiveRecordHttpAdapter posts.
 */
public class ActiveRecordModel implements XmlInterface {
    public String msisdn;
    /**
     * Epoch seconds as decimal text.
     */
    public String startTime;
    /**
     * Same form as startTime.
     */
    public String stopTime;
    public List<OprStaticsModel> oprStaticsList = new ArrayList<OprStaticsModel>();

    @Override
    public String toXML() {
        // Values are written as they are, like the other request bodies.
        StringBuffer sb = new StringBuffer();
        sb.append("<activeRecordReq>");
        // A null field is written as the text "null", since StringBuffer.append prints null that
        // way.
        sb.append("<msisdn>").append(msisdn).append("</msisdn>");
        sb.append("<startTime>").append(startTime).append("</startTime>");
        sb.append("<stopTime>").append(stopTime).append("</stopTime>");
        sb.append("<oprStaticsList>");
        // Entries are written in list order, one oprStatics element each. An empty list still
        // writes an empty oprStaticsList element, and updateTime is never part of the body.
        for (OprStaticsModel opr : oprStaticsList) {
            sb.append("<oprStatics>");
            sb.append("<oprID>").append(opr.oprID).append("</oprID>");
            sb.append("<resultCode>").append(opr.resultCode).append("</resultCode>");
            sb.append("<count>").append(opr.count).append("</count>");
            sb.append("<delay>").append(opr.delay).append("</delay>");
            sb.append("</oprStatics>");
        }
        sb.append("</oprStaticsList>");
        sb.append("</activeRecordReq>");
        return sb.toString();
    }
}
