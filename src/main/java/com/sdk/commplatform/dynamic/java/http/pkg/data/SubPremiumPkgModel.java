/*
 * Read field by field by PkgHttpAdapter.subscribePkg, which appends each value in this order; a
 * field left unset is sent as null.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.data;

/**
 * Request fields for the premium package subscription.
 */
public class SubPremiumPkgModel {
    public String token;
    public String msisdn;
    public String productID;
    public String channelString;
    public String channelType;
    public String channelParam;
    public String activityString;
    public String blacklistPolicy;
}
