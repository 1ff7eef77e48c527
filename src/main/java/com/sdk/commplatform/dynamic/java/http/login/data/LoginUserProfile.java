/*
 * Holds a logged-in user's profile as public String fields. Each field starts empty, so an unset
 * value reads as "" rather than null.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

public class LoginUserProfile {
    
    public String msisdn = "";
    
    public String nickName = "";
    
    public String email = "";
    
    public String portrait = "";
    
    public String gender = "";
    
    public String birthday = "";   

    public String isVIP = "";

    public String vipType = "";

    public String payWithImpsword = "";
    
    public String vipPackageName = "";
    
}
