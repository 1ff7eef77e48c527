package com.sdk.commplatform.dynamic.java.http;

import com.huawei.ability.http.HttpResponse;

import java.nio.charset.StandardCharsets;

/**
 * Response of a synchronous {@link HttpRequest}, filled by the HttpSender.
 */
public class NdHttpResponse extends HttpResponse {

    public NdHttpStatus getHttpStatus() {
        return new NdHttpStatus(httpCode);
    }

    public String getStringResult() {
        // Null when the sender set no body; otherwise the bytes are decoded as UTF-8.
        return httpBody == null ? null : new String(httpBody, StandardCharsets.UTF_8);
    }
}
