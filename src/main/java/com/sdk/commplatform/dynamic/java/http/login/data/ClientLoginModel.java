/*
 * Holds the client login request values as public fields with no validation; strings start null,
 * and pinType and clientType start at 0, until set.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Parameters of the client login request.
 */
public class ClientLoginModel
{
    public String token;
    
    public int pinType;
    
    public String secinfo;
    
    public int clientType;
    
    public String appID;
    
    public String versionCode;
    
    public String externalUID;
    
    public String model;
    
    public String imei;
}
