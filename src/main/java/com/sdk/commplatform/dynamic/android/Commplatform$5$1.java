/*
 * Runs on the UI thread when init finds an app file to install. It copies the update fields of
 * initResult.appFile into an UpdateUiInfo and hands that, with the static init listener, to
 * updateAppInner. This replaces the finishInitProcess(0) call that the no-update branch posts.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$5$1 implements Runnable {
    final Commplatform$5 initTask;

    @Override
    public void run() {
        Logger.d("NdCommplatform", "new app update");
        UpdateUiInfo info = new UpdateUiInfo();
        // The size is parsed only when it is non-empty. A non-numeric string makes Integer.valueOf
        // throw NumberFormatException, while an empty one leaves the app size unset.
        if (!StringUtil.isEmpty(this.initTask.commplatform.initResult.appFile.size))
            info.setAppSize(Integer.valueOf(this.initTask.commplatform.initResult.appFile.size).intValue());
        info.setMandatoryUpdate(this.initTask.commplatform.initResult.appFile.mandatoryUpdate);
        info.setPatchSize(this.initTask.commplatform.initResult.appFile.patchSize);
        info.setPatchURL(this.initTask.commplatform.initResult.appFile.patchURL);
        info.setUrl(this.initTask.commplatform.initResult.appFile.url);
        info.setFromSetting(false);
        info.setVerCode(this.initTask.commplatform.initResult.appFile.versionCode);
        this.initTask.commplatform.updateAppInner(this.initTask.commplatform.initResult, info, Commplatform.initCompleteListener);
    }
    
    Commplatform$5$1 (final Commplatform$5 initTask) {
        this.initTask = initTask;
    }
}
