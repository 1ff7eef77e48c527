// Stand-in for the outside sign-in library com.facebook, for compiling and testing without it:
// only the members the SDK calls. It is not packaged with the SDK.
package com.facebook;

/**
 * A signed-in user's token. The current one is kept until it is set again (null = signed out).
 */
public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
