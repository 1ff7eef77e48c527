package com.sdk.commplatform.entry;

/**
 * Login state. The name is what is stored in the preferences, so the names must not change.
 */
public enum LoginStatus {
    /**
     * The name is stored, not the ordinal, so the constants can be reordered.
     */
    NotLogin,
    GuestLogin,
    AccountLogin
}
