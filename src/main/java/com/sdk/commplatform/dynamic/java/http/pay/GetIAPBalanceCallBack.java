/*
 * Reads the balance reply into a GetVirtualBalanceModel, taking operDesc, gameCoinBalance and the
 * result code, and reports to a GetVirtualBalanceCallback. onInterfaceSuccess hands over the
 * filled model. All three error hooks call getVirtualBalanceFail with nothing, dropping any code
 * and description.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/*
 * Parses the game coin balance reply
 */
class GetIAPBalanceCallBack implements IParseRespXmlCallBack {

    GetVirtualBalanceModel result;

    final GetVirtualBalanceCallback callback;

    GetIAPBalanceCallBack(PayHttpAdapter adapter, GetVirtualBalanceCallback callback) {
        this.callback = callback;
        result = new GetVirtualBalanceModel();
    }

    @Override
    public void onStartTag(KXmlParser parser, String tag) throws XmlPullParserException, IOException {
        String currentTagName = parser.getName();
        if ("operDesc".equals(currentTagName)) {
            result.operDesc = parser.nextText();
        } else if ("gameCoinBalance".equals(currentTagName)) {
            // Kept as the raw text of the reply, not parsed into a number, so an empty or
            // non-numeric balance reaches the callback unchanged.
            result.gameCoinBalance = parser.nextText();
        }
    }

    @Override
    public void onEndTag(KXmlParser parser, String tag) {
    }

    @Override
    public void onGetResultCode(int operResultCode) {
        // Saved on the model for the success receiver; the failure path does not pass it on.
        result.operResultCode = operResultCode;
    }

    @Override
    public boolean onCommonInterfaceError(Object task, int operResultCode, String operDesc) {
        // Reports failure and returns true for every common error code.
        callback.getVirtualBalanceFail();
        return true;
    }

    @Override
    public void onInterfaceError(Object task, KXmlParser parser, int retCode, String desc) {
        callback.getVirtualBalanceFail();
    }

    @Override
    public void onInterfaceSuccess(Object task) {
        callback.getVirtualBalanceSuccess(result);
    }

    @Override
    public void onParseXmlError() {
        callback.getVirtualBalanceFail();
    }
}
