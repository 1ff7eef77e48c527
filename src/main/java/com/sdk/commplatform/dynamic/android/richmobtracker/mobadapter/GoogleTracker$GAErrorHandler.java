/*
 * Reports uncaught exceptions to Google Analytics as fatal exception hits, then passes them on to
 * the handler that was installed before. Constructing an instance installs it as the process-wide
 * default handler and remembers the previous one. resetErrorHandler puts that previous handler
 * back.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

class GAErrorHandler implements Thread.UncaughtExceptionHandler {

    final GoogleTracker tracker;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public GAErrorHandler(GoogleTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context.getApplicationContext();
        // The previous default has to be read before this instance replaces it; in the other order
        // this handler would save itself and call itself in a loop.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void handleException(Throwable ex) {
        if (ex == null) {
            RichMobLogger.getInstance().e("Exception is null in handleException");
        } else if (context == null) {
            RichMobLogger.getInstance().e("context is null in handleException");
        } else {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // The description is the trace of ex followed by the trace of each cause in its chain,
            // all written into one string.
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            String stacktrace = writer.toString();
            printWriter.close();
            tracker.tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(stacktrace)
                    .setFatal(true)
                    .build());
        }
    }

    public void resetErrorHandler() {
        // The default is restored only when a handler was saved at construction time.
        if (defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        this.handleException(ex);
        // Once the hit is sent, the exception goes on to the earlier handler; if there was none,
        // handling ends here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
