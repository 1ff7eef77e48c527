package com.sdk.commplatform.dynamic.java.http;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Receives the events of one XML reply from {@link AbstractHttpAdapter#parseRespXml}. The result
 * code element is read by the adapter and handed over through onGetResultCode; every other element
 * reaches onStartTag/onEndTag. When the document ends, exactly one of onInterfaceSuccess,
 * onCommonInterfaceError/onInterfaceError or onParseXmlError is called.
 */
public interface IParseRespXmlCallBack {

    /**
     * An element starts; the callback may read its text with parser.nextText().
     */
    void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException;

    /**
     * The callbacks here gather all state in onStartTag, so they leave this empty.
     */
    void onEndTag(KXmlParser parser, String name);

    /**
     * This comes before the outcome call, which only happens once the document ends.
     */
    void onGetResultCode(int resultCode);

    /**
     * @return true when the error has been handled, false to have onInterfaceError called too
     */
    boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc);

    /**
     * Called only when onCommonInterfaceError returned false for the same reply.
     */
    void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc);

    /**
     * Every element has been seen by now, so the fields gathered in onStartTag are complete.
     */
    void onInterfaceSuccess(Object request);

    /**
     * The reply was empty or not well-formed, or its content did not fit the callback.
     */
    void onParseXmlError();
}
