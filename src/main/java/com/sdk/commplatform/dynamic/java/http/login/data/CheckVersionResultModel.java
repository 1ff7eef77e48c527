package com.sdk.commplatform.dynamic.java.http.login.data;

import java.util.Vector;

/**
 * Parsed reply of the version check.
 */
public class CheckVersionResultModel
{
    /**
     * Both flags stay false when the reply omits them.
     */
    public boolean isNewVersion;
    
    public boolean isForceUpdate;
    
    public String version;
    
    /**
     * Kept as text; nothing here parses it.
     */
    public String fileSize;
    
    /**
     * Decoded from the Base64 text of the reply.
     */
    public String description;
    
    public String interfaceUrl;
    
    public String log;
    
    public String portrait;
    
    /**
     * Downloads of the new version (AppFile).
     */
    public Vector appFile = new Vector();
}
