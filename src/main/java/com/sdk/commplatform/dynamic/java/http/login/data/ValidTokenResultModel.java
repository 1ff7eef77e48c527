package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * Parsed reply of the token validation.
 */
public class ValidTokenResultModel
{
    /**
     * Kept as text; nothing here parses it.
     */
    public String serverTime;
    
    /**
     * userID holds the user id, while userId below holds multiAccounts; the two names differ only
     * by case.
     */
    public String userID;
    
    public String nickName;
    
    public String email;
    
    public String portrait;
    
    public String gender;
    
    public String birthday;
    
    public String msisdn;
    
    public String gameData;
    
    /**
     * The multiAccounts value of the reply.
     */
    public String userId;
    
    /**
     * The allowH5Pay value of the reply.
     */
    public String transAllow;
}
