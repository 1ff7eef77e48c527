package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Parsed reply of the auto login.
 */
public class AutoLoginResultModel
{
    public String token;
    
    /**
     * Session lifetime in hours.
     */
    public int expires;
    
    public String serverTime;
    
    public String sns;
    
    public String gameData;
    
    public String account;
    
    public String extToken;
    
    /**
     * 1 account, 2 guest.
     */
    public int loginType;
    
    /**
     * Created with the object, so profile is non-null before any reply field is set.
     */
    public Profile profile = new Profile();
    
    /**
     * Profile fields of the reply.
     */
    public static class Profile
    {
        /**
         * Starts as "", so reading it before the reply sets it gives no null.
         */
        public String isSNSRebd = "";
    }
}
