package com.sdk.commplatform.dynamic.java.http;

import com.huawei.ability.http.HttpResponse;
import com.huawei.ability.http.HttpSender;
import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Base of the portal module adapters: sends a request on the HttpSender pool and hands a 200
 * reply to the adapter's parseInterfaceRespXml, which parses it with parseRespXml.
 */
public abstract class AbstractHttpAdapter {

    private static final String TAG = "AbstractHttpAdapter";

    /**
     * 30 seconds, in milliseconds.
     */
    private static final int DEFAULT_TIMEOUT = 30 * 1000;

    private static final String RESULT_CODE_TAG = "operResultCode";

    private static final String RESULT_DESC_TAG = "operDesc";

    /**
     * Handles the 200 reply of one action; the adapter picks the parse callback by action.
     */
    protected abstract void parseInterfaceRespXml(Object request, String action, Map headers,
            byte[] result, IRequestCallBack back);

    protected void sendRequest(AbstractHttpAdapter adapter, String baseAddr, String action, String param,
            byte[] body, Map headers, IRequestCallBack back) {
        sendRequest(adapter, baseAddr, action, param, body, headers, DEFAULT_TIMEOUT, back);
    }

    /**
     * POSTs to baseAddr + action, with param (a "k=v&k=v" text) as the query string and body as
     * the request body. The result reaches back on a pool thread; a null callback drops it.
     */
    protected void sendRequest(final AbstractHttpAdapter adapter, String baseAddr, final String action,
            String param, byte[] body, final Map headers, int timeout, final IRequestCallBack back) {
        // param goes into the URL as given, so callers encode its values with encodeParam. A null
        // param adds no '?'.
        String path = param == null ? action : action + "?" + param;
        com.huawei.ability.http.HttpRequest request = new com.huawei.ability.http.HttpRequest();
        request.httpUrl = baseAddr + path;
        request.httpMethod = "POST";
        // new String uses the platform default charset, which is UTF-8 on Android.
        request.httpBody = body == null ? "" : new String(body);
        // The signature covers action plus query but not baseAddr. So the query signed here must
        // be exactly the one sent.
        HashMap<String, String> httpHead = HttpHeadConfig.getHttpHead(path);
        // getHttpHead sets no Content-Type. It is form-encoded when there is no body and XML when
        // there is one.
        httpHead.put("Content-Type", body == null ? "application/x-www-form-urlencoded" : "text/xml");
        request.httpHead = httpHead;
        request.timeout = timeout;
        Logger.d(TAG, "sendRequest action = " + action);
        HttpSender.getInstance().sendRequest(request, new HttpSender.IHttpCallback() {
            @Override
            public void callback(com.huawei.ability.http.HttpRequest httpRequest, HttpResponse httpResponse) {
                // Without a callback the reply is dropped unparsed.
                if (back == null) {
                    return;
                }
                long code = httpResponse.httpCode;
                Logger.d(TAG, "sendRequest " + action + " httpCode = " + code);
                // Only 200 is parsed. Every other code, HTTP status or HttpSender error code, goes
                // to one of the three error callbacks.
                if (code == 200) {
                    adapter.parseInterfaceRespXml(httpRequest, action, headers, httpResponse.httpBody, back);
                } else if (code == HttpResponse.ErrorCode.REQUEST_TIMEOUT) {
                    back.onRequestTimeout(httpRequest);
                } else if (code == HttpResponse.ErrorCode.INVALID_REQUEST || code == HttpResponse.ErrorCode.HTTP_EXCEPTION) {
                    back.onConnectError(httpRequest, (int) code);
                } else {
                    back.onHttpError(httpRequest, (int) code);
                }
            }
        });
    }

    /** The value URL-encoded as UTF-8 for a query string; null stays null. */
    protected static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            // UTF-8 is supported on every Java platform, so the fallback to the raw value never
            // runs in practice.
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "encodeParam | UnsupportedEncodingException = " + e.getMessage());
            return value;
        }
    }

    /**
     * Walks the whole reply: operResultCode goes to onGetResultCode, every other element to
     * onStartTag/onEndTag. At the end, code 0 is a success and any other code an error, first
     * offered to onCommonInterfaceError. A reply that is empty or breaks the parse (also a
     * runtime failure inside the callback) is reported as onParseXmlError.
     */
    protected void parseRespXml(Object request, byte[] xml, IParseRespXmlCallBack back) {
        if (xml == null || xml.length == 0) {
            Logger.e(TAG, "parseRespXml empty reply");
            back.onParseXmlError();
            return;
        }
        KXmlParser parser = new KXmlParser();
        // When the reply has no operResultCode, -1 stays and the reply is reported as an error.
        int resultCode = -1;
        String resultDesc = null;
        try {
            parser.setInput(new ByteArrayInputStream(xml), "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (RESULT_CODE_TAG.equals(name)) {
                        // A code that isn't numeric throws NumberFormatException, which is caught
                        // below as a RuntimeException. A repeated code calls onGetResultCode
                        // again, and the last one decides.
                        resultCode = Integer.parseInt(parser.nextText().trim());
                        back.onGetResultCode(resultCode);
                    } else {
                        back.onStartTag(parser, name);
                        // The description is read here unless the callback took it itself.
                        if (RESULT_DESC_TAG.equals(name) && parser.getEventType() == XmlPullParser.START_TAG) {
                            resultDesc = parser.nextText();
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // nextText leaves the parser on an element's end tag, and next() then moves
                    // past it. So the end tags of operResultCode, and of an operDesc read here,
                    // never reach onEndTag.
                    back.onEndTag(parser, parser.getName());
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            Logger.e(TAG, "parseRespXml XmlPullParserException = " + e.getMessage());
            back.onParseXmlError();
            return;
        } catch (IOException e) {
            Logger.e(TAG, "parseRespXml IOException = " + e.getMessage());
            back.onParseXmlError();
            return;
        } catch (RuntimeException e) {
            // This also catches failures thrown by the callbacks inside the loop. The success and
            // error callbacks below are not covered.
            Logger.e(TAG, "parseRespXml RuntimeException = " + e);
            back.onParseXmlError();
            return;
        }
        Logger.d(TAG, "parseRespXml resultCode = " + resultCode);
        if (resultCode == 0) {
            back.onInterfaceSuccess(request);
        } else if (!back.onCommonInterfaceError(request, resultCode, resultDesc)) {
            // The parser handed on has already reached the end of the document.
            back.onInterfaceError(request, parser, resultCode, resultDesc);
        }
    }

    /**
     * Parses a reply that has no domain callback: success is only logged under the adapter's tag
     * as "method onInterfaceSuccess", a result code other than success reaches the plain request
     * callback.
     */
    protected void parseResultResponse(final Object request, byte[] result, final IRequestCallBack back,
            final String tag, final String method) {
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
                // Returning true keeps onInterfaceError from running. Both paths report through
                // back.onCommonInterfaceError.
                back.onCommonInterfaceError(request, resultCode, resultDesc);
                return true;
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser, int resultCode, String resultDesc) {
                back.onCommonInterfaceError(request, resultCode, resultDesc);
            }

            @Override
            public void onInterfaceSuccess(Object request) {
                Logger.d(tag, method + " onInterfaceSuccess");
            }

            @Override
            public void onParseXmlError() {
                // -1 marks a reply that could not be parsed, as in the other parsers.
                back.onCommonInterfaceError(request, -1, null);
            }
        });
    }
}
