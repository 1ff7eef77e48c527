/*
 * Forwards analytics calls from the SimpleRichMobTracker API to a Google Analytics Tracker. Each
 * constructor builds the tracker from an explicit key or from the manifest's GOOGLE_APPKEY
 * meta-data, sets "useSecure", turns on advertising-ID collection and sets a local dispatch period
 * of 15 seconds. Every tag and set method checks checkStatistics first, so nothing is sent unless
 * the base class allows it and analytics exists. Crash reporting installs a GAErrorHandler, which
 * sends its hits through the package-visible tracker field.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

public class GoogleTracker extends SimpleRichMobTracker {

    private GoogleAnalytics analytics;

    Tracker tracker;

    /**
     * The handler is non-null only while crash reporting is on; it is read and written under this
     * object's monitor.
     */
    GAErrorHandler errorHandler;

    public GoogleTracker(Context context) {
        super();
        analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(readAppKey(context));
        tracker.set("useSecure", "1");
        tracker.enableAdvertisingIdCollection(true);
        GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(15);
    }

    public GoogleTracker(Context context, String appKey) {
        super();
        analytics = GoogleAnalytics.getInstance(context);
        // A null appKey falls back to the manifest meta-data, the same as the single-argument
        // constructor.
        tracker = analytics.newTracker(appKey == null ? readAppKey(context) : appKey);
        tracker.set("useSecure", "1");
        tracker.enableAdvertisingIdCollection(true);
        GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(15);
    }

    /**
     * Returns the GOOGLE_APPKEY string from the application meta-data, or null in three cases: the
     * package is not found, there is no meta-data bundle, or the key is absent. The not-found case
     * and the missing-key case are logged at debug level.
     */
    private static String readAppKey(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo) {
                Bundle bundle = appInfo.metaData;
                String gak = bundle != null ? bundle.getString("GOOGLE_APPKEY") : null;
                if (gak != null) {
                    return gak;
                } else {
                    RichMobLogger.getInstance().d("Could not read APPKEY meta-data from AndroidManifest.xml.");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            RichMobLogger.getInstance().d("Could not read APPKEY meta-data from AndroidManifest.xml.");
        }

        return null;
    }

    @Override
    protected boolean checkStatistics() {
        // Adds a check for the GoogleAnalytics instance to the base class's check.
        return super.checkStatistics() && analytics != null;
    }

    @Override
    public void setCrashReportEnabled(Context context, boolean enable) {
        // The lock stops two threads that enable at the same time from both building a handler and
        // chaining one behind the other.
        synchronized (this) {
            if (enable) {
                if (errorHandler == null) {
                    errorHandler = new GAErrorHandler(this, context);
                }
            } else {
                // Disabling restores the earlier default and drops the reference, so a later
                // enable records the default as it stands at that time.
                if (errorHandler != null) {
                    errorHandler.resetErrorHandler();
                    errorHandler = null;
                }
            }
        }
    }

    @Override
    public void setAppVersion(String version) {
        // A null or empty version is ignored, so an earlier "&av" value stays in place.
        if (checkStatistics() && version != null && version.length() != 0)
            tracker.set("&av", version);
    }

    @Override
    public void setCustomDimension(int index, String value) {
        // The index must be positive. Each call sends its own screen-view hit that carries only
        // this dimension; for example, (2, "gold") sends custom dimension 2 = "gold".
        if (checkStatistics() && index > 0)
            tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(index, value).build());
    }

    public void setCustomMetric(int index, float value) {
        if (checkStatistics() && index > 0)
            tracker.send(new HitBuilders.ScreenViewBuilder().setCustomMetric(index, value).build());
    }

    @Override
    public void setLogEnabled(boolean enable) {
        // The base class flag is updated first. The GA logger then goes to VERBOSE or ERROR; the
        // logger is skipped when analytics is null.
        super.setLogEnabled(enable);
        if (analytics != null) {
            if (enable) {
                analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            } else {
                analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
            }
        }
    }

    @Override
    public void setUserId(String userId) {
        // A null or empty userId leaves any earlier "&uid" value in place.
        if (checkStatistics() && userId != null && userId.length() != 0)
            tracker.set("&uid", userId);
    }

    @Override
    public void tagCaughtException(Context context, Exception exception, Boolean isFatal) {
        if (checkStatistics()) {
            // The description is built from the name of the calling thread and the exception.
            StandardExceptionParser parser = new StandardExceptionParser(context, null);
            tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(parser.getDescription(Thread.currentThread().getName(), exception))
                    .setFatal(isFatal)
                    .build());
        }
    }

    @Override
    public void tagEvent(String category, String action, String label, Long value) {
        if (checkStatistics()) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label);
            // A null value leaves the event value unset instead of unboxing null.
            if (value != null)
                builder.setValue(value);
            tracker.send(builder.build());
        }
    }

    @Override
    public void tagScreen(String screenName) {
        if (checkStatistics()) {
            // The screen name is set only for this one hit, so later events or timings sent
            // through the same tracker do not carry it.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            // clear the screen name once the hit is sent
            tracker.set("&cd", null);
        }
    }

    @Override
    public void tagTiming(String category, Long intervalTime, String name, String label) {
        // setValue takes a long, so intervalTime is unboxed and must not be null.
        if (checkStatistics())
            tracker.send(new HitBuilders.TimingBuilder()
                    .setCategory(category)
                    .setValue(intervalTime)
                    .setVariable(name)
                    .setLabel(label)
                    .build());
    }

    @Override
    public void tagTransaction(String productSku, String productName, String category, String brand, String variant, Double price,
                               Integer quantity, String transactionId, String checkoutOption) {

        // Sends one product as a checkout action inside a screen-view hit. The price and quantity
        // are unboxed for the Product setters, so both must be non-null.
        if (checkStatistics()) {
            Product product = new Product()
                    .setId(productSku)
                    .setName(productName)
                    .setCategory(category)
                    .setBrand(brand)
                    .setVariant(variant)
                    .setPrice(price)
                    .setQuantity(quantity);

            ProductAction productAction = new ProductAction(ProductAction.ACTION_CHECKOUT)
                    .setTransactionId(transactionId)
                    .setCheckoutOptions(checkoutOption);

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(product)
                    .setProductAction(productAction);

            tracker.send(builder.build());
        }
    }
}
