// Stand-in for the store app's platform service, which StoreServiceHub binds to in another app; it
// lets tests answer that bind in this process. It is not packaged with the SDK.
package com.huawei.higame.store;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.higame.aidl.IBindStoreCallBack;
import com.huawei.higame.aidl.IStoreService;

/**
 * Serves IStoreService for the account signed in to the store. A test signs one in with
 * setAccount; without one, login answers result code 1 (refused).
 */
public class PlatformService extends Service {

    /**
     * How long a store token stays valid.
     */
    static final long TOKEN_LIFETIME_MILLIS = 60 * 60 * 1000L;

    private static String userId;
    private static String token;

    private final StoreBinder binder = new StoreBinder();

    /**
     * Test access: signs an account in to the store, or out with nulls.
     */
    public static synchronized void setAccount(String accountUserId, String accountToken) {
        userId = accountUserId;
        token = accountToken;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static class StoreBinder extends IStoreService.Stub {

        @Override
        public int isLogin() throws RemoteException {
            synchronized (PlatformService.class) {
                return token != null ? 1 : 0;
            }
        }

        @Override
        public String getToken() throws RemoteException {
            synchronized (PlatformService.class) {
                return token;
            }
        }

        @Override
        public String getUserId() throws RemoteException {
            synchronized (PlatformService.class) {
                return userId;
            }
        }

        @Override
        public void login(IBindStoreCallBack callBack) throws RemoteException {
            String currentToken;
            String currentUserId;
            synchronized (PlatformService.class) {
                currentToken = token;
                currentUserId = userId;
            }
            if (currentToken != null) {
                callBack.notifyLoginParam(0, currentToken, currentUserId,
                        System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS, "1");
            } else {
                callBack.notifyLoginParam(1, null, null, 0L, "0");
            }
        }
    }
}
