/*
 * Holds the platform, context, login type and listener captured at creation. On success it calls
 * loginWithStoreHub with them. On failure it opens the download page through ProxyActivity and
 * registers a Commplatform$20$1 to act on the download result.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.content.Intent;

import com.huawei.higame.impl.BindListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.ui.DownloadAppActivity;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Bind result for login. Success logs in through the store app. Failure first sends the user to the
 * app download page.
 */
class Commplatform$20 implements BindListener {
	final Commplatform platform;
	final Context context;
	final int loginType;
	final MiscCallbackListener.OnLoginProcessListener listener;

	Commplatform$20(Commplatform commplatform, Context context, int i,
			MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
		this.platform = commplatform;
		this.context = context;
		this.loginType = i;
		this.listener = onLoginProcessListener;
	}

	@Override
	public void bindFailure() {
		Logger.d("NdCommplatform", "bindFailure");
		Commplatform$20$1 downloadAppCallback = new Commplatform$20$1(this);

		// 跳转到下载页面
		Intent intent = new Intent();
		intent.setClass(this.context, ProxyActivity.class);
		// The extra.class string carries the DownloadAppActivity class name for ProxyActivity to
		// use.
		intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.DownloadAppActivity");
		// The activity is started from the shared Commplatform.appContext, not this.context. The
		// download callback is set on DownloadAppActivity through its static setter only after
		// startActivity returns.
		Commplatform.appContext.startActivity(intent);

		// 设置回调
		DownloadAppActivity.setNdCommCallback(downloadAppCallback);
	}

	@Override
	public void bindSuccess() {
		Logger.d("NdCommplatform", "bindSuccess");
		this.platform.loginWithStoreHub(this.context, this.loginType, this.listener);
	}
}
