package com.sdk.commplatform.dynamic.java.http.ads;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.Logger;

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
        // slotID is appended as a decimal, e.g. 3 gives "slotID=3".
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
        // Only getAds is handled; replies for other actions reach no callback.
        if (action.equals(GET_ADS_ACTION)) {
            // Goes to the shared result parser with TAG and the "getAds" label. No cast is made,
            // so a plain IRequestCallBack is enough.
            parseResultResponse(request, result, back, TAG, "getAds");
        }
    }
}
