package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * A downloadable app package: full package and patch.
 */
public class AppFile
{
    public String url;
    
    public String patchURL;
    
    public String versionCode;
    
    /**
     * Size of the full package, as text.
     */
    public String size;
    
    /**
     * A number, while size is text; code that converts size has to handle empty or non-numeric
     * text.
     */
    public long patchSize;
    
    /**
     * 1 when the update is mandatory.
     */
    public int mandatoryUpdate;
    
    @Override
    public String toString()
    {
        return "AppFile [url=" + url + ", patchURL=" + patchURL + ", versionCode=" + versionCode + ", size=" + size
            + ", patchSize=" + patchSize + ", mandatoryUpdate=" + mandatoryUpdate + "]";
    }
}
