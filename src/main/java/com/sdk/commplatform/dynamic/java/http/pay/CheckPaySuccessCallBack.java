/*
 * Fills one CheckPayResultModel as start tags arrive and then reports it to a
 * CheckPaySuccessCallback. onStartTag copies the known tags, and onGetResultCode records the code.
 * The success, error and parse-error hooks each end in checkPaySuccess or checkPayFail. Tags are
 * matched by name only, at any depth, so a repeated name overwrites the earlier value. Because the
 * model is built once in the constructor, reusing an instance would carry values over from an
 * earlier reply.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel$OrderInfo;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/*
 * Parses the getOrder reply; the reply's operDesc goes to the model, the order's own desc to
 * orderInfo.
 */
class CheckPaySuccessCallBack implements IParseRespXmlCallBack {

    /**
     * onStartTag writes into result.orderInfo without a null check, so the model must supply that
     * object before parsing starts.
     */
    CheckPayResultModel result;

    final CheckPaySuccessCallback callback;

    CheckPaySuccessCallBack(PayHttpAdapter adapter, CheckPaySuccessCallback callback) {
        this.callback = callback;
        result = new CheckPayResultModel();
    }

    // Blank text gives 0; other non-numeric text throws NumberFormatException, which the parse
    // reports as a parse error.
    private static double toDouble(String text) {
        String trim = text.trim();
        // For example, " 12.50 " trims to "12.50" and yields 12.5, while "" and "   " both yield
        // 0.
        return trim.equals("") ? 0 : Double.parseDouble(trim);
    }

    @Override
    public void onStartTag(KXmlParser parser, String tag) throws XmlPullParserException, IOException {
        String currentTagName = parser.getName();
        CheckPayResultModel$OrderInfo order = result.orderInfo;
        // In each branch, nextText reads the element's text and leaves the parser on its end tag,
        // so nested markup inside a matched element makes nextText throw.
        if ("operDesc".equals(currentTagName)) {
            result.desc = parser.nextText();
        } else if ("amount".equals(currentTagName)) {
            order.amount = toDouble(parser.nextText());
        } else if ("chargeAmount".equals(currentTagName)) {
            order.chargeAmount = toDouble(parser.nextText());
        } else if ("chargeAmountExclVAT".equals(currentTagName)) {
            order.chargeAmountExclVAT = toDouble(parser.nextText());
        } else if ("chargeAmountIncVAT".equals(currentTagName)) {
            order.chargeAmountIncVAT = toDouble(parser.nextText());
        } else if ("count".equals(currentTagName)) {
            order.count = toDouble(parser.nextText());
        } else if ("share".equals(currentTagName)) {
            order.share = toDouble(parser.nextText());
        } else if ("orderStatus".equals(currentTagName)) {
            // Unlike the double fields, a blank orderStatus leaves the field unchanged instead of
            // setting 0; non-numeric text throws NumberFormatException.
            String trim = parser.nextText().trim();
            if (!trim.equals("")) {
                order.orderStatus = Integer.parseInt(trim);
            }
        } else if ("consumeStreamId".equals(currentTagName)) {
            order.consumeStreamId = parser.nextText();
        } else if ("country".equals(currentTagName)) {
            order.country = parser.nextText();
        } else if ("currency".equals(currentTagName)) {
            order.currency = parser.nextText();
        } else if ("desc".equals(currentTagName)) {
            order.desc = parser.nextText();
        } else if ("goodsID".equals(currentTagName)) {
            order.goodsID = parser.nextText();
        } else if ("goodsName".equals(currentTagName)) {
            order.goodsName = parser.nextText();
        } else if ("isTest".equals(currentTagName)) {
            order.isTest = parser.nextText();
        } else if ("note".equals(currentTagName)) {
            order.note = parser.nextText();
        } else if ("orderID".equals(currentTagName)) {
            order.orderID = parser.nextText();
        } else if ("originalPrice".equals(currentTagName)) {
            // originalPrice and price are kept as raw, untrimmed text, unlike amount and the other
            // money fields, which are parsed as doubles.
            order.originalPrice = parser.nextText();
        } else if ("payAccount".equals(currentTagName)) {
            order.payAccount = parser.nextText();
        } else if ("payChannel".equals(currentTagName)) {
            order.payChannel = parser.nextText();
        } else if ("price".equals(currentTagName)) {
            order.price = parser.nextText();
        } else if ("thirdAppId".equals(currentTagName)) {
            order.thirdAppId = parser.nextText();
        }
    }

    @Override
    public void onEndTag(KXmlParser parser, String tag) {
    }

    @Override
    public void onGetResultCode(int operResultCode) {
        // Recorded on the model so that the receiver of checkPaySuccess can read it; nothing in
        // this class branches on it.
        result.operResultCode = operResultCode;
    }

    @Override
    public boolean onCommonInterfaceError(Object task, int operResultCode, String operDesc) {
        // The caller's callback maps the server's code (handleErrorCode); unhandled ones fail.
        return callback.onCommonInterfaceError(task, operResultCode, operDesc);
    }

    /**
     * retCode and desc are dropped, so the callback learns only that the query failed.
     */
    @Override
    public void onInterfaceError(Object task, KXmlParser parser, int retCode, String desc) {
        callback.checkPayFail();
    }

    /**
     * Passes the same model instance that the tag handlers filled, including any fields left at
     * their defaults.
     */
    @Override
    public void onInterfaceSuccess(Object task) {
        callback.checkPaySuccess(result);
    }

    /**
     * The partly filled model is discarded, and the callback gets no data.
     */
    @Override
    public void onParseXmlError() {
        callback.checkPayFail();
    }
}
