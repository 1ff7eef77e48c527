/*
 * Holds the hosting account that init returns in public, unchecked fields; toString prints three
 * of the four.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Hosting account from init.
 */
public class HostingInfo
{
    public String clientID;
    
    public String spId;
    
    public String spPassword;
    
    public String hostingUrl;
    
    @Override
    public String toString()
    {
        // spPassword is left out.
        return "HostingInfo [clientID=" + clientID + ", spId=" + spId + ", hostingUrl=" + hostingUrl + "]";
    }
}
