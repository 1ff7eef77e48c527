/*
 * Collects the createPay reply's nonce, thirdParam, cpParam and result code into one
 * CreatePayResultModel and reports it to a CreatePayCallback. Every ending except
 * onInterfaceSuccess goes to createPayFail. Common and interface errors pass the filled model, but
 * a parse error passes null, so createPayFail handlers must accept a null model.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CreatePayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/*
 * Parses the createPay reply
 */
class CreatePayParseCallBack implements IParseRespXmlCallBack {

    CreatePayResultModel result;

    final CreatePayCallback callback;

    CreatePayParseCallBack(PayHttpAdapter adapter, CreatePayCallback callback) {
        this.callback = callback;
        // Created up front: a failure reply still carries the new nonce and the result code that
        // the failure handler needs.
        result = new CreatePayResultModel();
    }

    @Override
    public void onStartTag(KXmlParser parser, String tag) throws XmlPullParserException, IOException {
        String currentTagName = parser.getName();
        // Tags other than these three are skipped, and nextText consumes the text of the matched
        // element.
        if ("nonce".equals(currentTagName)) {
            result.nonce = parser.nextText();
        } else if ("thirdParam".equals(currentTagName)) {
            result.thirdParam = parser.nextText();
        } else if ("cpParam".equals(currentTagName)) {
            result.cpParam = parser.nextText();
        }
    }

    @Override
    public void onEndTag(KXmlParser parser, String tag) {
    }

    @Override
    public void onGetResultCode(int operResultCode) {
        result.operResultCode = operResultCode;
    }

    /**
     * Reports failure itself and returns true for every code, unlike the order query, which defers
     * to its callback.
     */
    @Override
    public boolean onCommonInterfaceError(Object task, int operResultCode, String operDesc) {
        callback.createPayFail(result);
        return true;
    }

    /**
     * retCode and desc are dropped; the handler reads what it needs from the model instead.
     */
    @Override
    public void onInterfaceError(Object task, KXmlParser parser, int retCode, String desc) {
        callback.createPayFail(result);
    }

    @Override
    public void onInterfaceSuccess(Object task) {
        callback.createPaySuccess(result);
    }

    @Override
    public void onParseXmlError() {
        // A broken reply yields no trustworthy nonce or code, so no model is passed on.
        callback.createPayFail(null);
    }
}
