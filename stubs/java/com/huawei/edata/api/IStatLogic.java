// Stand-in for the outside analytics library com.huawei.edata.api, for compiling and testing
// without it: only the members the SDK calls. It is not packaged with the SDK.
package com.huawei.edata.api;

import android.content.Context;

import java.util.HashMap;

public interface IStatLogic {

    void init(Context context, String appKey, String channel, boolean debug);

    void setParam(String key, String value);

    /**
     * "COMMAND_PARAM" with 1 sends the queued events now.
     */
    void setParam(String key, int value);

    void onEvent(String eventType, String eventValue);

    void onEvent(String eventType, String eventValue, HashMap<String, String> params);

    void startPage(String pageName);

    void stopPage();
}
