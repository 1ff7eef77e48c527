package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Credentials of an outside payment SDK, sent by init per provider.
 */
public class ExtSDKInfo
{
    public String providerId;
    
    public String appid;
    
    /**
     * Left out of toString, so logging an instance does not print it.
     */
    public String appSecret;
    
    public String pid;
    
    @Override
    public String toString()
    {
        // appSecret is left out.
        return "ExtSDKInfo [providerId=" + providerId + ", appid=" + appid + ", pid=" + pid + "]";
    }
}
