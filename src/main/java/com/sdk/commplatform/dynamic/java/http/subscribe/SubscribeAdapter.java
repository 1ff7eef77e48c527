/*
 * Sends the app subscription check and turns its XML reply into AuthSubscribe calls. authSubscribe
 * builds a token and appID query, logs it with the values masked and passes it to the base class's
 * sendRequest with AUTH_SUB_ACTION. The reply returns through parseInterfaceRespXml, which matches
 * that same action and parses the reply. Success maps to AuthSuccess, server errors map to
 * AuthFail with their code, and XML that cannot be parsed maps to AuthFail(-1).
 */
package com.sdk.commplatform.dynamic.java.http.subscribe;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import org.kxml2.io.KXmlParser;

/**
 * Request adapter of the app subscription check
 */
public class SubscribeAdapter extends AbstractHttpAdapter {

    private static final String TAG = "SubscribeAdapter";

    /**
     * This is both the path appended to the PortalONE address and the key that
     * parseInterfaceRespXml compares to pick the parser.
     */
    public static final String AUTH_SUB_ACTION = "/tpf/i/authSub.action";

    /**
     * Checks the app subscription
     */
    public void authSubscribe(String token, String appID, IRequestCallBack back) {
        StringBuffer param = new StringBuffer();
        // Values are appended as given, so a null token is sent as the text null.
        param.append("token=").append(token);
        param.append("&appID=").append(appID);
        // The query mode masks every value, so token=abc&appID=12 is logged as
        // token=******&appID=******.
        SafeLog.printSafeLog(TAG, "authSubscribe param = " + param.toString(), FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), AUTH_SUB_ACTION,
                param.toString(), null, null, back);
    }

    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(result));
        // Replies to any other action get no callback. Here back must be an AuthSubscribe, or the
        // cast throws ClassCastException.
        if (action.equals(AUTH_SUB_ACTION)) {
            parseAuthSubscribeResponse(request, result, (AuthSubscribe) back);
        }
    }

    private void parseAuthSubscribeResponse(Object request, byte[] result, final AuthSubscribe callback) {
        // The reply carries no body fields; only the result code is passed on.
        parseRespXml(request, result, new IParseRespXmlCallBack() {
            @Override
            public void onStartTag(KXmlParser parser, String name) {
            }

            @Override
            public void onEndTag(KXmlParser parser, String name) {
            }

            @Override
            public void onGetResultCode(int resultCode) {
            }

            @Override
            public boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc) {
                callback.AuthFail(resultCode);
                return true;
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
                callback.AuthFail(resultCode);
            }

            @Override
            public void onInterfaceSuccess(Object request) {
                callback.AuthSuccess();
            }

            @Override
            public void onParseXmlError() {
                callback.AuthFail(-1);
            }
        });
    }
}
