// Stand-in for the outside analytics library com.google.android.gms.analytics, for compiling and
// testing without it: only the members the SDK calls. It is not packaged with the SDK.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the values set on it and adds them to every hit it sends to its GoogleAnalytics.
 */
public class Tracker {

    private final Map<String, String> params = new HashMap<String, String>();

    private final GoogleAnalytics analytics;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        params.put("&tid", trackingId);
    }

    /**
     * A null value removes the key.
     */
    public synchronized void set(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        set("&ate", enabled ? "1" : "0");
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(params);
        sent.putAll(hit);
        analytics.dispatch(sent);
    }
}
