package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Parsed reply of the guest login.
 */
public class GuestLoginResultModel
{
    public String token;
    
    /**
     * Session lifetime in hours.
     */
    public int expires;
    
    /**
     * Kept as text; nothing here parses it.
     */
    public String serverTime;
    
    public String sns;
    
    public String gameData;
    
    public String account;
    
    /**
     * An int here, while AutoLoginModel sends the type as text.
     */
    public int loginType;
    
    /**
     * Non-null from construction, so profile fields can be read even if the reply has none; each
     * then reads "".
     */
    public Profile profile = new Profile();
    
    /**
     * Profile fields of the reply; "" until the reply sets them.
     */
    public static class Profile
    {
        public String isSNSRebind = "";
        
        public String alias = "";
        
        public String nickName = "";
        
        public String portrait = "";
        
        public String isVIP = "";
        
        public String vipType = "";
        
        public String vipPkgName = "";
    }
}
