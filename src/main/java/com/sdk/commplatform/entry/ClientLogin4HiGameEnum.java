package com.sdk.commplatform.entry;

/**
 * Keys of the ClientLogin4HiGame Bundles: needAuth (boolean, default true) is read from the input;
 * the others are the keys of the login result.
 */
public enum ClientLogin4HiGameEnum {
    /**
     * The constant names serve as Bundle keys, so renaming a constant changes its key.
     */
    needAuth,
    serviceToken,
    userID,
    expires,
    account,
    vipStatus,
    vipType,
    vipPkgName
}
