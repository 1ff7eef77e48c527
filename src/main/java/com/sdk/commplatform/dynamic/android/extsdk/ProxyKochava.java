package com.sdk.commplatform.dynamic.android.extsdk;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Calls the attribution tracker of the ext jar through the class loader made for that jar. The
 * jar is optional: every call does nothing when the loader is null, and reflection failures are
 * only logged.
 */
public final class ProxyKochava {
    private static final String TAG = "ProxyKochava";

    private static final String FEATURE_CLASS = "com.kochava.android.tracker.Feature";

    /**
     * The tracker made by newFeature; events before it are dropped.
     */
    private static Object feature;

    private ProxyKochava() {
    }

    public static void enableDebug(ClassLoader classLoader, boolean enable) {
        callStatic(classLoader, "enableDebug", enable);
    }

    public static void setErrorDebug(ClassLoader classLoader, boolean enable) {
        callStatic(classLoader, "setErrorDebug", enable);
    }

    /**
     * Replaces any earlier tracker; if construction fails, the previous tracker stays in place.
     */
    public static void newFeature(ClassLoader classLoader, Context context, String appId) {
        if (classLoader == null) {
            return;
        }
        try {
            Class<?> featureClass = classLoader.loadClass(FEATURE_CLASS);
            feature = featureClass.getConstructor(Context.class, String.class).newInstance(context, appId);
            Logger.d(TAG, "newFeature done");
        } catch (Throwable e) {
            Logger.e(TAG, "newFeature e = " + e);
        }
    }

    /**
     * Reports an event, for example name "IAP" with value "1.98USD".
     */
    public static void event(ClassLoader classLoader, String name, String value) {
        // Without a tracker from newFeature the event is dropped, not queued.
        if (classLoader == null || feature == null) {
            return;
        }
        try {
            // The method is found on the tracker's own class, so the loader is only checked for
            // null.
            feature.getClass().getMethod("event", String.class, String.class).invoke(feature, name, value);
            Logger.d(TAG, "event " + name);
        } catch (Throwable e) {
            Logger.e(TAG, "event e = " + e);
        }
    }

    /**
     * enableDebug and setErrorDebug call a static boolean setter of the tracker class and differ
     * only by method name.
     */
    private static void callStatic(ClassLoader classLoader, String methodName, boolean value) {
        if (classLoader == null) {
            return;
        }
        try {
            classLoader.loadClass(FEATURE_CLASS).getMethod(methodName, boolean.class).invoke(null, value);
        } catch (Throwable e) {
            Logger.e(TAG, methodName + " e = " + e);
        }
    }
}
