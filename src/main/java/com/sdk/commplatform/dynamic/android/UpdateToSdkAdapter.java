/*
 * Ends initialization when the user dismisses an SDK update prompt. Cancelling a mandatory update
 * only finishes init with code 1. Cancelling an optional one stores the force-dynamic-update
 * choice on the owner, marks init done in preferences, finishes init with 0 and then starts the
 * two session refreshes.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.UpdateToSdkCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class UpdateToSdkAdapter implements UpdateToSdkCallback {
    final Commplatform owner;
    final OnInitCompleteListener initListener;
    final InitResultModel initResult;

    UpdateToSdkAdapter(Commplatform commplatform, OnInitCompleteListener onInitCompleteListener, InitResultModel initResultModel) {
        this.owner = commplatform;
        this.initListener = onInitCompleteListener;
        this.initResult = initResultModel;
    }

    @Override
    public void mandatoryUpdateCanCel() {
        this.initListener.finishInitProcess(1);
    }

    @Override
    public void tipsUpdateCanCel(boolean isNeedForceUpdateDynamic) {
        // Kept on the owner so a later SdkDownloadListener.onFinish can decide whether to open the
        // force-upgrade page.
        this.owner.isNeedForceUpdateDynamic = isNeedForceUpdateDynamic;
        Logger.d("NdCommplatform", "isNeed dynamic app update = " + isNeedForceUpdateDynamic);
        SDKSharePreference.setIsInit(Commplatform.appContext, true);
        this.initListener.finishInitProcess(0);
        // Runs only after finishInitProcess(0) returns; refreshSessionIfNeeded gets the init
        // result, and refreshSession2 takes no arguments.
        this.owner.refreshSessionIfNeeded(this.initResult);
        this.owner.refreshSession2();
    }
}
