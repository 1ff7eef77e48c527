package com.sdk.commplatform.dynamic.java.http;

import com.huawei.ability.http.HttpSender;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Blocking POST of an XML body with a fixed head (the {@link HttpHeadConfig#getHead()} text); the
 * reply lands in the given response. Run it off the UI thread.
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";

    private final String url;

    private final String body;

    private final String head;

    private final NdHttpResponse response;

    public HttpRequest(String url, String body, String head, NdHttpResponse response) {
        this.url = url;
        this.body = body;
        this.head = head;
        this.response = response;
    }

    public void post() {
        com.huawei.ability.http.HttpRequest request = new com.huawei.ability.http.HttpRequest();
        request.httpUrl = url;
        request.httpMethod = "POST";
        // A null body is sent as an empty string, so the sender always gets a body.
        request.httpBody = body == null ? "" : body;
        request.httpHead = HttpHeadConfig.parseHead(head);
        Logger.d(TAG, "post url = " + url);
        // This blocks until the sender has filled response. Read the response only after post
        // returns.
        HttpSender.getInstance().sendRequestSync(request, response);
    }
}
