/*
 * Uploads usage records by passing a record model's XML to the inherited sendRequest as the
 * request body, and reports the reply to a RecordDataCallback. Four overloads, one per model type,
 * all lead into sendRecordData, which relies only on the XmlInterface each model implements. The
 * reply handler keeps the operDesc text and passes it on success and from both error callbacks. A
 * reply that cannot be parsed yields -1 and null.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData3ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Request adapter of the usage record upload. Every record kind goes to the same action; the &lt;name&gt; element of
 * the body tells them apart.
 */
public class RecordDataHttpAdapter extends AbstractHttpAdapter {

    private static final String TAG = "RecordDataHttpAdapter";

    public static final String RECORD_DATA_ACTION = "/tpf/i/recordData.action";

    /**
     * online records
     */
    public void recordData(RecordDataReqModel model, IRequestCallBack back) {
        // The overloads only pick the record type at compile time; all four behave the same.
        sendRecordData(model, back);
    }

    /**
     * traceuser records
     */
    public void recordData(RecordData2ReqModel model, IRequestCallBack back) {
        sendRecordData(model, back);
    }

    /**
     * directpay records
     */
    public void recordData(RecordData3ReqModel model, IRequestCallBack back) {
        sendRecordData(model, back);
    }

    /**
     * payTimeRec records
     */
    public void recordData(RecordDataExReqModel model, IRequestCallBack back) {
        sendRecordData(model, back);
    }

    private void sendRecordData(XmlInterface model, IRequestCallBack back) {
        // A null model, or one with no records (toXML gives null), sends nothing and never calls
        // the callback. The models log their own XML.
        if (model == null) {
            return;
        }
        String postData = model.toXML();
        if (postData != null) {
            // The query argument is null, and the XML goes out as bytes in the platform default
            // charset, from String.getBytes(). The last null leaves that argument unset.
            sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), RECORD_DATA_ACTION,
                    null, postData.getBytes(), null, back);
        }
    }

    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
        // The full reply text is logged through Logger.d, decoded in the platform default charset.
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(result));
        // Only the record action is handled; any other action is ignored and gets no callback.
        if (action.equals(RECORD_DATA_ACTION)) {
            // The callback passed to recordData must be a RecordDataCallback, since it is cast
            // here.
            parseRecordDataResponse(request, result, (RecordDataCallback) back);
        }
    }

    private void parseRecordDataResponse(Object request, byte[] result, final RecordDataCallback callback) {
        parseRespXml(request, result, new IParseRespXmlCallBack() {
            // The reply's description is handed on with both outcomes.
            String operDesc;

            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                if ("operDesc".equals(parser.getName())) {
                    // Kept untrimmed. If the reply has no operDesc tag, the field stays null.
                    operDesc = parser.nextText();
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
                // Both error paths report the server's result code together with the operDesc read
                // so far.
                callback.recordDataFailed(resultCode, operDesc);
                return true;
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
                callback.recordDataFailed(resultCode, operDesc);
            }

            @Override
            public void onInterfaceSuccess(Object request) {
                // Success hands over operDesc alone; the result code is not passed on.
                callback.recordDataSuccess(operDesc);
            }

            @Override
            public void onParseXmlError() {
                // Any operDesc already read is dropped here, and null is passed instead.
                callback.recordDataFailed(-1, null);
            }
        });
    }
}
