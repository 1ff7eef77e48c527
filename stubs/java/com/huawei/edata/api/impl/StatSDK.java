// Stand-in for the outside analytics library com.huawei.edata.api, for compiling and testing
// without it: only the members the SDK calls. It is not packaged with the SDK.
package com.huawei.edata.api.impl;

import android.content.Context;

import com.huawei.edata.api.IStatLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues events and page views in memory with the parameters set at the time; a send command
 * moves the queue to the sent list shared by all instances.
 */
public class StatSDK implements IStatLogic {

    private final Map<String, String> params = new HashMap<String, String>();
    private final List<Map<String, String>> queue = new ArrayList<Map<String, String>>();
    private static final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();
    private String currentPage;

    public static IStatLogic create() {
        return new StatSDK();
    }

    /** What the send commands have sent so far, for a test to read. */
    public static synchronized List<Map<String, String>> getSent() {
        return new ArrayList<Map<String, String>>(sent);
    }

    @Override
    public synchronized void init(Context context, String appKey, String channel, boolean debug) {
        params.put("appKey", appKey);
        params.put("channel", channel);
    }

    @Override
    public synchronized void setParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public synchronized void setParam(String key, int value) {
        if ("COMMAND_PARAM".equals(key) && value == 1) {
            synchronized (StatSDK.class) {
                sent.addAll(queue);
            }
            queue.clear();
        } else {
            params.put(key, String.valueOf(value));
        }
    }

    @Override
    public void onEvent(String eventType, String eventValue) {
        onEvent(eventType, eventValue, null);
    }

    @Override
    public synchronized void onEvent(String eventType, String eventValue, HashMap<String, String> eventParams) {
        Map<String, String> event = new HashMap<String, String>(params);
        if (eventParams != null) {
            event.putAll(eventParams);
        }
        event.put("eventType", eventType);
        event.put("eventValue", eventValue);
        queue.add(event);
    }

    @Override
    public synchronized void startPage(String pageName) {
        currentPage = pageName;
        onEvent("startPage", pageName, null);
    }

    @Override
    public synchronized void stopPage() {
        if (currentPage != null) {
            onEvent("stopPage", currentPage, null);
            currentPage = null;
        }
    }
}
