package com.sdk.commplatform.entry;

/**
 * Keys of the querySubscription result Bundle.
 */
public enum QuerySubscriptionEnum {
    /**
     * The constant's name is the Bundle key, so renaming it changes the key.
     */
    status
}
