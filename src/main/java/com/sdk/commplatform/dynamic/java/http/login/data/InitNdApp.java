package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * The game's portal app: app id and key, and the project it belongs to.
 */
public class InitNdApp
{
    /**
     * Boxed so that "not set" differs from 0; getAppId hides that and returns 0.
     */
    private Integer appId;
    
    private String appKey;
    
    private String projectID;
    
    private int ndVersionCheckStatus;
    
    /**
     * 0 until an app id is set.
     */
    public int getAppId()
    {
        return appId == null ? 0 : appId;
    }
    
    public void setAppId(Integer appId)
    {
        this.appId = appId;
    }
    
    public String getAppKey()
    {
        return appKey;
    }
    
    public void setAppKey(String appKey)
    {
        this.appKey = appKey;
    }
    
    public void setProjectID(String projectID)
    {
        this.projectID = projectID;
    }
    
    public void setNdVersionCheckStatus(int ndVersionCheckStatus)
    {
        this.ndVersionCheckStatus = ndVersionCheckStatus;
    }
    
    /**
     * The id the portal knows the app by: project id followed by app id, as stored at init (project
     * "10", app 123 give "10123"); "" until both are set.
     */
    public String getInitAppID()
    {
        // With either part missing, concatenation would give text like "null123", so "" is
        // returned instead.
        if (projectID == null || appId == null)
        {
            return "";
        }
        // String concatenation, not addition: "10" and 123 give "10123", not 133.
        return projectID + appId;
    }
}
