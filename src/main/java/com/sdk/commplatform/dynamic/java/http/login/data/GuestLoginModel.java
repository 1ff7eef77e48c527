package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Parameters of the guest login request.
 */
public class GuestLoginModel
{
    /**
     * All three fields stay null until set.
     */
    public String sessionId;
    
    public String appID;
    
    public String versionCode;
}
