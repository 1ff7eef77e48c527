// Stand-in for the outside sign-in library com.facebook, for compiling and testing without it:
// only the members the SDK calls. It is not packaged with the SDK.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
