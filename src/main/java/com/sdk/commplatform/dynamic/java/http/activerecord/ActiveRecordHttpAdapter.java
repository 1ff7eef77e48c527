/*
 * Uploads one day of operation statistics as an XML body to the portal's HTTPS address and turns
 * the reply into one ActiveRecordCallback call. activeRecord serialises the model and hands it to
 * sendRequest. The reply comes back through parseInterfaceRespXml, which routes by action name to
 * parseActiveRecordResponse. There a parse callback collects operDesc while the document is read
 * and reports the outcome once it ends.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Request adapter of the operation statistics upload
 */
public class ActiveRecordHttpAdapter extends AbstractHttpAdapter {

    private static final String TAG = "ActiveRecordHttpAdapter";

    /**
     * The same constant is passed to sendRequest and matched in parseInterfaceRespXml, so a reply
     * is parsed only when the action it carries equals this path.
     */
    public static final String ACTIVE_RECORD_ACTION = "/tpf/i/activeRecord.action";

    /**
     * Uploads one day of operation statistics
     */
    public void activeRecord(ActiveRecordModel model, IRequestCallBack back) {
        // A null model returns at once: nothing is sent and no method of back is called.
        if (model == null) {
            return;
        }
        String postData = model.toXML();
        SafeLog.printSafeLog(TAG, "activeRecord postData = " + postData, FilterMode.XML);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), ACTIVE_RECORD_ACTION,
                null, postData.getBytes(), null, back);
    }

    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(result));
        if (action.equals(ACTIVE_RECORD_ACTION)) {
            // The cast requires back to implement ActiveRecordCallback whenever this action was
            // sent; any other type fails here with a ClassCastException.
            parseActiveRecordResponse(request, result, (ActiveRecordCallback) back);
        }
    }

    private void parseActiveRecordResponse(Object request, byte[] result, final ActiveRecordCallback callback) {
        parseRespXml(request, result, new IParseRespXmlCallBack() {
            // The reply's description is handed on with both outcomes.
            String operDesc;

            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                if ("operDesc".equals(parser.getName())) {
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
                // Returning true marks the error as handled, so onInterfaceError is not called as
                // well and the caller gets a single ActiveRecordFail carrying the reply's result
                // code.
                callback.ActiveRecordFail(resultCode, operDesc);
                return true;
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
                callback.ActiveRecordFail(resultCode, operDesc);
            }

            @Override
            public void onInterfaceSuccess(Object request) {
                callback.ActiveRecordSuccess(operDesc);
            }

            @Override
            public void onParseXmlError() {
                // A code of -1 with a null message is the one failure that does not come from the
                // reply's result code.
                callback.ActiveRecordFail(-1, null);
            }
        });
    }
}
