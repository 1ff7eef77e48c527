/*
 * Login callback for the bundle request. When login succeeds, it stores the session, marks the
 * attempt as succeeded and asks Commplatform to load the sub-bundle list with the same listener.
 * If operationEnd arrives without a prior operationSuccess, it reports a failed getMyBundle event
 * and answers the listener with -1 and null. The succeeded flag is the only link between the two
 * methods.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/** 内部类 */
class Commplatform$49 implements OperationCallback {
    final Commplatform commplatform;
    final CallbackListener listener;
    boolean succeeded;

    @Override
    public void innerLoginSuccess(String introduction, String authToken) {
        
    }
    
    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "getMyBundle login -> operationEnd");
        if (!succeeded) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyBundle", "fail", 0L);
            listener.callback(-1, null);
        }
                
    }
    
    @Override
    public void operationSuccess(String introduction, String authToken,
            int operateType) {

        Logger.d("NdCommplatform", "getMyBundle login -> operationSuccess");
        succeeded = true;
        commplatform.setSessionExpires(introduction, authToken);
        commplatform.loadSubBundle(Commplatform.sessionId, listener);
        
    }
    
    @Override
    public void operationUnLock() {
        
    }

    Commplatform$49 (final Commplatform commplatform, final CallbackListener listener) {
        this.commplatform = commplatform;
        this.listener = listener;
    }
}
