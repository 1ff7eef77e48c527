/*
 * Records the new network type for data reports on every network change. When the channel's app
 * type is 1, it also asks the owner to check for and download ads again; other app types only
 * update the type.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class NetworkChangeAdapter implements NetworkChangeCallback {
    final Commplatform owner;

    NetworkChangeAdapter(Commplatform commplatform) {
        this.owner = commplatform;
    }

    @Override
    public void onNetworkChange(String networkType) {
        Logger.d("NdCommplatform", "mNetworkChangeReceiver | onNetworkChange");
        DataReportUtils.setNetworkType(networkType);
        if (SDKChannelConfig.getInstance().getAppType() == 1) {
            this.owner.checkAndDownloadAds();
        }
    }
}
