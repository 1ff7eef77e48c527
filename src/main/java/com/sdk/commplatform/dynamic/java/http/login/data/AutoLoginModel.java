/*
 * Carries the auto login request fields without checks or defaults; strings stay null and
 * loginAccountType stays 0 until the caller sets them.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Parameters of the auto login request.
 */
public class AutoLoginModel
{
    public String account;
    
    public String password;
    
    public String appid;
    
    public String versionCode;
    
    public String authToken;
    
    public String token;
    
    /**
     * "1" account, "2" guest.
     */
    public String loginType;
    
    /**
     * Kept separate from the text loginType; nothing here ties the two values together.
     */
    public int loginAccountType;
}
