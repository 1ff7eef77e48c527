package com.sdk.commplatform.dynamic.android.service;

import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;

/**
 * Callback of a service's record upload that hears both outcomes in one method, with the reply's
 * description.
 */
public interface ClientListener extends RecordDataCallback {
    /**
     * @param evt the reply's event
     * @param rsp the reply's description, may be null
     */
    void onReceive(BaseEvt evt, Object rsp);

    @Override
    default void recordDataSuccess(String response) {
        // Success hands the response text to onReceive as rsp.
        onReceive(new BaseEvt(), response);
    }

    @Override
    default void recordDataFailed(int errorCode, String errorMsg) {
        // Only errorMsg reaches onReceive; the error code is not passed on.
        onReceive(new BaseEvt(), errorMsg);
    }
}
