/*
 * Sends a user feedback message to the portal as a query string, then lets the inherited
 * parseResultResponse report the reply under the name feedback.
 */
package com.sdk.commplatform.dynamic.java.http.setting;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Request adapter of the settings module (user feedback)
 */
public class SettingHttpAdapter extends AbstractHttpAdapter {

    private static final String TAG = "SettingHttpAdapter";

    public static final String SUGGEST_ACTION = "/tpf/i/suggest.action";

    /**
     * Submits user feedback
     */
    public void feedback(String title, String username, String msisdn, IRequestCallBack back) {
        StringBuffer param = new StringBuffer();
        try {
            // The free-text fields are URL-encoded; if encoding fails they are left out and the
            // request still goes out.
            param.append("title=").append(URLEncoder.encode(title, "utf-8"));
            // URLEncoder turns spaces into + and reserved characters into %XX bytes, e.g. "Bad &
            // slow" becomes Bad+%26+slow.
            param.append("&userName=").append(URLEncoder.encode(username, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run. If it ran after title was encoded, title would stay and userName would be
            // missing.
            Logger.e(TAG, "feedback | URLEncoder.encode, UnsupportedEncodingException = " + e.getMessage());
        }
        // msisdn is not encoded and always starts with &, so the query begins with &msisdn= when
        // both earlier fields are missing.
        param.append("&msisdn=").append(msisdn);
        SafeLog.printSafeLog(TAG, "feedback param = " + param.toString(), FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SUGGEST_ACTION,
                param.toString(), null, null, back);
    }

    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(result));
        // Only the suggest action is handled; other actions get no callback.
        if (action.equals(SUGGEST_ACTION)) {
            parseResultResponse(request, result, back, TAG, "feedback");
        }
    }
}
