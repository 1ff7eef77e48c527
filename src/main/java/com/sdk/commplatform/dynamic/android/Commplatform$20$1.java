/*
 * Callback given to the download page by the bind-failure path. A finished download and install
 * resumes through loginNormal, and any failure falls back to autoLoginPolicy.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.DownloadAppCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$20$1 implements DownloadAppCallback {
    /**
     * The enclosing bind listener, whose fields supply the context, login type and listener for
     * both outcomes.
     */
    final Commplatform$20 owner;

    Commplatform$20$1(Commplatform$20 commplatform$20) {
        this.owner = commplatform$20;
    }

    @Override
    public void downloadAndInstallAppSuccess() {
        Logger.d("NdCommplatform", "downloadAndInstallAppSuccess");
        this.owner.platform.loginNormal(this.owner.context, this.owner.loginType,
                this.owner.listener);
    }

    @Override
    public void downloadOrInstallAppFail() {
        Logger.d("NdCommplatform", "downloadOrInstallAppFail");
        this.owner.platform.autoLoginPolicy(this.owner.listener,
                this.owner.loginType);
    }
}
