/*
 * Callback for a record upload that acts only on success, where it deletes the rows named
 * "directpay" from the second record table. Every failure path, cancel and timeout leaves those
 * rows in place.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;

class Commplatform$58 implements RecordDataCallback {
    final Commplatform platform;

    Commplatform$58(Commplatform commplatform) {
        platform = commplatform;
    }

    public void onCanceled(Object tag) {
    }

    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMsg) {
        // Returns false, so the common interface error is not marked as handled here.
        return false;
    }

    public void onConnectError(Object tag, int errorCode) {
    }

    public void onHttpError(Object tag, int errorCode) {
    }

    public void onRequestTimeout(Object tag) {
    }

    public void recordDataFailed(int errorCode, String errorMsg) {
    }

    public void recordDataSuccess(String response) {
        RecordDataTable2Adapter.deleteByName(Commplatform.appContext, "directpay");
    }
}
