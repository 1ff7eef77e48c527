package com.sdk.commplatform.dynamic.java.http.config.data;

/**
 * SDK config (the raw "config" file): portal address and ports, project and version ids. A field
 * stays null when the config has no element of that name.
 */
public class ConfigModel
{
    /**
     * All values are the raw element text. Ports and versions stay strings and nothing here checks
     * them.
     */
    public String PortalONEAddr;
    
    public String PortalONEPort;
    
    public String PortalONEHttpsPort;
    
    public String ProjectID;
    
    public String SdkVersion;
    
    public String SdkStaticVersion;
    
    public String SdkStaticVersionExt;
    
    public String TestFlag;
    
    public String GATrackId;
    
    public String GAAccount;
    
    public String channel;
    
    public String SubProjectID;
    
    public String sharePackageName;
    
    public String kochavaAppId;
    
    public String adjustAppToken;
    
    public String adjustIapEventId;
}
