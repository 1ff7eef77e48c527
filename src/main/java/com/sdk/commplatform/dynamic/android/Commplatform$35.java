/*
 * Operation callback whose only action is to clear the shared static operation lock when unlock is
 * called. Login success, end and success are all ignored, so no result reaches a caller through
 * it.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$35 implements OperationCallback {
   final Commplatform commplatform;

   Commplatform$35(Commplatform commplatform) {
      this.commplatform = commplatform;
   }

   public void innerLoginSuccess(String sessionId, String expires) {
   }

   public void operationEnd() {
   }

   public void operationSuccess(String sessionId, String expires, int code) {
   }

   public void operationUnLock() {
      Commplatform.operationLocked = false;
      Logger.d("NdCommplatform", "operationUnLock");
   }
}
