package com.sdk.commplatform;

import android.content.Context;

/**
 * Holder of the listeners of the SDK's pages.
 */
public class PageCallbackListener {

    /**
     * Told when the pause page is closed, or at once when no pause page is shown. It carries the
     * caller's Context, which pause uses when the SDK has none yet.
     */
    public abstract static class OnPauseCompleteListener {
        private final Context context;

        public OnPauseCompleteListener(Context context) {
            // Fixed at construction; getContext always returns this same object.
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public abstract void onComplete();
    }
}
