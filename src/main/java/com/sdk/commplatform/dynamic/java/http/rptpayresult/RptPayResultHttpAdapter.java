/*
 * Reports the outcome of a third-party payment to the portal and hands the nonce from the server's
 * reply back to the caller. rptPayResult turns a RptPayResultModel into a query string for the
 * inherited sendRequest. parseInterfaceRespXml routes the reply for that action to a handler that
 * records the nonce text and passes it to RptPayResultCallback.
 */
package com.sdk.commplatform.dynamic.java.http.rptpayresult;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.callback.RptPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Request adapter of the pay result report
 */
public class RptPayResultHttpAdapter extends AbstractHttpAdapter {

    private static final String TAG = "RptPayResultHttpAdapter";

    public static final String RPT_PAY_RESULT_ACTION = "/tpf/i/rptPayResult.action";

    /**
     * Reports a third-party pay result
     */
    public void rptPayResult(RptPayResultModel model, IRequestCallBack back) {
        // Produces appID=...&secret=...&orderID=...&code=..., e.g. code=901 when the model holds
        // that result code. Values are appended unencoded, and null ones become the text null.
        StringBuffer param = new StringBuffer();
        param.append("appID=").append(model.appID);
        param.append("&secret=").append(model.secret);
        param.append("&orderID=").append(model.orderID);
        param.append("&code=").append(model.code);
        // Logged through SafeLog with the query-string filter mode, like the other request
        // builders.
        SafeLog.printSafeLog(TAG, "rptPayResult param = " + param.toString(), FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), RPT_PAY_RESULT_ACTION,
                param.toString(), null, null, back);
    }

    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
        // The reply is logged with the XML filter mode, and new String uses the platform default
        // charset.
        SafeLog.printSafeLog(TAG, "parseInterfaceRespXml xmlBytes = " + new String(result), FilterMode.XML);
        if (action.equals(RPT_PAY_RESULT_ACTION)) {
            // The callback must be a RptPayResultCallback for this action; other actions are
            // ignored.
            parseRptPayResultResponse(request, result, (RptPayResultCallback) back);
        }
    }

    private void parseRptPayResultResponse(Object request, byte[] result, final RptPayResultCallback callback) {
        parseRespXml(request, result, new IParseRespXmlCallBack() {
            // The next nonce comes with success and with failure.
            String nonce;

            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                if ("nonce".equals(parser.getName())) {
                    // Stored as read, without trimming. A reply without the tag leaves the nonce
                    // null, and that null reaches the callback unchanged.
                    nonce = parser.nextText();
                }
            }

            @Override
            public void onEndTag(KXmlParser parser, String name) {
            }

            @Override
            public void onGetResultCode(int resultCode) {
            }

            @Override
            public boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc) {
                // Failures still pass the nonce read so far, alongside the server's result code.
                callback.rptPayResultFailed(nonce, resultCode);
                return true;
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
                callback.rptPayResultFailed(nonce, resultCode);
            }

            @Override
            public void onInterfaceSuccess(Object request) {
                // Success carries only the nonce; a missing tag gives null.
                callback.rptPayResultSuccess(nonce);
            }

            @Override
            public void onParseXmlError() {
                // A parse failure reports a null nonce and -1, even if a nonce tag was already
                // read.
                callback.rptPayResultFailed(null, -1);
            }
        });
    }
}
