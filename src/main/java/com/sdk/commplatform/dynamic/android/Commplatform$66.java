/*
 * Receives profile-query outcomes and, for each one, posts a matching runnable, $66$1 to $66$7, to
 * the UI thread of the Activity returned by getTempActivity. That runnable then logs, reports and
 * calls the listener field. Success gives 0 with a Bundle, a server rejection -13, a cancel -12
 * and the other failures -1. Unlike the payment callback, this class never checks whether context
 * is an Activity and always posts through getTempActivity.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.QueryUserCallback;
import com.sdk.commplatform.entry.UserProfile;

class Commplatform$66 implements QueryUserCallback {
    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;

    Commplatform$66(Commplatform commplatform, Context context, CallbackListener callbackListener) {
        this.commplatform = commplatform;
        this.context = context;
        this.listener = callbackListener;
    }

    @Override
    public void queryUserSuccess(UserProfile userProfile) {
        // The profile is passed on as is; the Bundle is built later, on the UI thread.
        this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$66$6(this, userProfile));
    }

    @Override
    public void queryUserFailed(int resultCode) {
        this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$66$7(this, resultCode));
    }

    @Override
    public boolean onCommonInterfaceError(Object requester, int resultCode, String msg) {
        this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$66$4(this));
        // Returns true as soon as the runnable is posted, without waiting for it to run.
        return true;
    }

    @Override
    public void onHttpError(Object requester, int httpResponseCode) {
        this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$66$2(this));
    }

    @Override
    public void onConnectError(Object requester, int connectErrorCode) {
        this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$66$3(this));
    }

    @Override
    public void onCanceled(Object requester) {
        this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$66$5(this));
    }

    @Override
    public void onRequestTimeout(Object requester) {
        this.commplatform.getTempActivity(this.context).runOnUiThread(new Commplatform$66$1(this));
    }
}
