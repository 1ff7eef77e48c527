/*
 * Handles cancelling the forced-upgrade prompt by storing in preferences that a dynamic force
 * upgrade is still needed.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeCallback;

class ForceUpgradeAdapter implements ForceUpgradeCallback {
    final Commplatform owner;

    ForceUpgradeAdapter(Commplatform commplatform) {
        this.owner = commplatform;
    }

    @Override
    public void onCancel() {
        SDKSharePreference.setIsNeedDynamicForceUpgrade(Commplatform.appContext, true);
    }
}
