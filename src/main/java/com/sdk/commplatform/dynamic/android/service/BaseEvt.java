package com.sdk.commplatform.dynamic.android.service;

/**
 * Result of a reply handed to a ClientListener.
 */
public class BaseEvt {
    /** 0 for success, otherwise the server's result code. */
    public final int resultCode;

    public BaseEvt(int resultCode) {
        this.resultCode = resultCode;
    }
}
