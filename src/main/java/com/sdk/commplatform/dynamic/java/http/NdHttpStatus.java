package com.sdk.commplatform.dynamic.java.http;

/**
 * HTTP status of a finished {@link HttpRequest}.
 */
public class NdHttpStatus {

    private final long code;

    public NdHttpStatus(long code) {
        this.code = code;
    }

    /**
     * @return true for a 2xx status
     */
    public boolean isSuccess() {
        // Any 2xx counts, e.g. 204; 304 and 0 do not.
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return "NdHttpStatus [code=" + code + "]";
    }
}
