// Stand-in for the outside sign-in library com.facebook, for compiling and testing without it:
// only the members the SDK calls. It is not packaged with the SDK.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
