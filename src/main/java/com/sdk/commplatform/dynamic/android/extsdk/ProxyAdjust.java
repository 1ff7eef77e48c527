package com.sdk.commplatform.dynamic.android.extsdk;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Calls the attribution SDK of the ext jar through the class loader made for that jar. The jar is
 * optional: every call does nothing when the loader is null, and reflection failures are only
 * logged.
 */
public final class ProxyAdjust {
    private static final String TAG = "ProxyAdjust";

    private static final String ADJUST_CLASS = "com.adjust.sdk.Adjust";
    private static final String CONFIG_CLASS = "com.adjust.sdk.AdjustConfig";
    private static final String EVENT_CLASS = "com.adjust.sdk.AdjustEvent";

    private ProxyAdjust() {
    }

    /**
     * Starts the SDK for the app token in the production environment.
     */
    public static void onCreate(ClassLoader classLoader, Context context, String appToken) {
        if (classLoader == null) {
            return;
        }
        try {
            Class<?> configClass = classLoader.loadClass(CONFIG_CLASS);
            // The environment constant is read from the jar's class, since its type exists only
            // inside that loader.
            Object environment = configClass.getField("ENVIRONMENT_PRODUCTION").get(null);
            // The environment goes in as the third String argument of the constructor.
            Object config = configClass.getConstructor(Context.class, String.class, String.class)
                    .newInstance(context, appToken, environment);
            // onCreate is static, so the target is null; its parameter type must be the config
            // class from the same loader.
            classLoader.loadClass(ADJUST_CLASS).getMethod("onCreate", configClass).invoke(null, config);
            Logger.d(TAG, "onCreate done");
        } catch (Throwable e) {
            Logger.e(TAG, "onCreate e = " + e);
        }
    }

    /**
     * Tracks a revenue event; an empty event token means none is configured and nothing is sent.
     */
    public static void trackEvent(ClassLoader classLoader, String eventToken, double revenue, String currency) {
        if (classLoader == null || StringUtil.isEmpty(eventToken)) {
            return;
        }
        try {
            Class<?> eventClass = classLoader.loadClass(EVENT_CLASS);
            Object event = eventClass.getConstructor(String.class).newInstance(eventToken);
            // Revenue and currency are passed unchecked; a null currency reaches the SDK as is.
            eventClass.getMethod("setRevenue", double.class, String.class).invoke(event, revenue, currency);
            classLoader.loadClass(ADJUST_CLASS).getMethod("trackEvent", eventClass).invoke(null, event);
            Logger.d(TAG, "trackEvent done");
        } catch (Throwable e) {
            Logger.e(TAG, "trackEvent e = " + e);
        }
    }
}
