/*
 * Completes SDK initialisation once the init XML has arrived. It parses the XML into
 * commplatform.initResult and reports the outcome. Then, in a fixed sequence, it starts the auth
 * refresh timer, records launch and timing data, copies the server settings into
 * SDKSharePreference, sets the auth header and stores extension SDK entries. Finally it either
 * posts the app update task or finishes init on the UI thread. It stops early, after a failure
 * report, when the static init listener or appContext is null; ads and the network receiver are
 * set up last, reusing the network type read earlier.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ExtSDKDataAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.login.JniGetInitResultAdapter;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.io.File;
import java.io.UnsupportedEncodingException;

/** 内部类 */
class Commplatform$5 implements Runnable {
    /**
     * Owner whose initResult, timers, record queues and extSdkInfoList this task fills and starts.
     */
    final Commplatform commplatform;
    /**
     * Init response text; it is encoded as UTF-8 bytes before parsing.
     */
    final String initXml;

    @Override
    public void run() {
        String networkType;
        // With no listener, only a failure event is sent; parsing and all setup are skipped.
        if (Commplatform.initCompleteListener == null) {
            Logger.d("NdCommplatform", "init callback cb is null");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
        } else {
            try {
                // Every Java platform must support UTF-8, so the catch below is not expected to
                // run. If it did, initResult would keep its earlier value and everything below
                // would read that value.
                this.commplatform.initResult = JniGetInitResultAdapter.getInstance().parseInitResult(null, this.initXml.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException unsupportedencodingexception) {
                Logger.e("NdCommplatform",
                        (new StringBuilder("initCallbackSuccess | JniGetInitResultAdapter parse initxml, e = "))
                                .append(unsupportedencodingexception.getMessage()).toString());
            }
            Logger.d("NdCommplatform", "init  initSuccess");
            DataReportUtils.setChannel(HttpHeadConfig.getChannel());
            // A null context ends the run after a failure report, even though initResult has
            // already been parsed.
            if (Commplatform.appContext == null) {
                Logger.d("NdCommplatform", "mContext is null");
                DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
            } else {
                // The refresh period is a quarter of the token lifetime, treating authTokenExpires
                // as minutes and converting to milliseconds. With authTokenExpires 60 it is
                // 60*60*1000/4 = 900000 ms, or 15 minutes.
                this.commplatform.startRefreshAuthTimer(this.commplatform.initResult.authTokenExpires * 60 * 1000 / 4);
                    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "success", 0L);
                final PackageManager pkgManager = Commplatform.appContext
                        .getPackageManager();
                final String currentPackage = PlatformTools
                        .getPackageName(Commplatform.appContext);
                // The app init event carries the last-modified time of the installed package file,
                // for which File.lastModified returns 0 if the file is missing. An empty package
                // name skips the event, and an unknown package skips it after logging the error.
                if (!StringUtil.isEmpty(currentPackage)) {
                    try {
                        final ApplicationInfo appInfo = pkgManager
                                .getApplicationInfo(currentPackage, 0);
                        if (appInfo != null) {
                            String s = appInfo.sourceDir;
                            long l = (new File(s)).lastModified();
                            
                                DataReportUtils.submitAppInitEvent(
                                        TimeTools.getCurrentTime(),TimeTools.getUTCData(l));
                        }
                    } catch (PackageManager.NameNotFoundException packagemanager_namenotfoundexception) {
                        Logger.e("NdCommplatform",
                                (new StringBuilder(
                                        "initCallbackSuccess | DataReport get currentPackage , e = "))
                                        .append(packagemanager_namenotfoundexception
                                                .getMessage()).toString());
                    }
                }
                
                
                final Context mContext = Commplatform.appContext;
                
                // On first use a background service is started through ProxyService, with the
                // extra.class extra naming WebViewLoadService.
                if (SDKSharePreference.getIsFirstUse(mContext)) {
                    Logger.d("NdCommplatform", "ProxyWebViewService cache start");
                    final Intent service = new Intent();
                    service.setClass(mContext, ProxyService.class);
                    service.putExtra("extra.class",
                            "com.sdk.commplatform.dynamic.android.service.WebViewLoadService");
                    mContext.startService(service);
                }
                Logger.d("NdCommplatform",
                        "SDKSharePreference.setIsFirstUse(context, false)");
                SDKSharePreference.setCPIIsFirstUse(mContext, false);
                // Init duration is measured from Commplatform.initStartMillis and reported with
                // result code 0.
                final long endTime = System.currentTimeMillis();
                RecordDataUtil.reportData(mContext, null,
                        "/tpf/i/init.action",
                        String.valueOf(endTime - Commplatform.initStartMillis),
                        String.valueOf(0));
                // Both record send calls run before the record table is deleted, and the record
                // timer starts only after the deletion.
                this.commplatform.sendRecordDataExRequests();
                this.commplatform.sendRecordDataRequests();
                RecordDataTableAdapter.delete(mContext);
                this.commplatform.startRecordDataTimer();
                this.commplatform.saveSmsCodeList(this.commplatform.initResult.smsCode);
                // Captured here but tested only after the settings and ext SDK steps, where it
                // chooses between the update path and the finish path.
                AppFile appFile = this.commplatform.initResult.appFile;
                
                SDKSharePreference.setQueryInterval(mContext, this.commplatform.initResult.queryIntervals);
                SDKSharePreference.setMaxQueryInterval(mContext, this.commplatform.initResult.maxQueryInterVal);
                SDKSharePreference.setGstorePackageName(mContext, this.commplatform.initResult.gstorePackageName);
                SDKSharePreference.setAutoLoginFailPolicy(mContext, this.commplatform.initResult.autoLoginFailPolicy);
                SDKSharePreference.setTraceTime(mContext, this.commplatform.initResult.tracePeriod);
                // The expiry is now plus tracePeriod minutes: a tracePeriod of 30 gives now +
                // 30*60*1000 = now + 1800000 ms. The long cast keeps the product in long
                // arithmetic.
                SDKSharePreference.setTraceExpires(mContext, (System.currentTimeMillis() + 60L * 1000L * (long)this.commplatform.initResult.tracePeriod));
                SDKSharePreference.setClientID(mContext, this.commplatform.initResult.hostingInfo.clientID);
                SDKSharePreference.setSpID(mContext, this.commplatform.initResult.hostingInfo.spId);
                SDKSharePreference.setSpPassword(mContext, this.commplatform.initResult.hostingInfo.spPassword);
                SDKSharePreference.setHostingUrl(mContext, this.commplatform.initResult.hostingInfo.hostingUrl);
                SDKSharePreference.setPayMode(mContext, this.commplatform.initResult.payMode);
                SDKSharePreference.setProvideId(mContext, this.commplatform.initResult.providerID);
                SDKSharePreference.setNonce(mContext, this.commplatform.initResult.nonce);
                SDKSharePreference.setLoginMode(mContext, this.commplatform.initResult.loginMode);
                SDKSharePreference.setppdMode(mContext, this.commplatform.initResult.ppdMode);
                SDKSharePreference.setPayConfirm(mContext, this.commplatform.initResult.payConfirm);
                // networkType is reused below for the ad download and the network receiver.
                networkType = NetworkUtils.getNetworkTypeName(mContext);
                DataReportUtils.setNetworkType(networkType);
                // The auth token is read through JNI from the platform's database directory and
                // set as the auth token header through HttpHeadConfig.setX_authToken.
                String extime = JniUtilsWrapper
                        .getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext));
                SafeLog.printSafeLog("NdCommplatform", "extime = " + extime, FilterMode.STRING);
                HttpHeadConfig.setX_authToken(extime);
                if (this.commplatform.initResult != null
                        && this.commplatform.initResult.extSDKInfoList.size() > 0) {
                    // The stored ext SDK table is cleared before the loop, so afterwards it holds
                    // this response's entries; each entry is also appended to the in-memory
                    // extSdkInfoList. When the list is empty, the old table rows are left as they
                    // are.
                    ExtSDKDataAdapter.delete(mContext);
                    for (int i = 0; i < this.commplatform.initResult.extSDKInfoList.size(); i++) {
                        ExtSDKInfo info = (ExtSDKInfo) this.commplatform.initResult.extSDKInfoList
                                .elementAt(i);
                        Logger.d("NdCommplatform", "save extsdkInfo info.providerid = "
                                + info.providerId);
                        Logger.d("NdCommplatform",
                                "save extsdkInfo info.appid = " + info.appid);
                        SafeLog.printSafeLog("NdCommplatform",
                                "save extsdkInfo info.appSecret= " + info.appSecret,
                                FilterMode.STRING);
                        ExtSDKDataAdapter.insert(mContext, info);
                        this.commplatform.extSdkInfoList.add(info);
                    }
                }
                Logger.d("NdCommplatform", "new initSuccess Start");
                // An update is offered when appFile has a non-empty full URL or a non-empty patch
                // URL; either one is enough. In that branch init is handed to Commplatform$5$1.
                // The other branch marks init as done, posts finishInitProcess(0) and refreshes
                // the session.
                if (appFile != null && (appFile.url != null && !appFile.url.equals("")
                        || appFile.patchURL != null && !appFile.patchURL.equals(""))) {
                    Commplatform.activity.runOnUiThread(new Commplatform$5$1(this));
                } else {
                    Logger.d("NdCommplatform", "no new app update");
                    SDKSharePreference.setIsInit(mContext, true);
                    Commplatform.activity.runOnUiThread(new Commplatform$5$2(this));
                    this.commplatform.refreshSessionIfNeeded(this.commplatform.initResult);
                    this.commplatform.refreshSession2();
                }
                Logger.d("NdCommplatform", (new StringBuilder("appType="))
                        .append(SDKChannelConfig.getInstance().getAppType()).toString());
                // Ads are handled only for app type 1. A changed adTimeStamp is saved and triggers
                // processAds with the fresh init data, while an unchanged one only checks for and
                // downloads ads.
                if (SDKChannelConfig.getInstance().getAppType() == 1) {
                    String s2 = SDKSharePreference.getADTimeStamp(mContext);
                    if (!s2.equals(this.commplatform.initResult.adTimeStamp)) {
                        Logger.d("NdCommplatform", "init adTimeStamp update");
                        SDKSharePreference.setADTimeStamp(mContext,
                                this.commplatform.initResult.adTimeStamp);
                        this.commplatform.processAds(this.commplatform.initResult, networkType);
                    } else {
                        Logger.d("NdCommplatform", "init adTimeStamp not update");
                        this.commplatform.checkAndDownloadAds();
                    }
                }
                Logger.i("NdCommplatform", "2222222222222");
                // Starting the timer and registering the network receiver happen on both update
                // branches, as the last steps.
                this.commplatform.startTimer();
                this.commplatform.registerNetworkReceiver(networkType);
            }
        }
    }
    
    Commplatform$5 (final Commplatform commplatform, final String initXml) {
        this.commplatform = commplatform;
        this.initXml = initXml;
    }
}
