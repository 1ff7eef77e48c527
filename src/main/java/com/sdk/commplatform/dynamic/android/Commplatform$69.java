/*
 * Handles the result of uploading a portrait file. On success it makes no listener call itself: it
 * builds a new UserProfile holding the old nickname and the uploaded URL as portrait, then hands
 * it to Commplatform.modifyUser2 along with the original file path and the listener. Failures end
 * here: -13 for a rejected upload, -12 for a cancel, -23002 for a timeout and -1 otherwise, all
 * with null data.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.fileupload.callback.FileUploadCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.UserProfile;

class Commplatform$69 implements FileUploadCallBack {
    final Commplatform commplatform;
    final Context context;
    final String filePath;
    final CallbackListener listener;
    /**
     * Source of the nickname to keep; only nickName is read from it.
     */
    final UserProfile profile;

    Commplatform$69(Commplatform commplatform, CallbackListener callbackListener, UserProfile userProfile, Context context, String filePath) {
        this.commplatform = commplatform;
        this.listener = callbackListener;
        this.profile = userProfile;
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void fileUploadSuccess(String mUrlPath) {
        Logger.d("NdCommplatform", "fileUpload | fileUploadSuccess, filePath=" + mUrlPath);
        UserProfile userProfile = new UserProfile();
        // Only nickName and portrait are set on the new profile; the portrait becomes the uploaded
        // URL, not the local file path.
        userProfile.nickName = this.profile.nickName;
        userProfile.portrait = mUrlPath;
        // Passing the listener on leaves the final answer to the modify step; no callback is made
        // here on success.
        this.commplatform.modifyUser2(this.context, this.filePath, userProfile, this.listener);
    }

    @Override
    public void fileUploadFailed(int resultCode) {
        Logger.d("NdCommplatform", "fileUpload | fileUploadFailed, resultCode=" + resultCode);
        // -13 marks an upload the server rejected; its resultCode is only logged.
        this.listener.callback(-13, null);
    }

    @Override
    public boolean onCommonInterfaceError(Object requester, int resultCode, String msg) {
        Logger.d("NdCommplatform", "fileUpload | onCommonInterfaceError");
        this.listener.callback(-1, null);
        return true;
    }

    @Override
    public void onHttpError(Object requester, int httpResponseCode) {
        Logger.d("NdCommplatform", "fileUpload | onHttpError");
        this.listener.callback(-1, null);
    }

    @Override
    public void onConnectError(Object requester, int connectErrorCode) {
        Logger.d("NdCommplatform", "fileUpload | onConnectError");
        this.listener.callback(-1, null);
    }

    @Override
    public void onCanceled(Object requester) {
        Logger.d("NdCommplatform", "fileUpload | onCanceled");
        this.listener.callback(-12, null);
    }

    @Override
    public void onRequestTimeout(Object requester) {
        Logger.d("NdCommplatform", "fileUpload | onRequestTimeout");
        this.listener.callback(-23002, null);
    }
}
