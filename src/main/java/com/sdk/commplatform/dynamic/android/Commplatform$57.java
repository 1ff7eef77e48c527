/*
 * Callback for an upload of the records in reqModel.recordList. Only success has an effect: it
 * removes each sent record from the extended local record table by its id. Failures, timeouts and
 * cancels leave those rows stored.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;

import java.util.Iterator;

class Commplatform$57 implements RecordDataCallback {
    final Commplatform platform;
    /**
     * The request whose records were sent; its list decides which rows are deleted on success.
     */
    final RecordDataExReqModel reqModel;

    Commplatform$57(Commplatform commplatform, RecordDataExReqModel model) {
        platform = commplatform;
        reqModel = model;
    }

    public void onCanceled(Object tag) {
    }

    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMsg) {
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
        // Sent records are removed from the local table
        Iterator iterator = reqModel.recordList.iterator();
        while (iterator.hasNext()) {
            RecordModelEx record = (RecordModelEx) iterator.next();
            // Null entries in the list are skipped rather than dereferenced.
            if (record != null)
                RecordDataExTableAdapter.deleteById(Commplatform.appContext, record.getId());
        }
    }
}
