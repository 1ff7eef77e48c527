/*
 * Starts event reporting when the service starts. It registers the application context with
 * Commplatform and loads the channel config; a failed load is only logged. If both the stored app
 * key and the channel's eDataAppKey are non-empty, it sets up DataReportUtils with them and
 * reports at once. Otherwise it logs the missing key and does nothing more. Every start repeats
 * these steps.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class ConnectRcvService extends BaseService {

	private static final String TAG = "ConnectRcvServcie";

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.d(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		Logger.i(TAG, "onDestroy");
	}
	@Override
	public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
		Logger.d(TAG, "onStartCommand");
		
        Commplatform.getInstance();
        Commplatform.setmContext(that.getApplicationContext());
		
        // A -1 from loadSystemConfig is logged and the start goes on, so eDataAppKey may be empty
        // below.
        if (-1 == SDKChannelConfig.getInstance().loadSystemConfig(that.getApplicationContext()))
        {
        	Logger.d(TAG, "init | loadChannelConfig fail");
        }
		
		// Both keys are required: the app key from SDKSharePreference and eDataAppKey from the
		// channel config.
		Map<String, String> map = new HashMap<String, String>();
		String appKey = SDKSharePreference.getAppKey(that.getApplicationContext());
		if (StringUtil.isEmpty(appKey)) {
			Logger.d(TAG, "appkey is empty, return");
		}else {
			map.put("app_key", appKey);
			if (StringUtil.isEmpty(SDKChannelConfig.getInstance().eDataAppKey)) {
				Logger.d(TAG, "SDKChannelConfig.eDataAppKey is empty, return");
			}else {
				map.put("edata_app_key", SDKChannelConfig.getInstance().eDataAppKey);
				DataReportUtils.initReport(that.getApplicationContext(), map);
				
				// initReport must run before this call, because it sets up reporting with the key
				// map.
				DataReportUtils.runReportImmediately();
			}
		}
		
		// START_NOT_STICKY: the system does not recreate the service after its process is killed.
		return Service.START_NOT_STICKY;	
	}
	@Override
	public void setDynamicContext(Context dynamicContext) { 
        Logger.i(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
    }

	@Override
	public void setService(Service paramService, String paramString) { 
        Logger.d(TAG, "setProxy: proxyService= " + paramService + ", dexPath= " + paramString);
        mProxyService = paramService;
        that = paramService;
        mDexPath = paramString;
    }
}
