package com.sdk.commplatform.dynamic.java.http.login;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;

/**
 * Login module requests.
 */
public interface ILoginHttpAdapter {

    /**
     * back must be a CheckVersionCallback.
     */
    void checkVersion(CheckVersionModel checkVersionModel, IRequestCallBack back);

    /**
     * Guest login; back must be a GuestLoginCallback.
     */
    void loginEx(GuestLoginModel guestLoginModel, IRequestCallBack back);

    /**
     * No callback type is stated for back here, unlike the other requests.
     */
    void init(InitModel initModel, IRequestCallBack back);

    /**
     * The reply is not reported.
     */
    void logout(String token);

    /**
     * back must be a SessionRefreshCallback.
     */
    void refreshSession(String sessionId, IRequestCallBack back);
}
