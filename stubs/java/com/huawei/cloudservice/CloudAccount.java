// Stand-in for the outside sign-in library com.huawei.cloudservice / com.huawei.hwid.core, for
// compiling and testing without it: only the members the SDK calls. It is not packaged with the SDK.
package com.huawei.cloudservice;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.datatype.UserLoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An account signed in on the device. The accounts are kept in memory; a test signs one in with
 * addAccount. Handlers are answered at once on the calling thread.
 */
public class CloudAccount {

    private static final List<CloudAccount> accounts = new ArrayList<CloudAccount>();

    private final String userId;
    private final String authToken;
    private final String accountName;

    public CloudAccount(String userId, String authToken, String accountName) {
        this.userId = userId;
        this.authToken = authToken;
        this.accountName = accountName;
    }

    /**
     * Test access: signs the account in on the device.
     */
    public static synchronized void addAccount(CloudAccount account) {
        accounts.add(account);
    }

    /**
     * Answers onLogin with the signed-in accounts, picking the first (index -1 when there is
     * none), then onFinish.
     */
    public static boolean getAccountsByType(Context context, String packageName, Bundle bundle, LoginHandler handler) {
        CloudAccount[] current;
        synchronized (CloudAccount.class) {
            current = accounts.toArray(new CloudAccount[0]);
        }
        handler.onLogin(current, current.length > 0 ? 0 : -1);
        handler.onFinish(current);
        return true;
    }

    public static synchronized void clearAccountData(Context context) {
        accounts.clear();
    }

    /**
     * @return the signed-in account with the user id, or null
     */
    public static synchronized CloudAccount getCloudAccountByUserID(Context context, String userId) {
        for (CloudAccount account : accounts) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Answers onFinish with the user's info under "userInfo" and "userLoginInfo".
     */
    public void getUserInfo(Context context, String queryRange, CloudRequestHandler handler) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", new UserInfo(accountName, null, accountName));
        bundle.putParcelable("userLoginInfo", new UserLoginInfo(userId));
        handler.onFinish(bundle);
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getUserId() {
        return userId;
    }

    public Bundle getAccountInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("accountName", accountName);
        return bundle;
    }
}
