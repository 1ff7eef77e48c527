/*
 * Thread that initialises the native layer through JniUtilsWrapper.init. It passes the app
 * credentials given at construction, the static application context, the JNI database directory
 * and the current Wi-Fi proxy. This work runs off the caller's thread once start() is called.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;

class Commplatform$9 extends Thread {
	final Commplatform commplatform;
	final String appId;
	final String appKey;
	final String channelId;
	final String projectId;
	final String powerCode;

	Commplatform$9(Commplatform commplatform, String appId,
			String appKey, String channelId, String projectId, String powerCode) {
		super();
		this.commplatform = commplatform;
		this.appId = appId;
		this.appKey = appKey;
		this.channelId = channelId;
		this.projectId = projectId;
		this.powerCode = powerCode;
	}

	@Override
	public void run() {
		// Commplatform.appContext is read when run() executes, not when the thread object is
		// constructed.
		JniUtilsWrapper.init(Commplatform.appContext, this.appId, this.appKey, this.channelId, this.projectId, this.powerCode,
				PlatformTools.getJniDbDir(Commplatform.appContext), AppUtils.getWifiProxy());
	}
}
