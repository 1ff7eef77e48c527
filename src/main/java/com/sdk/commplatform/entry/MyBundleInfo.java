package com.sdk.commplatform.entry;

/**
 * A bundle the user subscribed to, with the subscription times and status.
 */
public class MyBundleInfo {
    /** Created here, so a parser can fill it right after construction. */
    public BundleInfo bundleInfo = new BundleInfo();
    /**
     * The times are kept as strings and are not parsed here.
     */
    public String subTime;
    public String unSubTime;
    public String subExpireTime;
    public int status;
}
