package com.sdk.commplatform.entry;

/**
 * Keys of the getProfile result Bundle. vipTpye is the key of the VIP type, spelt so.
 */
public enum UserProfileBundleEnum {
    nickName,
    portrait,
    uid,
    accountName,
    vipStatus,
    /**
     * The misspelt name must stay, because the constant name is the Bundle key.
     */
    vipTpye,
    vipPkgName
}
