/*
 * Runs on the UI thread after a successful profile query. It logs each profile field and sends a
 * "success" report event. It then copies the seven fields into a Bundle keyed by
 * UserProfileBundleEnum constant names and passes that Bundle to the listener with code 0.
 */
package com.sdk.commplatform.dynamic.android;

import android.os.Bundle;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.UserProfile;
import com.sdk.commplatform.entry.UserProfileBundleEnum;

class Commplatform$66$6 implements Runnable {
    final Commplatform$66 queryUserCallback;
    final UserProfile profile;

    Commplatform$66$6(Commplatform$66 queryUserCallback, UserProfile userProfile) {
        this.queryUserCallback = queryUserCallback;
        this.profile = userProfile;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "getProfile | queryUserSuccess");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "success", 0);
        // The profile must be non-null; the first field access would otherwise throw before the
        // listener is called.
        Logger.d("NdCommplatform", "getProfile nickName = " + this.profile.nickName);
        Logger.d("NdCommplatform", "getProfile portrait = " + this.profile.portrait);
        Logger.d("NdCommplatform", "getProfile uid = " + this.profile.uid);
        Logger.d("NdCommplatform", "getProfile accountName = " + this.profile.accountName);
        Logger.d("NdCommplatform", "getProfile vipStatus = " + this.profile.vipStatus);
        Logger.d("NdCommplatform", "getProfile vipType = " + this.profile.vipType);
        Logger.d("NdCommplatform", "getProfile vipPkgName = " + this.profile.vipPkgName);
        // Keys are the enum constant names, so renaming a constant changes the key callers read;
        // the vip type goes under the constant spelled vipTpye.
        Bundle userInfo = new Bundle();
        userInfo.putString(UserProfileBundleEnum.nickName.name(), this.profile.nickName);
        userInfo.putString(UserProfileBundleEnum.portrait.name(), this.profile.portrait);
        userInfo.putString(UserProfileBundleEnum.uid.name(), this.profile.uid);
        userInfo.putString(UserProfileBundleEnum.accountName.name(), this.profile.accountName);
        // vipStatus and vipType are stored as ints and the other five as strings; a null string
        // field is stored as null.
        userInfo.putInt(UserProfileBundleEnum.vipStatus.name(), this.profile.vipStatus);
        userInfo.putInt(UserProfileBundleEnum.vipTpye.name(), this.profile.vipType);
        userInfo.putString(UserProfileBundleEnum.vipPkgName.name(), this.profile.vipPkgName);
        // Code 0 with this Bundle is the only success signal; the sibling runnables answer -1, -12
        // or -13 with null.
        this.queryUserCallback.listener.callback(0, userInfo);
    }
}
