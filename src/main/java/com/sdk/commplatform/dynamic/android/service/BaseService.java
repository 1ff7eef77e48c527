package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Context;

/**
 * Base of the SDK's services. Hosted by the shell's ProxyService, which calls setService and
 * setDynamicContext before onCreate; a service started directly by class name runs as itself, so
 * that starts as this.
 */
public abstract class BaseService extends Service {
    /** The Service that runs this one: the proxy when hosted. */
    protected Service that = this;
    protected Service mProxyService;
    protected String mDexPath;
    /** Context that resolves the SDK's own resources. */
    protected Context dynamicContext;

    /**
     * Call before onCreate, so service code that uses that reaches the running proxy.
     */
    public void setService(Service proxyService, String dexPath) {
        this.mProxyService = proxyService;
        this.that = proxyService;
        this.mDexPath = dexPath;
    }

    /**
     * Stays null until called, also for a service started directly.
     */
    public void setDynamicContext(Context dynamicContext) {
        this.dynamicContext = dynamicContext;
    }
}
