package com.sdk.commplatform.entry;

/**
 * Profile of the logged-in user. In updateProfile, portrait is the path of a local picture to
 * upload.
 */
public class UserProfile {
    public String uid;
    public String accountName;
    public String nickName;
    public String portrait;
    public int vipStatus;
    /**
     * In the getProfile Bundle this value is keyed vipTpye, not vipType.
     */
    public int vipType;
    public String vipPkgName;
}
