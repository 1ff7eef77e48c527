/*
 * Turns the SMS code reply into a SendSmsCallback call. onInterfaceSuccess hands over a
 * SendSmsResultModel that stays as the constructor built it, since no tag or code is read. Each
 * error hook calls sendSmsFail.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

import org.kxml2.io.KXmlParser;

/*
 * Parses the SMS verification code reply; the reply carries only the result code.
 */
class SendSmsParseCallBack implements IParseRespXmlCallBack {

    SendSmsResultModel result;

    final SendSmsCallback callback;

    SendSmsParseCallBack(PayHttpAdapter adapter, SendSmsCallback callback) {
        this.callback = callback;
        result = new SendSmsResultModel();
    }

    @Override
    public void onStartTag(KXmlParser parser, String tag) {
    }

    @Override
    public void onEndTag(KXmlParser parser, String tag) {
    }

    /**
     * The code is not stored, so the model passed on success never holds it.
     */
    @Override
    public void onGetResultCode(int operResultCode) {
    }

    /**
     * Returns true after reporting failure, for any common error code.
     */
    @Override
    public boolean onCommonInterfaceError(Object task, int operResultCode, String operDesc) {
        callback.sendSmsFail();
        return true;
    }

    @Override
    public void onInterfaceError(Object task, KXmlParser parser, int retCode, String desc) {
        callback.sendSmsFail();
    }

    @Override
    public void onInterfaceSuccess(Object task) {
        callback.sendSmsSuccess(result);
    }

    /**
     * A malformed reply is reported the same way as any other failure.
     */
    @Override
    public void onParseXmlError() {
        callback.sendSmsFail();
    }
}
