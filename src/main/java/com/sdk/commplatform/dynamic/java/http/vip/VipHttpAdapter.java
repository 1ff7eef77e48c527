/*
 * Sends the VIP unsubscribe request for a number and a VIP type, and passes its reply to the base
 * class's parseResultResponse. unSubVip logs the query with its values masked and posts it to the
 * PortalONE address under UNSUB_VIP_ACTION. parseInterfaceRespXml then picks that same action out
 * of the incoming replies.
 */
package com.sdk.commplatform.dynamic.java.http.vip;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

/**
 * Request adapter of the VIP module
 */
public class VipHttpAdapter extends AbstractHttpAdapter {

    private static final String TAG = "VipHttpAdapter";

    /**
     * This is also the key matched in parseInterfaceRespXml; replies to any other action are
     * dropped without a callback.
     */
    public static final String UNSUB_VIP_ACTION = "/tpf/i/unSubVip.action";

    /**
     * Unsubscribes the VIP membership
     */
    public void unSubVip(String msisdn, String vipType, IRequestCallBack back) {
        StringBuffer param = new StringBuffer();
        param.append("msisdn=").append(msisdn);
        param.append("&vipType=").append(vipType);
        // Logged as msisdn=******&vipType=******.
        SafeLog.printSafeLog(TAG, "unSubVip param = " + param.toString(), FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), UNSUB_VIP_ACTION,
                param.toString(), null, null, back);
    }

    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(result));
        if (action.equals(UNSUB_VIP_ACTION)) {
            // TAG and the name unSubVip are passed along with the raw reply and the caller's
            // callback.
            parseResultResponse(request, result, back, TAG, "unSubVip");
        }
    }
}
