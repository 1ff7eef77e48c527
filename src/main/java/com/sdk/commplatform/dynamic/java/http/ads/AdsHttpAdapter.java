package com.sdk.commplatform.dynamic.java.http.ads;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;

/**
 * Request adapter of the ads module. The ads shown by the SDK arrive with the init reply; this request has
 * no caller yet.
 */
public class AdsHttpAdapter extends AbstractHttpAdapter {

    private static final String TAG = "AdsHttpAdapter";

    public static final String GET_ADS_ACTION = "/tpf/i/getAds.action";

    /**
     * Gets the ads of an ad slot
     */
    public void getAds(int slotID, IRequestCallBack back) {
        StringBuffer param = new StringBuffer();
        param.append("slotID=").append(slotID);
        Logger.d(TAG, "getAds param = " + param.toString());
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_ADS_ACTION,
                param.toString(), null, null, back);
    }

    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(result));
        if (action.equals(GET_ADS_ACTION)) {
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
                Logger.d(TAG, "getAds onInterfaceSuccess");
            }

            @Override
            public void onParseXmlError() {
                // -1 marks a reply that could not be parsed, as in the other parsers.
                back.onCommonInterfaceError(request, -1, null);
            }
        });
    }
}
