package com.sdk.commplatform.framework.util;

import android.content.res.Resources;

/**
 * The SDK's own resources (package id 0x6f): strings, layouts, raw config files and assets of the
 * SDK's screens. The shell creates it from resources that hold the SDK package (the host's own
 * when the SDK is built into the host package) and hands it over with Commplatform.setResource.
 */
public class SdkResources {
    /**
     * The Resources are held as given, with no null check, and getResources returns that same
     * object.
     */
    private final Resources resources;

    public SdkResources(Resources resources) {
        this.resources = resources;
    }

    public Resources getResources() {
        return resources;
    }
}
