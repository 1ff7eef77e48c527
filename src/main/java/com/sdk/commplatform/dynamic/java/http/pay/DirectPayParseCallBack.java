/*
 * Keeps only the operDesc of the directPay reply in an UnipayExtResultModel and reports to a
 * DirectPayCallback. onInterfaceSuccess passes that model to directPaySuccess. Every error hook
 * calls directPayFail with no arguments, so error codes and descriptions go no further than this
 * class.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/*
 * Parses the directPay reply
 */
class DirectPayParseCallBack implements IParseRespXmlCallBack {

    UnipayExtResultModel result;

    final DirectPayCallback callback;

    DirectPayParseCallBack(PayHttpAdapter adapter, DirectPayCallback callback) {
        this.callback = callback;
        result = new UnipayExtResultModel();
    }

    @Override
    public void onStartTag(KXmlParser parser, String tag) throws XmlPullParserException, IOException {
        // Every other tag is ignored, so this class sets no field but operDesc.
        if ("operDesc".equals(parser.getName())) {
            result.operDesc = parser.nextText();
        }
    }

    @Override
    public void onEndTag(KXmlParser parser, String tag) {
    }

    /**
     * The result code is discarded; success or failure shows only in which hook runs.
     */
    @Override
    public void onGetResultCode(int operResultCode) {
    }

    @Override
    public boolean onCommonInterfaceError(Object task, int operResultCode, String operDesc) {
        // Returns true after reporting failure, whatever the code.
        callback.directPayFail();
        return true;
    }

    @Override
    public void onInterfaceError(Object task, KXmlParser parser, int retCode, String desc) {
        callback.directPayFail();
    }

    @Override
    public void onInterfaceSuccess(Object task) {
        callback.directPaySuccess(result);
    }

    @Override
    public void onParseXmlError() {
        callback.directPayFail();
    }
}
