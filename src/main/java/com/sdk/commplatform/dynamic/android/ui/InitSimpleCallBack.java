package com.sdk.commplatform.dynamic.android.ui;

/**
 * Outcome of the simple init that an API call waits for before it goes on.
 */
public interface InitSimpleCallBack {
    /**
     * Method names keep their leading capital, and implementers must match them exactly.
     */
    void InitSimpleSuccess();

    void InitSimpleFailed();
}
