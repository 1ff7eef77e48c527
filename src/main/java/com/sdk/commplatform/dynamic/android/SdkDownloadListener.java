/*
 * Handles the events of downloading the SDK package named in an init result. The package arrives
 * as gamesdktmp.apk. On finish it is hash-checked and then either deleted or renamed to
 * gamesdk.apk, replacing any earlier copy. On error the temporary file is deleted. Both outcomes
 * submit an "update" event naming the running static SDK version and the downloaded one. When the
 * update type is 1, finishing also sets the stored force-upgrade flag and, if the owner's
 * isNeedForceUpdateDynamic is set, opens the force-upgrade page.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;

class SdkDownloadListener implements DownLoadListener {
    final Commplatform owner;
    final InitResultModel initResult;

    SdkDownloadListener(Commplatform commplatform, InitResultModel initResultModel) {
        this.owner = commplatform;
        this.initResult = initResultModel;
    }

    @Override
    public void onFinish(Object obj, byte[] code, int msgCode) {
        // The version field joins the running version and the downloaded sdkVersion with a bar,
        // e.g. A and B give "A|B".
        DataReportUtils.submitEvent("update", Commplatform.getStaticSdkVersion() + "|" + this.initResult.sdkFile.sdkVersion, "success", 1L);
        Logger.d("NdCommplatform", "sdkFile  onFinish ");
        File tempSdk = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdktmp.apk");
        if (tempSdk.exists()) {
            Logger.d("NdCommplatform", "gamesdktmp  exist ");
            // A package whose hash does not match is deleted, and any existing gamesdk.apk is left
            // untouched.
            if (!JniUtilsWrapper.isSameSdkHash(tempSdk.getAbsolutePath())) {
                Logger.d("NdCommplatform", "gamesdktmp  is invalid ");
                Logger.d("NdCommplatform", "onFinish, downloadsdk.delete:" + tempSdk.delete());
            } else {
                Logger.d("NdCommplatform", "gamesdktmp  is valid ");
                File gameSdk = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk");
                // The old gamesdk.apk is deleted first because File.renameTo can fail when the
                // destination exists; the delete and rename results are only logged.
                if (gameSdk.exists()) {
                    Logger.d("NdCommplatform", "gamesdk  is exists ");
                    Logger.d("NdCommplatform", "downloadDynamicApk, oldDownloadsdk.delete:" + gameSdk.delete());
                    Logger.d("NdCommplatform", "downloadDynamicApk, renameTo:" + tempSdk.renameTo(SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk")));
                } else {
                    Logger.d("NdCommplatform", "gamesdk  is not exists ");
                    Logger.d("NdCommplatform", "downloadsdk.renameTo:" + tempSdk.renameTo(SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk")));
                }
            }
        }
        // This step runs whatever happened to the file above, including when the temporary file
        // was missing or failed the hash check.
        if (this.initResult.sdkFile.sdkUpdateType == 1) {
            if (this.owner.isNeedForceUpdateDynamic) {
                this.owner.jumpToForceUpgrade(true);
            }
            SDKSharePreference.setIsNeedDynamicForceUpgrade(Commplatform.appContext, true);
        }
    }

    @Override
    public void onError(Object ojb, int code, String msg) {
        DataReportUtils.submitEvent("update", Commplatform.getStaticSdkVersion() + "|" + this.initResult.sdkFile.sdkVersion, String.valueOf(code) + " : " + msg, 1L);
        Logger.d("NdCommplatform", "sdkFile  onError code = " + code + " message " + msg);
        // Only the temporary file is removed; an existing gamesdk.apk stays in place.
        File downloadsdk = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdktmp.apk");
        if (downloadsdk.exists()) {
            Logger.d("NdCommplatform", "onError, downloadsdk.delete:" + downloadsdk.delete());
        }
    }

    @Override
    public void onPause(Object ojb, int threadId, int completeSize) {
    }

    @Override
    public void onProgress(Object ojb, int percent) {
        Logger.d("NdCommplatform", "sdkFile  onProgress percent = " + percent);
    }

    @Override
    public void onStart() {
        Logger.d("NdCommplatform", "sdkFile  onStart ");
    }
}
