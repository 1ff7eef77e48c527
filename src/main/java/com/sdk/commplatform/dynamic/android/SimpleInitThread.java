/*
 * Runs the native simple-init call on its own thread. The five strings given at construction are
 * passed through in order, followed by PlatformTools.getJniDbDir for the app context and
 * AppUtils.getWifiProxy. Both of those are looked up when run executes, not at construction, and
 * nothing is returned or reported to the owner.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;

class SimpleInitThread extends Thread {
    final Commplatform owner;
    final String firstValue;
    final String secondValue;
    final String thirdValue;
    final String fourthValue;
    final String fifthValue;

    SimpleInitThread(Commplatform commplatform, String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue) {
        this.owner = commplatform;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
    }

    @Override
    public void run() {
        JniUtilsWrapper.initSimple(this.firstValue, this.secondValue, this.thirdValue, this.fourthValue, this.fifthValue, PlatformTools.getJniDbDir(Commplatform.appContext), AppUtils.getWifiProxy());
    }
}
