package com.sdk.commplatform.dynamic.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Listens to connectivity broadcasts and calls its callback only when the network type name
 * really changes. The type known at registration is given to the constructor, so the broadcast
 * that repeats the current state is ignored.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";

    /**
     * The last network type name seen.
     */
    private String networkType;

    /**
     * May be null; changes then only update networkType.
     */
    private NetworkChangeCallback callback;

    /**
     * @param notifyWhat the current network type name, as NetworkUtils.getNetworkTypeName gives it
     */
    public NetworkChangeReceiver(String notifyWhat) {
        this.networkType = notifyWhat;
    }

    public void setNetworkChangeCallback(NetworkChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // The sticky broadcast delivered on registration tells the state, not a change.
        if (isInitialStickyBroadcast()) {
            return;
        }
        String newType = NetworkUtils.getNetworkTypeName(context);
        Logger.d(TAG, "onReceive networkType = " + newType + ", last = " + networkType);
        // Null-safe compare: null to null is no change, while null to a name, or back, is one.
        if (newType == null ? networkType == null : newType.equals(networkType)) {
            return;
        }
        // Stored even without a callback, so a callback set later hears only later changes.
        networkType = newType;
        if (callback != null) {
            callback.onNetworkChange(newType);
        }
    }
}
