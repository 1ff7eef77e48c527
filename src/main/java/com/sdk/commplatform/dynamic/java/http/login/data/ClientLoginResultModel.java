package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Parsed reply of the client login.
 */
public class ClientLoginResultModel
{
    public String userID;
    
    public String token;
    
    public int expires;
    
    /**
     * Created with the object, so profile is non-null even if the reply lacks it.
     */
    public LoginUserProfile profile = new LoginUserProfile();
}
