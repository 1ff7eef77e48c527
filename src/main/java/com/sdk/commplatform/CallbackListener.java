package com.sdk.commplatform;

/**
 * Result callback of the SDK API. The code is 0 on success and a negative SDK error code
 * otherwise; data carries the result of the call, or null.
 *
 * @param <T> type of the result data
 */
public abstract class CallbackListener<T> {

    /**
     * @param code 0 on success, a negative error code otherwise
     * @param data result of the call, may be null
     */
    public abstract void callback(int code, T data);
}
