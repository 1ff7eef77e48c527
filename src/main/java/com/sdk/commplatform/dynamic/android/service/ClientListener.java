package com.sdk.commplatform.dynamic.android.service;

import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;

/**
 * Callback of a service's record upload that hears both outcomes in one method: the reply's
 * result code (0 for success) and its description.
 */
public interface ClientListener extends RecordDataCallback {
    /**
     * @param evt result of the reply
     * @param rsp the reply's description, may be null
     */
    void onReceive(BaseEvt evt, Object rsp);

    @Override
    default void recordDataSuccess(String response) {
        onReceive(new BaseEvt(0), response);
    }

    @Override
    default void recordDataFailed(int errorCode, String errorMsg) {
        onReceive(new BaseEvt(errorCode), errorMsg);
    }
}
