/*
 * Single-method callback delivering an operation's result as a key-value map.
 */
package com.sdk.commplatform.dynamic.android.partner.callback;

import java.util.Map;

public interface PartnerSDKCallback {
    void onResult(Map params);
}
