package com.sdk.commplatform.dynamic.android;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.huawei.ability.logger.Log;
import com.sdk.commplatform.CommplatformInterface;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ExtSDKDataAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyAdjust;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyKochava;
import com.sdk.commplatform.dynamic.android.partner.constant.PartnerSDKFacade;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataPathUtil;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.MemoryUtils;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.JniGetInitResultAdapter;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitNdApp;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubPremiumPkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.framework.util.SdkUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import org.tantalum.PlatformUtils;

/**
 * 统一SDK入口类
 */

public class Commplatform implements CommplatformInterface {
	
	static Activity activity;
	private static final String logTag = "NdCommplatform";
	private static final long ONE_HOUR_MILLIS = 1000 * 60 * 60 * 10;
	/** 100 分 = 1元 **/
	private static final double CENT_UNIT = 0.01;
	 //用户中心页面类
    private static final String userCenterActivityName = "com.sdk.commplatform.dynamic.android.ui.UserCenterActivity";
	// WebviewActivity页面类
	private static final String WEBVIEW_ACTIVITY_CLASS = "com.sdk.commplatform.dynamic.android.ui.WebviewActivity";
	//用户设置Activity
	private static final String userSettingActivityName = "com.sdk.commplatform.dynamic.android.ui.UserSettingActivity";
	
	private static final String pauseActivityClass = "com.sdk.commplatform.dynamic.android.ui.PauseActivity";
	
	private static final String updateActivityName = "com.sdk.commplatform.dynamic.android.ui.UpdateActivity";
	
	private static final String uniPayExtPageActivityName = "com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity";
	
	private static final String forceUpgradeActivityClass = "com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity";
	
	private static final String webViewLoadServiceClass = "com.sdk.commplatform.dynamic.android.service.WebViewLoadService";

	/**
	 * The single instance is created eagerly when the class loads, so it exists before any init
	 * call.
	 */
	private static Commplatform instance = new Commplatform();

	/**
	 * This is shared by all init calls and is filled by innerinit before the request XML is built.
	 */
	private static InitNdApp initNdApp = new InitNdApp();

	static String sessionId = "";

	static ActivityManager activityManager = null;

	/**
	 * This blocks a second init while one is running. innerinit sets it before starting the worker
	 * thread, and either result callback clears it.
	 */
	private static boolean initInProgress = false;

	static OnInitCompleteListener initCompleteListener = null;
	
	private static InitSimpleCallBack initSimpleCallBack = null;

	/**
	 * The value stays -1 until innerinit records the time the init request starts.
	 */
	static long initStartMillis = -1L;

	private static long initRequestMillis = -1L;

	private static boolean isJniCallInit = false;
	
	/** Application's context **/
	static Context appContext;

	static String appPackageName;

	private boolean debugMode = false;
	private PartnerSDKFacade partnerSdkFacade = null;
	InitResultModel initResult;

	DexClassLoader gameDexClassLoader = null;
	DexClassLoader adjustClassLoader = null;
	boolean internalFlag = false;
	ArrayList extSdkInfoList = new ArrayList<>();

	/**
	 * 静默初始化结果返回接口
	 */
	public void initSimpleCallbackFailure(String result, int flag, String msg) {
		// Clearing the flag lets a later innerinit call start a new request.
		Logger.d(logTag, "initSimpleCallbackFailure | result : " + result);
		initInProgress = false;
		if(null != initSimpleCallBack) {
			initSimpleCallBack.InitSimpleFailed();
		}
	}

	/**
	 * 静默初始化结果返回接口
	 */
	public void initSimpleCallbackSuccess(String result, int flag) {
		Logger.d(logTag, "initSimple  initSuccess | result : " + result);
		initInProgress = false;
		try {
			// Java always supports UTF-8, so the catch is not expected to run.
			initResult = JniGetInitResultAdapter.getInstance() .parseInitResult(null, result.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.e(logTag, "initSimpleCallbackSuccess | JniGetInitResultAdapter parse initxml, e = " + e.getMessage());
		}
		
		// Refresh Auth Token about after 1/4 expires auth time
        startRefreshAuthTimer(initResult.authTokenExpires * 60 * 1000 / 4);
        
        DataReportUtils.setChannel(HttpHeadConfig.getChannel());
		String networkType = NetworkUtils.getNetworkTypeName(appContext);
		DataReportUtils.setNetworkType(networkType);
		
		// The listener is told about success before the values below are saved, so it must not
		// rely on IsInit, the auth token or the stored ids being set yet.
		if (null != initSimpleCallBack) {
			initSimpleCallBack.InitSimpleSuccess();

		}

		// 发送记录数据
		long endMils = System.currentTimeMillis();
		RecordDataUtil.reportData(appContext, null, "/tpf/i/init.action",
				String.valueOf(endMils-initRequestMillis), "0");
		sendRecordDataRequests();
		
		// This stays after sendRecordDataRequests so the send call sees the stored rows before the
		// table is cleared.
		RecordDataTableAdapter.delete(appContext);

		// 开启定时器,每隔一段时间发送数据
		startRecordDataTimer();

		saveSmsCodeList(initResult.smsCode);

		SDKSharePreference.setQueryInterval(appContext, initResult.queryIntervals);
		SDKSharePreference.setMaxQueryInterval(appContext, initResult.maxQueryInterVal);
		SDKSharePreference.setGstorePackageName(appContext, initResult.gstorePackageName);
		SDKSharePreference.setAutoLoginFailPolicy(appContext, initResult.autoLoginFailPolicy);
		// IsInit is true only after a successful init. innerinit resets it to false, and loginEx
		// checks it to decide whether to subscribe first.
		SDKSharePreference.setIsInit(appContext, true);
		SDKSharePreference.setClientID(appContext, initResult.hostingInfo.clientID);
		SDKSharePreference.setSpID(appContext, initResult.hostingInfo.spId);
		SDKSharePreference.setSpPassword(appContext, initResult.hostingInfo.spPassword);
		SDKSharePreference.setHostingUrl(appContext, initResult.hostingInfo.hostingUrl);
		SDKSharePreference.setPayMode(appContext, initResult.payMode);
		SDKSharePreference.setProvideId(appContext, initResult.providerID);
		SDKSharePreference.setNonce(appContext, initResult.nonce);
		SDKSharePreference.setLoginMode(appContext, initResult.loginMode);
		SDKSharePreference.setppdMode(appContext, initResult.ppdMode);
		SDKSharePreference.setPayConfirm(appContext, initResult.payConfirm);
		// The auth token comes from the JNI database written during init and is sent in the header
		// of later requests.
		String authToken = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(appContext));
		SafeLog.printSafeLog(logTag, "extime = " + authToken, FilterMode.STRING);
		HttpHeadConfig.setX_authToken(authToken);
		
    	// Stored entries are replaced only when the server returns at least one entry. An empty
    	// list keeps the rows saved by an earlier init.
    	if(initResult.extSDKInfoList.size() > 0)
    	{
    		ExtSDKDataAdapter.delete(appContext);
    	}
    	for(int i = 0; i < initResult.extSDKInfoList.size(); ++i)
		{
			// The list is a Vector holding raw elements, so each one is cast.
			ExtSDKInfo extsdkinfo = (ExtSDKInfo) initResult.extSDKInfoList.elementAt(i);
			Logger.d(logTag, "save extsdkInfo info.providerid = " + extsdkinfo.providerId);
			Logger.d(logTag, "save extsdkInfo info.appid = " + extsdkinfo.appid);
			SafeLog.printSafeLog(logTag, "save extsdkInfo info.appSecret= " + extsdkinfo.appSecret, FilterMode.STRING);
			ExtSDKDataAdapter.insert(appContext, extsdkinfo);
			extSdkInfoList.add(extsdkinfo);
		}

		downloadDynamicApk(initResult);
        
        // Refresh session id
		refreshSession2();
		    
		// Only app type 1 handles ads. If the timestamp is unchanged, the current ads are kept. If
		// it is new, it is stored first and the ads are processed again.
		if (SDKChannelConfig.getInstance().getAppType() == 1) {
			String adTms = SDKSharePreference.getADTimeStamp(appContext);
			if (adTms.equals(initResult.adTimeStamp)) {
				Logger.d(logTag, "initSimple adTimeStamp not update");
				checkAndDownloadAds();
			} else {
				Logger.d(logTag, "initSimple adTimeStamp update");
				SDKSharePreference.setADTimeStamp(appContext,
						initResult.adTimeStamp);
				processAds(initResult, networkType);
			}
		}
		
		startTimer();
		registerNetworkReceiver(networkType);
	}

	public void innerSubPremiumPkg(SubPremiumPkgModel subPremiumPkgModel, SubPremiumPkgCallback subPremiumPkgCb) {
		Logger.d(logTag, "innerSubPremiumPkg");
		CommPlatformImpl.getInstance().subPremiumPkgRequest(subPremiumPkgModel, subPremiumPkgCb);
	}

	/**
	 * Starts the asynchronous init. It returns -5 for bad arguments or config and -1 for no
	 * network or an init already running. It returns 0 when the request thread has started, and
	 * the outcome arrives through initSimpleCallbackSuccess or initSimpleCallbackFailure.
	 */
	public int innerinit(final Activity cxt, final AppInfo appInfo,	
			OnInitCompleteListener listener) {
		Logger.i(logTag, "init");
		// A library that fails to load is only logged. Init goes on without it.
		try {
			Logger.i(logTag, "System.loadLibrary(statcore)");
			Logger.d(logTag, "Load nability test");
			System.loadLibrary("nability");
			System.loadLibrary("dbhelper");
			System.loadLibrary("statcore");

		} catch (UnsatisfiedLinkError e) {
			Logger.e(logTag, "Load so file failed.", e);
			Logger.d(logTag, "Load failed message = ", e.getMessage());
		}
		// A missing activity or app info ends init with -5 and reports status 1 to the listener.
		if (null == cxt || null == appInfo) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
			listener.finishInitProcess(1);
			return -5;
		} else {
			DataReportUtils.setAppID(String.valueOf(appInfo.getAppId()));
			
			initCompleteListener = listener;		
			StringBuffer sb = new StringBuffer();
			sb.append("RAM(").append(MemoryUtils.getRamMemory(cxt))
					.append(");ROM(").append(MemoryUtils.getRomMemory(cxt))
					.append(");SD(").append(MemoryUtils.getSDCardMemory(cxt))
					.append(")");
			DataReportUtils.setMemoryInfo(sb.toString());
			if (StringUtil.isEmpty(SDKSharePreference.getLoginAccount(cxt))) {
				DataReportUtils.setAccountType("visitor");
			}

			if (listener == null) {
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
				return -5;
			}
			// The activity is kept statically both as the activity and as the application context
			// used below.
			activity = cxt;
			appContext = cxt;
			partnerSdkFacade = PartnerSDKFacadeImpl.getInstance(cxt);

			// The host apk is copied into gamesdk/initapk and classes.dex is extracted beside it.
			// Both paths are later passed to saveDbCode3.
			String apkDir = DataPathUtil.getsoDir(appContext)+"/gamesdk/initapk";
			File ddddd = new File(apkDir);
			if (!ddddd.exists() || !ddddd.isDirectory()) {
				Logger.d(logTag, "innerinit, mkdirs:" + ddddd.mkdirs());
			}
			String apkPath = apkDir+"/gamesdk.apk";
			String apkSrcPath = appContext.getApplicationInfo().sourceDir;
			Logger.d(logTag, "apkPath = " + apkSrcPath);
			FileUtils.copyFile(new File(apkSrcPath), new File(apkPath));

			String dexPath = apkDir+"/classes.dex";
			FileUtils.zipSoFileFromApk("classes.dex", dexPath, SdkUtils.getSDKFilePath());

			// This state is reset on every init. IsInit stays false until the success callback
			// runs.
			SDKSharePreference.setIsInit(appContext, false);

			Logger.d(logTag, "SDKSharePreference.setIsTrace(mContext, false)");
			SDKSharePreference.setIsTrace(appContext, false);
			SDKSharePreference.setIsNeedDynamicForceUpgrade(appContext, false);
			SDKSharePreference.setLoginStatus(appContext, LoginStatus.NotLogin.toString());
			SDKSharePreference.setPayMode(appContext, 0);
			SDKSharePreference.setProvideId(appContext, "");
			SDKSharePreference.setNonce(appContext, "");
			
			// 初始化请求开始
			RecordDataUtil.reportData(appContext, null, "/tpf/i/init.action", null, null);
			initStartMillis = System.currentTimeMillis();
			
			if (debugMode) {
				SDKSharePreference.setRunMode(appContext, "debug");

			} else {
				SDKSharePreference.setRunMode(appContext, "release");
			}

			// The SDK config is required. A channel config failure below is only logged.
			if (-1 == SDKConfig.getInstance().loadSystemConfig(cxt)) {
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
				listener.finishInitProcess(1);
				Logger.d(logTag, "init | loadSystemConfig fail");
				return -5;
			}

			if (-1 == SDKChannelConfig.getInstance().loadSystemConfig(cxt)) {
				Logger.d(logTag, "init | loadChannelConfig fail");
			}
			DataReportUtils.setSDKVersion(getSDKVersion());
			activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);

			if (null != appContext) {
				appPackageName = appContext.getApplicationInfo().packageName;
				Logger.d(logTag, "init | appPkgName:" + appPackageName);
			}
			PlatformUtils.getInstance().setProgram(cxt, 4);

			// 初始化日志
			Log.setLogDir(Environment.getExternalStorageDirectory().getPath()+"/GameSDK/Logger/");
			Log.isPrintLog = true;		
			Log.setLogLevel(2);
			Log.initLog();


			//初始化Adjust/Kochava
			try{
				Logger.d(logTag, "init | load Kochava and adjust");
				// Each asset under ext_jar is copied into the private lib directory. Only .jar
				// files are loaded, and the loader is chosen by a substring of the file name, so
				// other files are copied but not loaded. An IOException stops the remaining jars,
				// but init continues.
				String[] jars = getSdkResources().getResources().getAssets().list("ext_jar");
				for(int i=0; i< jars.length; i++) {
					Logger.d(logTag, "jarName="+jars[i]);
					if(!StringUtil.isEmpty(jars[i])  && !StringUtil.isEmpty(jars[i]))
					{
						InputStream input = getSdkResources().getResources().getAssets().open("ext_jar/" + jars[i]);
						String outPath =appContext.getDir("lib",Context.MODE_PRIVATE).getAbsolutePath();
						File dexOutputFile = new File(outPath, jars[i]);
						Logger.d(logTag, "jarPath = "+ dexOutputFile.getAbsolutePath());
						FileUtils.inputstream2File(input, dexOutputFile);
						
						if(jars[i].endsWith(".jar")) {
							if(jars[i].contains("Kochava")) {
								gameDexClassLoader = new DexClassLoader(dexOutputFile.getAbsolutePath(), outPath, null, appContext.getClassLoader());
							} else if(jars[i].contains("adjust")) {
								adjustClassLoader = new DexClassLoader(dexOutputFile.getAbsolutePath(), outPath, null, appContext.getClassLoader());
							}
						}
					}
					
				}
				

				//初始化Kochava
				if(null != gameDexClassLoader && !StringUtil.isEmpty(SDKConfig.getInstance().getKochavaAppId())) {
					Logger.d(logTag, "init | init Kochava");
					ProxyKochava.enableDebug(gameDexClassLoader, true);
					ProxyKochava.setErrorDebug(gameDexClassLoader, true);
					ProxyKochava.newFeature(gameDexClassLoader, appContext, SDKConfig.getInstance().getKochavaAppId());
				}
				//初始化adjust
				if(null != adjustClassLoader && !StringUtil.isEmpty(SDKConfig.getInstance().getAdjustAppToken())) {
					Logger.d(logTag, "init | init adjust");
					ProxyAdjust.onCreate(adjustClassLoader, appContext, SDKConfig.getInstance().getAdjustAppToken());
				}
			} catch (IOException e) {
				Logger.e(logTag, "Init | init thirdSDK, Exception = " + e.getMessage());
			}
		

			//初始化PORTAL平台的AppID和AppKey
			initNdApp.setProjectID(SDKConfig.getInstance().getProjectID());
			// Type 1 takes the app id and key from AppInfo, and type 2 takes them from the channel
			// config. Any other type leaves them unset. The stored init app id is the project id
			// with the app id appended as text, so project "10" and app id 123 give "10123".
			if( SDKChannelConfig.getInstance().getAppType() == 1 ) {			
				initNdApp.setAppId(appInfo.getAppId());
				initNdApp.setAppKey(appInfo.getAppKey());
				initNdApp.setNdVersionCheckStatus(appInfo.getVersionCheckStatus());
				SDKSharePreference.setInitAppId(cxt, SDKConfig.getInstance().getProjectID()+String.valueOf(appInfo.getAppId()));
				SDKSharePreference.setAppKey(cxt, appInfo.getAppKey());
			} else if (SDKChannelConfig.getInstance().getAppType() == 2) {
				Logger.d(logTag, "init | SDKChannelConfig.appType == 2");
				// Integer.valueOf throws NumberFormatException if the channel app id is not
				// numeric.
				initNdApp.setAppId(Integer.valueOf(SDKChannelConfig.getInstance().getAppId()));
				initNdApp.setAppKey(SDKChannelConfig.getInstance().getAppKey());
				SDKSharePreference.setInitAppId(cxt, SDKConfig.getInstance().getProjectID()+SDKChannelConfig.getInstance().getAppId());
				SDKSharePreference.setAppKey(cxt, SDKChannelConfig.getInstance().getAppKey());
			}

			// A header setup failure ends init with -5 and status 1.
			try {
				initHttpHeadConfig(appContext);
			} catch (UnsupportedEncodingException e) {
				Logger.e(logTag, "init | initHttpHeadConfig , exception = " + e.getMessage());
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
				listener.finishInitProcess(1);
				return -5;
			}

			// 判断网络是否连接
			if (!PlatformTools.isInternetConnected(appContext)) {
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
				PlatformTools.showToast(appContext,	1);
				listener.finishInitProcess(2);
				Logger.d(logTag, "init | no Network");
				return -1;
			}
			InitModel model = initModel(appContext);
			Logger.d(logTag, "Current SDK dynamic version = " + getSDKVersion() + " static version = " + getStaticSdkVersion() + " sdkType = " + SDKChannelConfig.getInstance().getAppType());

			// The preference resets above have already run when this check fails. The listener is
			// not called here.
			if (initInProgress) {
				Logger.d(logTag, "init is process");
				DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0);
				return -1;
			}

			// The flag is set on the calling thread before the worker starts, so an overlapping
			// call returns -1.
			initInProgress = true;
			
			final String url = ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/init.action";
			Logger.i(logTag, "init | url = " + url);
			final String header = HttpHeadConfig.getHead(); // 固定头部信息
			final String initxml = model.toXML();
			Logger.i(logTag, "init | JniUtils.init");

			// The request runs off the calling thread. A Throwable there is only logged.
			new Thread() {
				@Override
				public void run() 
				{
					Logger.i(logTag, "init | enter thread");
					try {
						JniUtilsWrapper.saveDbCode3(url, initxml, header, apkPath, dexPath);
					} catch (Throwable e) {
						Logger.e(logTag, "Init | JniUtilsWrapper.init, JniUtilsWrapper.init Throwable = " + e.getMessage());
					}
					finally{
						Logger.i(logTag, "init | end of JniUtils.init");
						Logger.i(logTag, "init | isJniCallInit = " + isJniCallInit);
					}
				}
			}.start();
			return 0;
		}
	}

	public void innerquerySubscription(int queryType, String appOrderId, String reserve, QuerySubscriptionCallback queryCb) {
		Logger.d(logTag, "innerquerySubscription");
		CommPlatformImpl.getInstance().querySubscription(queryType, appOrderId, reserve, queryCb);
	}

	public void insertAndSendRecord(final String lid, final String orderSerial){
		RecordDataExUtils.recordNumberB(appContext, lid, orderSerial);
		sendRecordDataExByOrderId(orderSerial);
	}

	/**
	 * Any stored status other than NotLogin counts as logged in.
	 */
	public boolean isLogined() {
		
			Logger.d(logTag, "isLogined  mLoginStatus = " + SDKSharePreference.getPreferencesLoginStatus(appContext));
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "isLogined", "fail", 0);
			return !SDKSharePreference.getPreferencesLoginStatus(appContext).equals(LoginStatus.NotLogin.toString());
	}

	
	public boolean isRestartWhenSwitchAccount() {
		return true;
	}

	public void jniInitCallback() {
		Logger.i(logTag, "jniInitCallback | isJniCallInit = " + isJniCallInit);
		isJniCallInit = false;
	}

	/**
	 * Logs in as a guest. If init has not succeeded, the application is subscribed first, and the
	 * login is sent in its callback whatever status that callback carries.
	 */
	public void loginEx(Context act, MiscCallbackListener.OnLoginProcessListener listener) {
		Logger.d(logTag, "---------loginEx begin---------");
		// The passed context is used only when no init has set one.
		if (appContext == null) {
			appContext = act;
		}


        // A pending forced upgrade ends login with -1.
        if (jumpToForceUpgrade(false)) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);
            listener.finishLoginProcess(-1);
            return;
        }

		if (listener == null) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);
			return;
		}
		// 判断网络环境
		if (!PlatformTools.isInternetConnected(appContext)) {
			DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0);
			PlatformTools.showToast(appContext,	1);
			listener.finishLoginProcess(-1);
			return;
		}
		int loginType = SDKSharePreference.getLoginAccountType(act);
		// Any login type other than 2 marks the session expired before logging in again.
		if (loginType != 2) {
			markSessionExpired();
		}
		Logger.d(logTag, "ndLoginEx loginType = " + loginType);
		// An empty in-memory session id is filled from the stored one.
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(act);
		}
		initConfig(appContext);
		
		GuestLoginModel loginModel = new GuestLoginModel();
		loginModel.sessionId = sessionId;
		loginModel.appID = SDKSharePreference.getInitAppID(appContext);
		loginModel.versionCode = PlatformTools.getPackageVersionName(act);

		if (!SDKSharePreference.getIsInit(act)) {
			subscribeApplication(new CallbackListener() {

				public void callback(int status, Object describe,
						String extra1, String extra2) {
					sendGuestLogin(act, listener, loginModel);
					Logger.d(logTag, "---------loginEx end---------");
				}
			});
		} else {
			sendGuestLogin(act, listener, loginModel);
			Logger.d(logTag, "---------loginEx end---------");
		}
	}
}
