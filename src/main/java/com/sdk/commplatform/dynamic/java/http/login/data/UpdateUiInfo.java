/*
 * Carries one offered update to the update page in private fields behind getters and setters. Each
 * setter stores its argument as given, with no checks, so until set the ints and longs read 0, the
 * strings null and fromSetting false.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * What the update page shows and downloads: full package and patch with their sizes (KB).
 */
public class UpdateUiInfo
{
    /**
     * Stored as an int rather than a boolean, so readers compare its value themselves.
     */
    private int mandatoryUpdate;
    
    private long appSize;
    
    private long patchSize;
    
    /**
     * patchURL and url are set independently; nothing here makes sure either is present, so code
     * choosing between the patch and the full package must handle null.
     */
    private String patchURL;
    
    private String url;
    
    private String verCode;
    
    private boolean fromSetting;
    
    public int getMandatoryUpdate()
    {
        return mandatoryUpdate;
    }
    
    public void setMandatoryUpdate(int mandatoryUpdate)
    {
        this.mandatoryUpdate = mandatoryUpdate;
    }
    
    public long getAppSize()
    {
        return appSize;
    }
    
    public void setAppSize(long appSize)
    {
        this.appSize = appSize;
    }
    
    public long getPatchSize()
    {
        return patchSize;
    }
    
    public void setPatchSize(long patchSize)
    {
        this.patchSize = patchSize;
    }
    
    public String getPatchURL()
    {
        return patchURL;
    }
    
    public void setPatchURL(String patchURL)
    {
        this.patchURL = patchURL;
    }
    
    public String getUrl()
    {
        return url;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }
    
    public String getVerCode()
    {
        return verCode;
    }
    
    public void setVerCode(String verCode)
    {
        this.verCode = verCode;
    }
    
    /**
     * true when the page was opened from a version check rather than from init.
     */
    public boolean isFromSetting()
    {
        return fromSetting;
    }
    
    public void setFromSetting(boolean fromSetting)
    {
        this.fromSetting = fromSetting;
    }
    
    @Override
    public String toString()
    {
        // Prints every field, both URLs included, to show the whole offer in logs.
        return "UpdateUiInfo [mandatoryUpdate=" + mandatoryUpdate + ", appSize=" + appSize + ", patchSize=" + patchSize
            + ", patchURL=" + patchURL + ", url=" + url + ", verCode=" + verCode + ", fromSetting=" + fromSetting + "]";
    }
}
