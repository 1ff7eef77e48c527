/*
 * Continues or aborts a login once the simple init step has finished. Failure clears the shared
 * operationLocked flag, submits a failed login interface event and ends the login with -12.
 * Success hands over to the owner's loginNormal with the context given at construction and leaves
 * the lock as it is, so the lock stays held into that login.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InitSimpleAdapter implements InitSimpleCallBack {
    final Commplatform owner;
    final Context context;
    final MiscCallbackListener.OnLoginProcessListener loginListener;

    InitSimpleAdapter(Commplatform commplatform, Context context, MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
        this.owner = commplatform;
        this.context = context;
        this.loginListener = onLoginProcessListener;
    }

    @Override
    public void InitSimpleFailed() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "Login operationUnLock");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);
        this.loginListener.finishLoginProcess(-12);
    }

    @Override
    public void InitSimpleSuccess() {
        // On success the login goes on through loginNormal with mode 0 and the same listener.
        this.owner.loginNormal(this.context, 0, this.loginListener);
    }
}
