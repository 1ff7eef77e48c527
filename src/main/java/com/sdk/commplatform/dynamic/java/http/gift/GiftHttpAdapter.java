/*
 * Sends three gift requests, each as a key=value query string with an empty body: list gifts, take
 * one gift, and list the gifts already taken. Replies come back to parseInterfaceRespXml keyed by
 * the action path. The two list actions each get a fresh anonymous GiftListParseCallBack that
 * forwards the built GiftList or the failure to its own callback type. The take-gift reply goes to
 * parseSubGiftResponse, which maps three result codes to dedicated refusal methods. The callback
 * passed with each request must be of the type cast for that action.
 */
package com.sdk.commplatform.dynamic.java.http.gift;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetGiftListCallback;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetSubGiftListCallback;
import com.sdk.commplatform.dynamic.java.http.gift.callback.SubGiftCallback;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.GiftList;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Request adapter of the gift module
 */
public class GiftHttpAdapter extends AbstractHttpAdapter {

    private static final String TAG = "GiftHttpAdapter";

    /**
     * The action paths are both the request paths and the keys by which parseInterfaceRespXml
     * picks the parser.
     */
    public static final String GET_GIFT_LIST_ACTION = "/tpf/i/getGiftList.action";

    public static final String SUB_GIFT_ACTION = "/tpf/i/subGift.action";

    public static final String GET_SUB_GIFT_LIST_ACTION = "/tpf/i/getSubGiftList.action";

    /**
     * Result codes of subGift with their own outcome. The tree names none of them; these are the
     * values this client and the stand-in server agree on.
     */
    public static final int SUB_GIFT_NOT_VIP = 9920;

    public static final int SUB_GIFT_REPEATED = 9921;

    public static final int SUB_GIFT_USED_OUT = 9922;

    /**
     * Gift list; requestNamespace is already prefixed with the project id.
     */
    public void getGiftList(String token, int page, int pageSize, int useType, String requestNamespace,
            IRequestCallBack back) {
        // Values are appended as given, joined by &. For example, token abc, page 1, pageSize 20,
        // useType 0 and namespace p1.x give
        // token=abc&page=1&pageSize=20&useType=0&requestNamespace=p1.x.
        StringBuffer param = new StringBuffer();
        param.append("token=").append(token);
        param.append("&page=").append(page);
        param.append("&pageSize=").append(pageSize);
        param.append("&useType=").append(useType);
        param.append("&requestNamespace=").append(requestNamespace);
        // The string carries the token, so it is logged through SafeLog with the query-string
        // filter mode rather than through Logger.
        SafeLog.printSafeLog(TAG, "getGiftList param = " + param.toString(), FilterMode.URL_QUERY_STR);
        // The parameters go as the query argument, and the body and headers are null.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_GIFT_LIST_ACTION,
                param.toString(), null, null, back);
    }

    /**
     * Takes a gift
     */
    public void subGift(String token, String key, IRequestCallBack back) {
        StringBuffer param = new StringBuffer();
        param.append("token=").append(token);
        param.append("&key=").append(key);
        SafeLog.printSafeLog(TAG, "subGift param = " + param.toString(), FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SUB_GIFT_ACTION,
                param.toString(), null, null, back);
    }

    /**
     * List of the gifts taken
     */
    public void getSubGiftList(String token, int start, int count, IRequestCallBack back) {
        // start and count select the window of taken gifts to return.
        StringBuffer param = new StringBuffer();
        param.append("token=").append(token);
        param.append("&start=").append(start);
        param.append("&count=").append(count);
        SafeLog.printSafeLog(TAG, "getSubGiftList param = " + param.toString(), FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_SUB_GIFT_LIST_ACTION,
                param.toString(), null, null, back);
    }

    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
        // Logs the full reply text in the platform default charset.
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(result));
        if (action.equals(GET_GIFT_LIST_ACTION)) {
            final GetGiftListCallback callback = (GetGiftListCallback) back;
            // A new parser object is created per reply because GiftListParseCallBack keeps the
            // list being built in its fields; reusing one would carry over entries from an earlier
            // reply.
            parseRespXml(request, result, new GiftListParseCallBack() {
                @Override
                void onGiftListSuccess(GiftList giftList) {
                    callback.getGiftListSuccess(giftList);
                }

                @Override
                void onGiftListFailed() {
                    callback.getGiftListFailed();
                }
            });
        } else if (action.equals(GET_SUB_GIFT_LIST_ACTION)) {
            // The taken-gift list has the same element layout, so it reuses the same parser and
            // only the forwarding differs.
            final GetSubGiftListCallback callback = (GetSubGiftListCallback) back;
            parseRespXml(request, result, new GiftListParseCallBack() {
                @Override
                void onGiftListSuccess(GiftList giftList) {
                    callback.getSubGiftListSuccess(giftList);
                }

                @Override
                void onGiftListFailed() {
                    callback.getSubGiftListFailed();
                }
            });
        } else if (action.equals(SUB_GIFT_ACTION)) {
            // The cast requires that subGift was called with a SubGiftCallback.
            parseSubGiftResponse(request, result, (SubGiftCallback) back);
        }
    }

    private void parseSubGiftResponse(Object request, byte[] result, final SubGiftCallback callback) {
        parseRespXml(request, result, new IParseRespXmlCallBack() {
            // Text of the result element; stays null if the reply has none, and subGiftSuccess
            // then receives null.
            String giftResult;

            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                if ("result".equals(parser.getName())) {
                    giftResult = parser.nextText();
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
                // Common errors go through the same code mapping as interface errors, so a refusal
                // code reaches its dedicated method by either path; the null parser is not read
                // there.
                onInterfaceError(request, null, resultCode, resultDesc);
                return true;
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
                // The three named codes each get their own method. For example, SUB_GIFT_REPEATED
                // calls onRepeated, while any other code ends in subGiftFailed.
                if (resultCode == SUB_GIFT_NOT_VIP) {
                    callback.onNotVIP();
                } else if (resultCode == SUB_GIFT_REPEATED) {
                    callback.onRepeated();
                } else if (resultCode == SUB_GIFT_USED_OUT) {
                    callback.onUsedOut();
                } else {
                    callback.subGiftFailed();
                }
            }

            @Override
            public void onInterfaceSuccess(Object request) {
                callback.subGiftSuccess(giftResult);
            }

            @Override
            public void onParseXmlError() {
                // An unreadable reply counts as a plain failure, never as one of the refusals.
                callback.subGiftFailed();
            }
        });
    }
}
