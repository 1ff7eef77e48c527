/*
 * Sends the two subscription authorisation requests as parameter strings to the portal's HTTPS
 * address and parses both replies with one shared routine. authSubExt starts the authorisation,
 * and queryAuthSubExt asks for its result with an extra transid. parseInterfaceRespXml routes
 * either action to parseAuthSubResponse. Its parse callback keeps the expireTime text and reports
 * exactly one of authSubSuccess or authSubFailed when the document ends.
 */
package com.sdk.commplatform.dynamic.java.http.authsub;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Request adapter of the subscription authorisation; both actions answer with the expiry time of the subscription.
 */
public class AuthSubHttpAdapter extends AbstractHttpAdapter {

    private static final String TAG = "AuthSubHttpAdapter";

    public static final String AUTH_SUB_EXT_ACTION = "/tpf/i/authSubExt.action";

    public static final String QUERY_AUTH_SUB_EXT_ACTION = "/tpf/i/queryAuthSubExt.action";

    /**
     * Subscription authorisation
     */
    public void authSubExt(String appID, int simCardStatus, IRequestCallBack back) {
        // Values are appended as they are, without URL encoding; for appID "42" and simCardStatus
        // 1 the string is appID=42&simCardStatus=1.
        StringBuffer param = new StringBuffer();
        param.append("appID=").append(appID);
        param.append("&simCardStatus=").append(simCardStatus);
        Logger.d(TAG, "authSubExt param = " + param.toString());
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), AUTH_SUB_EXT_ACTION,
                param.toString(), null, null, back);
    }

    /**
     * Queries the subscription authorisation result; transid is the one of the SMS command from the init reply.
     */
    public void queryAuthSubExt(String appID, int simCardStatus, String transid, IRequestCallBack back) {
        StringBuffer param = new StringBuffer();
        param.append("appID=").append(appID);
        param.append("&simCardStatus=").append(simCardStatus);
        // transid is added last, so the same example becomes appID=42&simCardStatus=1&transid=
        // followed by the given id; a null transid is appended as the text null.
        param.append("&transid=").append(transid);
        Logger.d(TAG, "queryAuthSubExt param = " + param.toString());
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), QUERY_AUTH_SUB_EXT_ACTION,
                param.toString(), null, null, back);
    }

    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(result));
        // Both actions share one parser, so back must implement AuthSubCallback for either; any
        // other action name is ignored here and no callback method is called.
        if (action.equals(AUTH_SUB_EXT_ACTION) || action.equals(QUERY_AUTH_SUB_EXT_ACTION)) {
            parseAuthSubResponse(request, result, (AuthSubCallback) back);
        }
    }

    private void parseAuthSubResponse(Object request, byte[] result, final AuthSubCallback callback) {
        parseRespXml(request, result, new IParseRespXmlCallBack() {
            // Stays null when the reply has no expireTime element, and authSubSuccess then
            // receives null.
            String expireTime;

            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                if ("expireTime".equals(parser.getName())) {
                    expireTime = parser.nextText();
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
                // The description goes along: the caller shows it or opens it as a page.
                callback.authSubFailed(resultCode, resultDesc);
                // True keeps onInterfaceError from being called too, so a failing reply yields a
                // single authSubFailed.
                return true;
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
                callback.authSubFailed(resultCode, resultDesc);
            }

            @Override
            public void onInterfaceSuccess(Object request) {
                callback.authSubSuccess(expireTime);
            }

            @Override
            public void onParseXmlError() {
                // A reply that is empty or not well-formed reports code -1 and no message, and any
                // expireTime read before the error is not passed on.
                callback.authSubFailed(-1, null);
            }
        });
    }
}
