package com.sdk.commplatform.dynamic.android.receiver;

/**
 * Told the new network type name when NetworkChangeReceiver sees the network change.
 */
public interface NetworkChangeCallback {
    /**
     * networkType may be null; the receiver treats null as a type of its own.
     */
    void onNetworkChange(String networkType);
}
