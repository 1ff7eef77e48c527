/*
 * Turns the JSON string from an invoked API into a profile Bundle for the listener. Nickname,
 * portrait, uid and account name come from the JSON, while the three vip values are read from
 * SDKSharePreference for the stored context, so they reflect locally saved values rather than this
 * response. Every path sends one getProfile report event before calling the listener. The
 * resultCode and msg parameters of onResult are never read; only the JSON's own resultCode decides
 * the outcome.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.os.Bundle;

import com.huawei.ability.utils.StringProcess;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.UserProfileBundleEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the user info JSON and maps it to the listener. Code "000000" gives 0 with a profile
 * Bundle; any other code, an empty result or unparsable JSON gives -1.
 */
class Commplatform$67 implements OnInvokeAPIListener {
    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;

    Commplatform$67(Commplatform commplatform, CallbackListener callbackListener, Context context) {
        this.commplatform = commplatform;
        this.listener = callbackListener;
        this.context = context;
    }

    @Override
    public void onResult(int resultCode, String msg, String jsonResult) {
        // Text that StringProcess.isNullText accepts ends here with -1, before any parsing.
        if (StringProcess.isNullText(jsonResult)) {
            Logger.d("NdCommplatform", "getUserInfo() | jsonResult is null");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0);
            this.listener.callback(-1, null);
            return;
        }
        Logger.d("NdCommplatform", "getUserInfo() | jsonResult = " + jsonResult);
        // A parse failure is only logged and leaves this null, which leads to the final else
        // branch and -1.
        JSONObject userObject = null;
        try {
            userObject = new JSONObject(jsonResult);
        } catch (JSONException e) {
            Logger.e("NdCommplatform", "loginHiGameWithSDK | JSONException, e = " + e.getMessage());
        }
        // Defaults are empty strings, so a missing key yields "" in the Bundle rather than null.
        String mResultCode = "";
        String nickname = "";
        String portrait = "";
        String uid = "";
        String accountName = "";
        if (userObject != null) {
            // One try covers every read: if a getString throws, fields read before it keep their
            // values, the rest stay empty, and the code check below still runs.
            try {
                if (userObject.has("resultCode")) {
                    mResultCode = userObject.getString("resultCode");
                }
                if (userObject.has("nickname")) {
                    nickname = userObject.getString("nickname");
                }
                if (userObject.has("portrait")) {
                    portrait = userObject.getString("portrait");
                }
                if (userObject.has("uid")) {
                    uid = userObject.getString("uid");
                }
                if (userObject.has("accountName")) {
                    Logger.d("NdCommplatform", "has accountName");
                    accountName = userObject.getString("accountName");
                }
            } catch (JSONException e) {
                Logger.e("NdCommplatform", "Facebook login | Exception = " + e.getMessage());
            }
            // Only the exact string "000000" counts as success; e.g. "0", or a missing code left
            // as "", goes to the error branch.
            if ("000000".equals(mResultCode)) {
                Logger.d("NdCommplatform", "getUserInfo onSuccess");
                Logger.d("NdCommplatform", "getUserInfo() | resultCode = " + mResultCode + " , nickname = " + nickname + " , portrait = " + portrait + " , uid = " + uid + " ,  accountName = " + accountName);
                DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "success", 0);
                Bundle userInfo = new Bundle();
                userInfo.putString(UserProfileBundleEnum.nickName.name(), nickname);
                userInfo.putString(UserProfileBundleEnum.portrait.name(), portrait);
                userInfo.putString(UserProfileBundleEnum.uid.name(), uid);
                userInfo.putString(UserProfileBundleEnum.accountName.name(), accountName);
                // The vip values are read from shared preferences for this.context, not from the
                // JSON.
                userInfo.putInt(UserProfileBundleEnum.vipStatus.name(), SDKSharePreference.getIsVip(this.context));
                userInfo.putInt(UserProfileBundleEnum.vipTpye.name(), SDKSharePreference.getVipType(this.context));
                userInfo.putString(UserProfileBundleEnum.vipPkgName.name(), SDKSharePreference.getVipPackageName(this.context));
                this.listener.callback(0, userInfo);
            } else {
                Logger.d("NdCommplatform", "getUserInfo onerror");
                DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0);
                this.listener.callback(-1, null);
            }
        } else {
            // Reached only when the JSON could not be parsed.
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0);
            this.listener.callback(-1, null);
        }
    }
}
