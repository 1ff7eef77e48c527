/*
 * Builds the bundle, subscription, gift and transaction-state requests, sends them to the portal
 * host and turns each XML reply into calls on a callback the caller supplies. Each request method
 * formats its arguments into a URL query string, logs it and passes it with an action path to the
 * inherited sendRequest, along with this adapter. parseInterfaceRespXml then chooses a parser from
 * the action path alone, so the callback given to a request must implement the interface that
 * path's branch casts to. Each reply gets a fresh anonymous handler, so no parsed values carry
 * over from one request to the next.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubPremiumPkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Request adapter of the bundle, subscription and gift module
 */
public class PkgHttpAdapter extends AbstractHttpAdapter {

    private static final String TAG = "PkgHttpAdapter";

    /**
     * List of the subscribed bundles
     */
    public static final String GET_SUB_BUNDLE_ACTION = "/tpf/i/getSubBundle.action";

    /**
     * Bundle details
     */
    public static final String QUERY_BUNDLE_ACTION = "/tpf/i/queryBundle.action";

    /**
     * My gifts
     */
    public static final String GET_SUB_GIFT_LIST_ACTION = "/tpf/i/getSubGiftList.action";

    /**
     * The action paths are also the dispatch keys of parseInterfaceRespXml, so each one must stay
     * distinct from the others.
     */
    public static final String QUERY_SUBSCRIPTION_ACTION = "/tpf/i/querySubscription.action";

    public static final String SUB_PREMIUM_PKG_ACTION = "/tpf/i/subPremiumPkg.action";

    public static final String GET_TRANSACTION_STATES_ACTION = "/tpf/i/getTransactionStates.action";

    /**
     * Queries the subscription state
     */
    public void querySubscription(int queryType, String token, String msisdn, IRequestCallBack back) {
        // Yields for example queryType=1&token=abc&msisdn=123. queryType goes in as a decimal int,
        // and the two strings are not encoded, so a null one shows up as the text null.
        StringBuffer param = new StringBuffer();
        param.append("queryType=").append(queryType);
        param.append("&token=").append(token);
        param.append("&msisdn=").append(msisdn);
        SafeLog.printSafeLog(TAG, "querySubscription param = " + param.toString(), FilterMode.URL_QUERY_STR);
        // The query string is the only payload here; the two null arguments leave the body and the
        // following argument unset.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), QUERY_SUBSCRIPTION_ACTION,
                param.toString(), null, null, back);
    }

    /**
     * Subscribes a premium package
     */
    public void subscribePkg(SubPremiumPkgModel model, IRequestCallBack back) {
        // Values are appended as they are, like the other query strings of this layer.
        StringBuffer param = new StringBuffer();
        // The eight fields go in the declaration order of SubPremiumPkgModel, and each is always
        // present even when unset, e.g. ...&channelParam=null&...
        param.append("token=").append(model.token);
        param.append("&msisdn=").append(model.msisdn);
        param.append("&productID=").append(model.productID);
        param.append("&channelString=").append(model.channelString);
        param.append("&channelType=").append(model.channelType);
        param.append("&channelParam=").append(model.channelParam);
        param.append("&activityString=").append(model.activityString);
        param.append("&blacklistPolicy=").append(model.blacklistPolicy);
        SafeLog.printSafeLog(TAG, "subscribePkg param = " + param.toString(), FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SUB_PREMIUM_PKG_ACTION,
                param.toString(), null, null, back);
    }

    /**
     * Queries the transaction states
     */
    public void getTransactionStates(String transactionID, IRequestCallBack back) {
        StringBuffer param = new StringBuffer();
        param.append("transactionID=").append(transactionID);
        // Logged with Logger.d rather than SafeLog; the only value in it is the transaction ID.
        Logger.d(TAG, "getTransactionStates param = " + param.toString());
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_TRANSACTION_STATES_ACTION,
                param.toString(), null, null, back);
    }

    /**
     * Queries the subscribed bundles
     */
    public void getPkgList(String token, String appID, IRequestCallBack back) {
        // getPkgList and getPkgInfo build the same token and appID query. Only the action path
        // differs, and with it the parser that handles the reply.
        StringBuffer param = new StringBuffer();
        param.append("token=").append(token);
        param.append("&appID=").append(appID);
        SafeLog.printSafeLog(TAG, "getPkgList param = " + param.toString(), FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_SUB_BUNDLE_ACTION,
                param.toString(), null, null, back);
    }

    /**
     * Queries the bundle details
     */
    public void getPkgInfo(String token, String appID, IRequestCallBack back) {
        StringBuffer param = new StringBuffer();
        param.append("token=").append(token);
        param.append("&appID=").append(appID);
        SafeLog.printSafeLog(TAG, "getPkgInfo param = " + param.toString(), FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), QUERY_BUNDLE_ACTION,
                param.toString(), null, null, back);
    }

    /**
     * Queries my gifts
     */
    public void getMyGift(String token, IRequestCallBack back) {
        // Only the token is sent, e.g. token=abc.
        StringBuffer param = new StringBuffer();
        param.append("token=").append(token);
        SafeLog.printSafeLog(TAG, "getMyGift param = " + param.toString(), FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_SUB_GIFT_LIST_ACTION,
                param.toString(), null, null, back);
    }

    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
        // new String(result) decodes with the platform default charset. This affects only the log
        // line, since the parsers work on the bytes.
        SafeLog.printSafeLog(TAG, "parseInterfaceRespXml xmlBytes = " + new String(result), FilterMode.XML);
        // Dispatch is by action path; each branch casts the callback to the type of its action.
        if (action.equals(QUERY_SUBSCRIPTION_ACTION)) {
            parseQuerySubscriptionResponse(request, result, (QuerySubscriptionCallback) back);
        } else if (action.equals(SUB_PREMIUM_PKG_ACTION)) {
            parseSubPremiumPkgResponse(request, result, (SubPremiumPkgCallback) back);
        } else if (action.equals(GET_TRANSACTION_STATES_ACTION)) {
            // No dedicated handler: the inherited parseResultResponse gets the raw reply together
            // with TAG and the method name, and the callback is passed on without a cast.
            parseResultResponse(request, result, back, TAG, "getTransactionStates");
        } else if (action.equals(GET_SUB_GIFT_LIST_ACTION)) {
            // The three list replies go to PkgHttpAdapter$4, $5 and $6. Each is built with this
            // adapter and with the callback cast to the callback type of its action.
            parseRespXml(request, result, new PkgHttpAdapter$4(this, (GetMyGiftCallback) back));
        } else if (action.equals(GET_SUB_BUNDLE_ACTION)) {
            parseRespXml(request, result, new PkgHttpAdapter$5(this, (GetPkgListCallback) back));
        } else if (action.equals(QUERY_BUNDLE_ACTION)) {
            // An action that matches no branch is ignored, and its callback is never called.
            parseRespXml(request, result, new PkgHttpAdapter$6(this, (GetPkgInfoCallback) back));
        }
    }

    /**
     * Reports the subscription status on success, and the result code plus detailCode on failure.
     */
    private void parseQuerySubscriptionResponse(Object request, byte[] result,
            final QuerySubscriptionCallback callback) {
        parseRespXml(request, result, new IParseRespXmlCallBack() {
            // Both default to 0, which is what a reply without the tag reports.
            int status = 0;
            int detailCode = 0;

            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                // Blank text leaves the default; other non-numeric text throws
                // NumberFormatException, which the parse reports as a parse error.
                if ("status".equals(parser.getName())) {
                    // Trimmed first, so " 2 " parses as 2.
                    String text = parser.nextText().trim();
                    if (!text.equals("")) {
                        status = Integer.parseInt(text);
                    }
                } else if ("detailCode".equals(parser.getName())) {
                    String text = parser.nextText().trim();
                    if (!text.equals("")) {
                        detailCode = Integer.parseInt(text);
                    }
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
                // detailCode holds whatever was read before the error was reported, or 0 if that
                // tag had not been seen.
                callback.querySubscriptionFailure(resultCode, detailCode);
                // Returns true once the failure has been reported to the callback.
                return true;
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
                callback.querySubscriptionFailure(resultCode, detailCode);
            }

            @Override
            public void onInterfaceSuccess(Object request) {
                // For example, a reply with <status>1</status> gives querySubscriptionSuccess(1);
                // without the tag it gives 0.
                callback.querySubscriptionSuccess(status);
            }

            @Override
            public void onParseXmlError() {
                // A parse failure is reported as result code -1 with detail code 0, dropping any
                // detailCode read so far.
                callback.querySubscriptionFailure(-1, 0);
            }
        });
    }

    /**
     * Collects the session fields and the SMS access code of the reply into one
     * SubPremiumPkgResult, which is handed over on every outcome.
     */
    private void parseSubPremiumPkgResponse(Object request, byte[] result,
            final SubPremiumPkgCallback callback) {
        parseRespXml(request, result, new IParseRespXmlCallBack() {
            // Created up front: failure codes such as 9925 come with the SMS access code.
            SubPremiumPkgResult pkgResult = new SubPremiumPkgResult();

            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                // Values are taken with nextText and not trimmed, unlike in the status parser, so
                // surrounding whitespace stays in the result.
                if ("token".equals(parser.getName())) {
                    pkgResult.token = parser.nextText();
                } else if ("expire".equals(parser.getName())) {
                    pkgResult.expire = parser.nextText();
                } else if ("msisdn".equals(parser.getName())) {
                    pkgResult.msisdn = parser.nextText();
                } else if ("userID".equals(parser.getName())) {
                    pkgResult.userID = parser.nextText();
                } else if ("accessCode".equals(parser.getName())) {
                    // The access code goes into the nested sms object, not onto pkgResult itself.
                    pkgResult.sms.accessCode = parser.nextText();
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
                // The failure callback gets the same object, holding whichever fields were parsed
                // before the error.
                callback.subPremiumPkgFailure(resultCode, pkgResult);
                return true;
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
                callback.subPremiumPkgFailure(resultCode, pkgResult);
            }

            @Override
            public void onInterfaceSuccess(Object request) {
                // On success the result holds every field the reply carried; any tag the reply
                // lacked leaves its field null.
                callback.subPremiumPkgSuccess(pkgResult);
            }

            @Override
            public void onParseXmlError() {
                // A parse failure passes -1 with the partly filled result, so any of its fields
                // may still be null.
                callback.subPremiumPkgFailure(-1, pkgResult);
            }
        });
    }
}
