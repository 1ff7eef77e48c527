package com.sdk.commplatform.entry;

import android.content.Context;

/**
 * What the game tells the SDK at init: its Context and, when the channel takes them from the
 * game (appType 1), its app id, app key and version-check status.
 */
public class AppInfo {
    /** Context of the game; init needs an Activity here. */
    public Context ctx;
    /**
     * Only ctx lacks a setter, so callers assign the public field directly. The int fields read 0
     * until they are set.
     */
    private int appId;
    private String appKey;
    private int versionCheckStatus;

    public Context getCtx() {
        return ctx;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getVersionCheckStatus() {
        return versionCheckStatus;
    }

    public void setVersionCheckStatus(int versionCheckStatus) {
        this.versionCheckStatus = versionCheckStatus;
    }
}
