// Stand-in for the outside sign-in library com.facebook, for compiling and testing without it:
// only the members the SDK calls. It is not packaged with the SDK.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
