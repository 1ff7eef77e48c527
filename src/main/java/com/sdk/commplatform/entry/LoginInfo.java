/*
 * Plain holder of the results of one account login, filled through its setters and read back
 * through its getters with no checks. Numbers that are never set stay 0 and strings stay null.
 */
package com.sdk.commplatform.entry;

/**
 * Result of an account login: the user id, the service token and its expiry, the account name and
 * the VIP state.
 */
public class LoginInfo {
    private String userId;
    /**
     * The token is held as plain text, and getToken returns the same reference.
     */
    private String token;
    private long expires;
    private String account;
    /**
     * vipStatus and vipType are plain ints with no range check, so 0 also means never set.
     */
    private int vipStatus;
    private int vipType;
    private String vipPkgName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getVipPkgName() {
        return vipPkgName;
    }

    public void setVipPkgName(String vipPkgName) {
        this.vipPkgName = vipPkgName;
    }
}
