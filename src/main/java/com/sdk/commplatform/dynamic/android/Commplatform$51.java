/*
 * Login callback for the gift request. On login success it stores the session, sets the succeeded
 * flag and asks Commplatform to query the gift list with the same listener. If operationEnd
 * arrives without a prior operationSuccess, it reports a failed getMyGift event and answers the
 * listener with -1 and null. innerLoginSuccess and operationUnLock do nothing.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/** 内部类 */
class Commplatform$51 implements OperationCallback {
    final Commplatform commplatform;
    final CallbackListener listener;
    boolean succeeded;

    @Override
    public void innerLoginSuccess(String introduction, String authToken) {
        
    }
    
    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "getMyGift login -> operationEnd");
        if (!succeeded) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGift", "fail", 0L);
            listener.callback(-1, null);
        }
                
    }
    
    @Override
    public void operationSuccess(String introduction, String authToken,
            int operateType) {
        Logger.d("NdCommplatform", "getMyGift login -> operationSuccess");
        succeeded = true;
        commplatform.setSessionExpires(introduction, authToken);
        commplatform.queryGiftList(Commplatform.sessionId, listener);
        
    }
    
    @Override
    public void operationUnLock() {
        
    }

    Commplatform$51 (final Commplatform commplatform, final CallbackListener listener) {
        this.commplatform = commplatform;
        this.listener = listener;
    }
}
