package com.sdk.commplatform;

import android.os.Bundle;

/**
 * Holder of the listeners that the login, pay and account calls take.
 */
public class MiscCallbackListener {

    /**
     * Told when a login flow ends.
     */
    public interface OnLoginProcessListener {
        /**
         * @param code 0 on success, a negative error code otherwise
         */
        void finishLoginProcess(int code);
    }

    /**
     * Told when a pay flow ends.
     */
    public interface OnPayProcessListener {
        /**
         * @param code 0 on success, a negative error code otherwise
         */
        void finishPayProcess(int code);
    }

    /**
     * Told when the session has become invalid.
     */
    public interface OnSessionInvalidListener {
        /**
         * Carries no code; the game learns only that the session ended.
         */
        void onSessionInvalid();
    }

    /**
     * Listener for account switches. The SDK keeps no reference to it and never calls it.
     */
    public interface OnSwitchAccountListener {
    }

    /**
     * Told when a client login ends.
     */
    public interface OnClientLoginProcessListener {
        /**
         * @param code 0 on success, a negative error code otherwise
         * @param result login data keyed by the ClientLogin4HiGameEnum names, null on failure
         */
        void finishLoginProcess(int code, Bundle result);
    }

    /**
     * Told when an unsubscribe-VIP dialog ends.
     */
    public interface OnUnsubVipCallBack {
        void unsubVipCallBack(int result);
    }
}
