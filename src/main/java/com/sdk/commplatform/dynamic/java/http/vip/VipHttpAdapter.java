package com.sdk.commplatform.dynamic.java.http.vip;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import org.kxml2.io.KXmlParser;

/**
 * Request adapter of the VIP module
 */
public class VipHttpAdapter extends AbstractHttpAdapter {

    private static final String TAG = "VipHttpAdapter";

    public static final String UNSUB_VIP_ACTION = "/tpf/i/unSubVip.action";

    /**
     * Unsubscribes the VIP membership
     */
    public void unSubVip(String msisdn, String vipType, IRequestCallBack back) {
        StringBuffer param = new StringBuffer();
        param.append("msisdn=").append(msisdn);
        param.append("&vipType=").append(vipType);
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
            parseResultResponse(request, result, back);
        }
    }

    /**
     * This reply has no domain callback: success is only logged, a result code other than
     * success reaches the plain request callback.
     */
    private void parseResultResponse(final Object request, byte[] result, final IRequestCallBack back) {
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
                back.onCommonInterfaceError(request, resultCode, resultDesc);
                return true;
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
                back.onCommonInterfaceError(request, resultCode, resultDesc);
            }

            @Override
            public void onInterfaceSuccess(Object request) {
                Logger.d(TAG, "unSubVip onInterfaceSuccess");
            }

            @Override
            public void onParseXmlError() {
                // -1 marks a reply that could not be parsed, as in the other parsers.
                back.onCommonInterfaceError(request, -1, null);
            }
        });
    }
}
