/*
 * Receives download events for one ad picture and records where the picture was saved once the
 * download finishes. onFinish builds a new ad model from the model given at construction plus the
 * target file path, then passes it to the ad picture table update. The other callbacks only log,
 * and onPause does nothing.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class AdPicDownloadListener implements DownLoadListener {
    final Commplatform owner;
    final AdShowModel adModel;
    /**
     * Local path the picture is downloaded to; on finish it becomes the filePath written to the
     * table.
     */
    final String filePath;

    AdPicDownloadListener(Commplatform commplatform, AdShowModel adShowModel, String filePath) {
        this.owner = commplatform;
        this.adModel = adShowModel;
        this.filePath = filePath;
    }

    @Override
    public void onFinish(Object ojb, byte[] code, int msgCode) {
        Logger.d("NdCommplatform", "down  onFinish ");
        // A fresh model is filled instead of setting filePath on adModel, so the model held by
        // this listener is never changed.
        AdShowModel adShowModel = new AdShowModel();
        adShowModel.order = this.adModel.order;
        adShowModel.picUrl = this.adModel.picUrl;
        adShowModel.link = this.adModel.link;
        adShowModel.adType = this.adModel.adType;
        adShowModel.linkType = this.adModel.linkType;
        adShowModel.filePath = this.filePath;
        AdPicTableAdapter.update(Commplatform.appContext, adShowModel);
    }

    @Override
    public void onError(Object ojb, int code, String msg) {
        Logger.d("NdCommplatform", "down  onError code = " + code + " message " + msg);
    }

    @Override
    public void onPause(Object ojb, int threadId, int completeSize) {
    }

    @Override
    public void onProgress(Object ojb, int percent) {
        Logger.d("NdCommplatform", "down  onProgress percent = " + percent);
    }

    @Override
    public void onStart() {
        Logger.d("NdCommplatform", "down  onStart ");
    }
}
