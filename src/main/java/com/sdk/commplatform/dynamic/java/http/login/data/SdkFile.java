package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * The dynamic SDK package offered by init.
 */
public class SdkFile
{
    public String sdkUrl;
    
    /**
     * Kept as text as init gives it; no numeric comparison happens here.
     */
    public String sdkVersion;
    
    /**
     * 1 when the SDK update is forced.
     */
    public int sdkUpdateType;
    
    @Override
    public String toString()
    {
        return "SdkFile [sdkUrl=" + sdkUrl + ", sdkVersion=" + sdkVersion + ", sdkUpdateType=" + sdkUpdateType + "]";
    }
}
