/*
 * Runnable that finishes SDK initialisation from a result code string and then reports how long
 * init took. A code of "-1" tells initCompleteListener to finish with 2. Any other non-empty code
 * is parsed and passed to handleInitFailure. An empty code notifies nobody, but the report is
 * still sent.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$6 implements Runnable {
    final Commplatform platform;
    final String resultCode;

    Commplatform$6(Commplatform commplatform, String code) {
        platform = commplatform;
        resultCode = code;
    }

    public void run() {
        if ("-1".equals(resultCode)) {
            if (Commplatform.initCompleteListener != null) {
                Logger.d("NdCommplatform", "initCallback cb != null ");
                Commplatform.initCompleteListener.finishInitProcess(2);
            }
        } else if (!StringUtil.isEmpty(resultCode)) {
            // Integer.parseInt throws NumberFormatException on a non-numeric code, which would
            // also skip the report below.
            platform.handleInitFailure(Integer.parseInt(resultCode), Commplatform.initCompleteListener);
        }
        long now = System.currentTimeMillis();
        // Elapsed time is now minus Commplatform.initStartMillis; for example, 1500 ms gives
        // "1500". "" + resultCode turns a null code into "null".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/init.action", String.valueOf(now - Commplatform.initStartMillis), "" + resultCode);
    }
}
