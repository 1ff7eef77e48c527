package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * One installed app whose version is checked.
 */
public class VersionModel
{
    /**
     * Each field is written into one version element by CheckVersionModel.toXML.
     */
    public String appID;
    
    public String versionCode;
    
    public String packageName;
}
