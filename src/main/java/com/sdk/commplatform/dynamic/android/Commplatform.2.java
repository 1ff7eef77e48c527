package com.sdk.commplatform.dynamic.android;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import com.huawei.higame.impl.StoreServiceHub;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformInterface;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.config.SDKTokenConfig;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.sms.SmsHelp;
import com.sdk.commplatform.dynamic.android.sms.node.MsgNode;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitNdApp;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.Payment;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Commplatform implements CommplatformInterface {

	private static final String logTag = "NdCommplatform";
	private String imei;		
	private String imsi = "";	
	InitResultModel initResult;
	
	boolean initialized = false;
	static Context appContext;
	static Activity activity;
	
	ArrayList<ExtSDKInfo> extSdkInfoList = new ArrayList<ExtSDKInfo>();
	private static final String invalidId = "-1";
		
	
	private static final double CENT_UNIT = 0.01;

	private static final String exitActivityClass = "com.sdk.commplatform.dynamic.android.ui.ExitActivity";

	private static final String forceUpgradeActivityClass = "com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity";

	
	private static InitNdApp initNdApp = new InitNdApp();

	static String sessionId = "";

	
	private CreatePayModel buildCreatePayModel(Payment payment, Context context){
		CreatePayModel createPayModelEx = new CreatePayModel();
		createPayModelEx.appID = SDKSharePreference.getInitAppID(context);
		createPayModelEx.token = SDKSharePreference.getSessionID(context);
    	// The plaintext is the auth token followed directly by the stored nonce, with no
    	// separator.
    	String src = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(context)) + SDKSharePreference.getNonce(context);
    	SafeLog.printSafeLog(logTag, "packCreatePay src= " + src,FilterMode.STRING);
        try {
			// If encryption throws, secret is left unset and the remaining fields are still
			// filled, so the model is returned without a secret.
			createPayModelEx.secret = AES.bytesToHex(AES.aes128encrypt(src,AESKEY.getKey5()));
		} catch (InvalidKeyException e) {
			Logger.e(logTag, "packCreatePay e = " + e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			Logger.e(logTag, "packCreatePay e = " + e.getMessage());
		} catch (NoSuchPaddingException e) {
			Logger.e(logTag, "packCreatePay e = " + e.getMessage());
		} catch (IllegalBlockSizeException e) {
			Logger.e(logTag, "packCreatePay e = " + e.getMessage());
		} catch (BadPaddingException e) {
			Logger.e(logTag, "packCreatePay e = " + e.getMessage());
		}
		createPayModelEx.orderID = payment.getTradeNo();
		createPayModelEx.goodsID = payment.getProductId();
		createPayModelEx.goodsName = payment.getSubject();
		createPayModelEx.amount = payment.getAmount();
		createPayModelEx.desc = payment.getDesc();
		createPayModelEx.currency = payment.getCurrency();
		createPayModelEx.note = payment.getNote();
		createPayModelEx.thirdAppID = payment.getThirdAppId();
		createPayModelEx.thirdAppName = payment.getThirdAppName();
		createPayModelEx.thirdAppPkgname = payment.getThirdAppPkgname();
		createPayModelEx.notifyURL = payment.getNotifyURL();
		createPayModelEx.simMsisdn = PlatformTools.getSimCardNumber(context);		
		createPayModelEx.iccid = getIccid(context);
		String appID = SDKSharePreference.getProvideId(context);		
		// Takes the appid of the first ExtSDKInfo whose providerId matches the stored provider id,
		// ignoring case. With no match, or an empty id or list, southAppID stays unset.
		if(!StringUtil.isEmpty(appID) && extSdkInfoList !=null && !extSdkInfoList.isEmpty()){
			for(ExtSDKInfo info  : extSdkInfoList){
				if(appID.equalsIgnoreCase(info.providerId)){
					createPayModelEx.southAppID = info.appid;
					break;
				}
			}
		}
	    /**
	     * 增加手机SIM卡状态信息
	     */
		TelephonyManager telephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int state = telephonyManager.getSimState();
		// Only SIM_STATE_READY counts as 1. Absent, locked and unknown SIM states are all reported
		// as 0.
		if(state == TelephonyManager.SIM_STATE_READY)
		{
			Logger.d(logTag, "getSimState = TelephonyManager.SIM_STATE_READY");
			createPayModelEx.simCardStatus =1;
		}
		else
		{
			Logger.d(logTag, "getSimState != TelephonyManager.SIM_STATE_UNREADY");
			createPayModelEx.simCardStatus =0;
		}
		
		createPayModelEx.providerID = SDKSharePreference.getProvideId(context);
		return createPayModelEx;
	}
	
	private UnipayExtModel buildUnipayExtModel(Payment payment, Context context,String channelId,String orderId,
			String extInfo) {
		Logger.d(logTag, "initUnipayExtModel do");
		UnipayExtModel unipayModelEx = new UnipayExtModel();		
		// The in-memory init app id wins. The stored one is used only when that id is null or
		// empty.
		if (initNdApp!=null && initNdApp.getInitAppID()!=null && !initNdApp.getInitAppID().equals("")) {
			unipayModelEx.appID = initNdApp.getInitAppID();
		}else{
			unipayModelEx.appID = SDKSharePreference.getInitAppID(context);
		}
		// sessionId is a static cache. It is read from preferences only while it is empty, so a
		// stored token that changes later is not picked up here once one value is cached.
		if(sessionId.equals("")){
			sessionId = SDKSharePreference.getSessionID(context); 
		}
		unipayModelEx.token = sessionId;
		unipayModelEx.authToken = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(context));
		unipayModelEx.orderID = payment.getTradeNo();
		unipayModelEx.goodsID = payment.getProductId();
		unipayModelEx.goodsName = payment.getSubject();
		unipayModelEx.amount = payment.getAmount();
		unipayModelEx.desc = payment.getDesc();
		unipayModelEx.currency = payment.getCurrency();
		unipayModelEx.note = payment.getNote();
		unipayModelEx.thirdAppID = payment.getThirdAppId();
		unipayModelEx.thirdAppName = payment.getThirdAppName();
		unipayModelEx.thirdAppPkgname = payment.getThirdAppPkgname();
		unipayModelEx.notifyURL = payment.getNotifyURL();
		unipayModelEx.simMsisdn = PlatformTools.getSimCardNumber(appContext);		
		
		/**
	     * 增加手机SIM卡状态信息
	     */
		 TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			 
		 int state =telephonyManager.getSimState();
		 if(state == TelephonyManager.SIM_STATE_READY)
			 {
			  Logger.d(logTag, "getSimState = TelephonyManager.SIM_STATE_READY");
			  unipayModelEx.simCardStatus = 1;
			  }
		 else
			 {
			  Logger.d(logTag, "getSimState != TelephonyManager.SIM_STATE_UNREADY");
			  unipayModelEx.simCardStatus = 0;
			 }
		
		return unipayModelEx;
	}
	
	private void handleInitFailure(int code, OnInitCompleteListener listener)
       {
		Logger.d(logTag, "init  initFailure code = " + code);
		// Maps server init codes to listener codes: 20001 gives -2001, 20002 gives -8, and any
		// other code gives 1. The listener must be non-null.
		if (code == 20001)
       	{
			listener.finishInitProcess(-2001);   
       	}
		else if (code == 20002)
       	{
			listener.finishInitProcess(-8);
       	}
       	else
       	{
       		listener.finishInitProcess(1);
       	}
       }

	
	private void startLoginWebview(int clientType, boolean loginForPay, OperationCallback operationCallback){
		Logger.i(logTag, "---------login begin---------");
		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		// Same lazy fill of the static session cache as in the unipay model. The login page gets
		// an empty token if preferences hold none.
		if(sessionId.equals("")){
			sessionId = SDKSharePreference.getSessionID(appContext);
		}
		StringBuffer loginUrl = new StringBuffer();
		loginUrl.append(ServerUrl.getPortalONEHttpsAddr())
        .append("/tpf/i/loginPage.action");
        loginUrl.append("?token=").append(sessionId);
        loginUrl.append("&appID=").append(SDKSharePreference.getInitAppID(appContext));	
        loginUrl.append("&versionCode=").append(PlatformTools.getPackageVersionName(appContext));	
        loginUrl.append("&simMsisdn=").append(PlatformTools.getSimCardNumber(appContext));
        loginUrl.append("&autoLoginFlag=").append(0);
        loginUrl.append("&authToken=").append(JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(appContext))); 
        		
        /**
	     * 增加手机SIM卡状态信息
	     */
        TelephonyManager telephonyManager=(TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
			 
		int state =telephonyManager.getSimState();
		if(state == TelephonyManager.SIM_STATE_READY)
		 {
		  Logger.d(logTag, "getSimState = TelephonyManager.SIM_STATE_READY");
		  loginUrl.append("&simCardStatus=").append("1");
		  }
		else
		 {
		  Logger.d(logTag, "getSimState != TelephonyManager.SIM_STATE_READY");
		  loginUrl.append("&simCardStatus=").append("0");
		 }
		
        try
        {
        	// Random bytes are decoded with the default charset and then URL-encoded, because the
        	// raw bytes can contain characters that are not legal in a query string. If encoding
        	// fails, the random parameter is left out and the URL is still built.
        	loginUrl.append("&random=").append(URLEncoder.encode(new String(generateRandomBytes()),"utf-8"));
        } catch (UnsupportedEncodingException e)
        {
        	Logger.e(logTag,"login | URLEncoder.encode(random), UnsupportedEncodingException = " + e.getMessage());
        }
        
        //加上clientType参数
		loginUrl.append("&clientType=").append(clientType);
		//add fb参数
		String fbAppId = null;
		try {
			// fb=1 only when the manifest has a non-empty com.facebook.sdk.ApplicationId meta-data
			// entry. A missing package, missing meta-data or empty value all give fb=0.
			Bundle bundle = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if(bundle != null){
				fbAppId = bundle.getString("com.facebook.sdk.ApplicationId");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(logTag, "getfbAppID Exception = " + e.getMessage());
		}
		if(!StringUtil.isEmpty(fbAppId)){
			loginUrl.append("&fb=").append("1");
		}else{
			loginUrl.append("&fb=").append("0");
		}		
		intent.putExtra("extra.class","com.sdk.commplatform.dynamic.android.ui.WebviewActivity");
		Bundle bundle = new Bundle();
		bundle.putString("url", loginUrl.toString());
		bundle.putBoolean("loginForPay", loginForPay);
		intent.putExtras(bundle);
		// NEW_TASK is required because the activity is started from the application context rather
		// than from an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
		WebviewActivity.setNdCommCallback(operationCallback);

        Logger.i(logTag, "---------login end---------");

	}
	
	/**
	 * Walks the superclass chain of the given activity's class; the class itself is not compared.
	 * initialized becomes true only if some ancestor is Cocos2dxActivity, and it is never reset to
	 * false here. A null activity leaves it unchanged.
	 */
	private void checkGlActivity(Activity activity) {
		Logger.i(logTag, "checkGlActivity in");
		if(activity != null){
			Class c = activity.getClass();
			while(true){
				c = c.getSuperclass();
				if(c!= null){
					if("org.cocos2dx.lib.Cocos2dxActivity".equals(c.getName())){
						initialized = true;
						break;
					}
				}else{
					break;
				}
			}
		}
		Logger.i(logTag, "checkGlActivity out");
	}
	
	
	/**
	 * Fills the static HTTP header config used by later requests. The context must be an Activity
	 * whenever the static activity is null, because the display metrics fallback casts it.
	 */
	private void initHttpHeadConfig(final Context context)
    {
		Logger.d(logTag, "---------initHttpHeadConfig begin---------");
		if(context==null)
		{
		    Logger.d(logTag, "context is null.");
		    return ;
		}
    	HttpHeadConfig.setX_hw_appId(SDKSharePreference.getInitAppID(context));
    	
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		imei = tm.getDeviceId();
		if(imei == null)
		{
			UUID uuid = UUID.randomUUID(); 
			String uuidStr = uuid.toString();
			// UUID.toString() is 36 characters in 8-4-4-4-12 groups. These substrings drop the
			// four hyphens and leave 32 hex digits, so "0f8fad5b-d9cb-469f-a165-70867728950e"
			// becomes "0f8fad5bd9cb469fa16570867728950e". The value is not persisted, so a device
			// with no id gets a new one each time this runs.
			imei = uuidStr.substring(0,8)+uuidStr.substring(9,13)+uuidStr.substring(14,18)+uuidStr.substring(19,23)+uuidStr.substring(24); 
		}
		
		// imsi, the MCC/MNC header and the brand are set only when the SIM is ready. Otherwise
		// imsi keeps its previous value, initially "".
		int sim = tm.getSimState();
		if(sim == TelephonyManager.SIM_STATE_READY)
		{
			imsi = tm.getSubscriberId();
			HttpHeadConfig.setX_hw_mnc_mcc(tm.getSimOperator());
			DataReportUtils.setBrand(tm.getSimOperatorName());
		}
		String val = SDKSharePreference.getUuidImei(context);
		// The random identifier is created once and stored, so later runs reuse it and the device
		// identifier header stays the same across launches.
		if (val.equals(""))
    	{
	    	val = new String(generateRandomBytes());
	    	SDKSharePreference.setUuidImei(context, val);
    	}
		HttpHeadConfig.setX_hw_dev_identifier(JniUtilsWrapper.getIdentify(appContext, SDKConfig.getInstance().getProjectID(), val));
    	HttpHeadConfig.setX_hw_user_id(SDKSharePreference.getPhoneNumber(context));
    	// User type "2" is sent for an account login and "1" for every other login status.
    	if (getLoginStatus() == LoginStatus.AccountLogin)
    	{
        	HttpHeadConfig.setUserType("2");
    	}
    	else
    	{
        	HttpHeadConfig.setUserType("1");
    	}
    	DisplayMetrics dm = new DisplayMetrics();
    	if(activity!=null)
        {
    	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	}
        else
        {
    	    Logger.d(logTag, "mActivity == NULL");
    	    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    	}
    	
    	// Resolution is stored as width*height in pixels, for example "1080*1920", and the header
    	// is read back from preferences.
    	SDKSharePreference.setResolution(context, dm.widthPixels+"*"+dm.heightPixels);
    	HttpHeadConfig.setX_hw_resolution(SDKSharePreference.getResolution(appContext));
    	HttpHeadConfig.setX_hw_density(dm.densityDpi);
    	HttpHeadConfig.setX_hw_project(SDKConfig.getInstance().getProjectID());
    	String subProjectID = SDKChannelConfig.getInstance().getSubProjectID();
    	// The channel config's sub-project id takes priority. The file value is a fallback, and if
    	// it is null the header is left as it was.
    	if(subProjectID!=null && !"".equals(subProjectID))
		{
    		HttpHeadConfig.setX_hw_subproject(SDKChannelConfig.getInstance().getSubProjectID());
		}
		else
		{
			subProjectID = PlatformTools.readSubProjectIdConfig(context);
			if(subProjectID!=null)
			{
			    Logger.d(logTag, "HttpHeadConfig.setX_hw_subproject(subProjectID) = " + subProjectID);
		    	HttpHeadConfig.setX_hw_subproject(subProjectID);	
			}
		}
    	
    	String channelID = SDKChannelConfig.getInstance().getChannel();		
		// Same priority for the channel. If the config file yields no entries, the header is not
		// touched. An empty first entry sets it to "".
		if(channelID!=null && !"".equals(channelID))
		{
			HttpHeadConfig.setChannel(SDKChannelConfig.getInstance().getChannel().trim());
		}
		else
		{
			ArrayList<String> channel = PlatformTools.readConfig(context);
			if(channel!=null && channel.size()>=1)
			{
			    Logger.d(logTag, "HttpHeadConfig.setChannel(channel.get(0)) = " + channel.get(0));
			    if (!StringUtil.isEmpty(channel.get(0))) 
			    {	    
			    	HttpHeadConfig.setChannel(channel.get(0).trim());
				}
			    else
			    {
			    	HttpHeadConfig.setChannel("");
			    }
			}
		}
    	HttpHeadConfig.setX_hw_ua("SDK/" + getSDKVersion() + " Android/" + Build.VERSION.RELEASE);
    	String countryAcronym = SDKSharePreference.getCountryAcronym(appContext);
		if(StringUtil.isEmpty(countryAcronym))
		{
			countryAcronym = "";
		}
		
		HttpHeadConfig.setX_hw_country(countryAcronym);
		Logger.d(logTag, "---------initHttpHeadConfig end---------");
    }

	/**
	 * queryType selects what to rerun after a successful login: 0 all records, 1 consume records,
	 * 2 balance, 3 pay records. Any other value only logs. A failed login only logs and does not
	 * call back.
	 */
	private  void promptLoginAndRetry(Context context, final int queryType) {
     	Logger.d(logTag, "RECORDS not logined");
     	PlatformTools.showToast(context, 2);
     	startLoginWebview(0, true, new OperationCallback(){
     		public void success(LoginStatus loginStatus)
   		 	{
   	   			Logger.d(logTag, "success");
   	   			if (queryType == 0)
   	   			{
   	   				queryAllRecords(appContext, true, null);
   	   			}
   	   			else if (queryType == 1)
   	   			{
   	   				queryComsumeRecords(appContext, true, null);
   	   			}
   	   			else if (queryType == 2)
   	   			{
   	   				queryBalance(appContext, true, null);
   	   			}
   	   			else if (queryType == 3)
   	   			{
   	   				queryPayRecords(appContext, true, null);
   	   			}
   	   			else
   	   			{
   	   				Logger.d(logTag, "invalid queryType");
   	   			}
   		 	}
    		 
   		 public void fail(int code)
   		 {
   			Logger.d(logTag, "fail");
   		 }
     	});	  	
	}
	
	/**
	 * Tries, in order, the stored session id, then the shared token, then binding to the store
	 * service to fetch a token. clientType 0 opens the auto-login page and 1 sends the auto-login
	 * request directly. Other values do nothing in the first two branches.
	 */
	private void loginNormal(final Context context, final int clientType, final MiscCallbackListener.OnLoginProcessListener listener)
	{
		Logger.d(logTag, "loginNormal");
		if (!SDKSharePreference.getSessionID(appContext).equals(""))
		{
			Logger.d(logTag, "loginNormal | autoLoginAccount not empty");
			/**
			 *  上报数据
			 */
			RecordDataUtil.reportData(appContext, null, "/tpf/i/autoLogin.action", null, null);
			Logger.d(logTag, "loginNormal | auto login");
			Logger.d(logTag, "loginNormal | clientType = " + clientType);
			if (clientType == 0)
			{
				jumpToAutoLoginPage(listener);
			}
			else if (clientType == 1)
			{
				autoLoginRequest(appContext, listener, SDKSharePreference.getSessionID(appContext), clientType);
			}
		}
		else
		{
			// 先取共享的Token
			Logger.d(logTag, "loginNormal | autoLoginAccount is empty");
			Logger.d(logTag, "loginNormal | get shared token");
			SDKTokenConfig.loadTokenConfig(appContext);
			if(!StringUtil.isEmpty(SDKTokenConfig.getToken()))
			{
				Logger.d(logTag, "loginNormal | SDKTokenConfig.token not empty");
				Logger.d(logTag, "loginNormal | clientType = " + clientType);
				if(clientType == 0)
				{
					jumpToAutoPageExt(listener);
				}
				else if (clientType == 1)
				{
					autoLoginRequest(activity, listener, null, clientType);
				}
				
			}
			else
			{
				Logger.d(logTag, "loginNormal | SDKTokenConfig.token is empty");
				//申请token之前需要校验有无KeyHash，如果无则认为直接拉游戏，需要和应用商店进行了绑定
				if( (!StringUtil.isEmpty(SDKChannelConfig.getInstance().getKeyHash()) || !StringUtil.isEmpty(SDKChannelConfig.getInstance().getHWIDKHash()))
						&& !StringUtil.isEmpty(SDKChannelConfig.getInstance().getStorePackageName()) && !WebviewActivity.isClientLogin )
				{
					Logger.d(logTag, "KeyHash and StorePackageName valid");
					StoreServiceHub.init(context);
					// Both a bind failure and a token request failure end in autoLoginPolicy, so
					// every path eventually reports through the listener.
					StoreServiceHub.getInstance().bindSerivce(new OperationCallback(){

						@Override
						public void fail(int code) {
							Logger.d(logTag, "bindSerivce fail");
							autoLoginPolicy(listener, clientType);
						}

						@Override
						public void success() {
							Logger.d(logTag, "bindSerivce success");
							CPTokenRequest(context, true, new OnRequestTokenCallback(){

								@Override
								public void success(String str) {
									Logger.d(logTag, "CPTokenRequest success");
									if(clientType == 0)
									{
										jumpToAutoPageExt(listener);
									}
									else if (clientType == 1)
									{
										autoLoginRequest(activity, listener, null, clientType);
									}
								}

								@Override
								public void fail(int code) {
									Logger.d(logTag, "CPTokenRequest fail");
									autoLoginPolicy(listener,clientType);
								}
								
							});
						}
					});
				}
				else
				{
					Logger.d(logTag, "KeyHash and StorePackageName invalid");
					autoLoginPolicy(listener, clientType);
				}					
			}							
		}																		 
	}	
	

	private void openAuthSubExtPage(Context context, final CallbackListener listener) {
		int simCardStatus = getSimState2();
		final StringBuffer viewUrl = new StringBuffer();
		viewUrl.append(ServerUrl.getPortalONEHttpsAddr())
			       .append("/tpf/i/authSubExtPage.action?simCardStatus=")
			       .append(simCardStatus).append("&contentCode=")
			       .append(SDKSharePreference.getInitAppID(context));
	    Logger.d(logTag, "authSubExtPageSelf viewUrl = " + viewUrl.toString());
	    openAuthSubExtUrl(context, viewUrl.toString(), listener);
	}
	
	
	
	
	// 调用计费入口
	final void doPay(final Context context, final CallbackListener listener,
			final MiscCallbackListener.OnPayProcessListener paylistener,
			final CreatePayResultModel createPayResultModel, final ExtPaymentData extPaymentData,
			final String thrAppPkgMd5, final String channelId) 
	{
		try
		{			
			// Any Throwable from the pay flow is caught here. The code then releases the operation
			// lock, reports "901", records "999" and fails both listeners on the UI thread, so a
			// crash never leaves a pay call unanswered.
			doWoPay(context, listener,paylistener,createPayResultModel,extPaymentData,thrAppPkgMd5,channelId);
		} catch (Throwable e)
		{
			Logger.e(logTag, "Utils.getInstances().pay | e = " + e.getMessage());
			operationLocked = false;
			sendRptPayResultReq("901", thrAppPkgMd5, context);

			insertAndSendRecord("999", thrAppPkgMd5);
			PlatformTools.showToast(context, 3);
			getTempActivity(context).runOnUiThread(new Runnable()
			{
				public void run()
				{
					listener.doCallback(CPResultCode.PAY_FAILED);
					paylistener.finishPayProcess(CPResultCode.PAY_FAILED);
				}

			});

		}
	}
	

	private void runPayOnUiThread(final Context context, final CallbackListener listener, final MiscCallbackListener.OnPayProcessListener paylistener, 
			final CreatePayResultModel createPayResultModel,final String payChannelId, final ExtPaymentData extPaymentData, 
			final String thrAppPkgMd5, final String unipayExtInfo)
    {
    	
    	 getTempActivity(context).runOnUiThread(new Runnable()
         {
         	public void run()
         	{
         		// With extPaymentData present, the channel id from the pay channel config replaces
         		// the argument and is loaded as an activity class by name.
         		String channelId = payChannelId;
	    		// 免充值中心，充值渠道id为引导页指定
	    		if (extPaymentData != null)
	    		{
	    			channelId = SDKPayChannelIdConfig.getInstance().getPayChannelId();
	    			if (channelId != null)
	    			{
	    				// If the host activity is gone, the code reports "905" and unlocks before
	    				// any class loading or intent is attempted.
	    				if (activity == null || activity.isFinishing())
	    				{
	    					Logger.e(logTag, "startActivity fail, activity is null or is finishing.");
	    					PlatformTools.showToast(context, SDKRecourceUtil.getStringId(context, ApplicationInfo.compayInteriorError));
	    					sendRptPayResultReq("905", thrAppPkgMd5, context);
	    					Commplatform.operationLocked = false;
	    					return;
	    				}
	    				Class c = null;
	    				try
	    				{
	    					c = Class.forName(channelId);
	    				} catch (ClassNotFoundException e)
	    				{
	    					Logger.e(logTag, "Class.forName(" + channelId + ") | ClassNotFoundException = " + e.getMessage());
	    				}
						if (c == null) 
						{
							// Debug builds show the raw channel id in the toast. Release builds
							// show only the generic internal error string.
							if (isApkInDebug()) 
							{
								Logger.e(logTag,"channelId " + channelId + "is not exist.");
								PlatformTools.showToast(context,"channelId " + channelId + " is not exist");
							}
							else 
							{
								Logger.e(logTag,"channelId " + channelId + "is not exist.");
								PlatformTools.showToast(context,SDKRecourceUtil.getStringId(context,ApplicationInfo.compayInteriorError));
							}
						}
						else
						{
							paylistener.startPayProcess();
							Intent intent = new Intent();
							intent.setClass(activity, c);
							intent.putExtra("unipayRsp", createPayResultModel.authData);
							intent.putExtra("appParam", unipayExtInfo);
							intent.putExtra("appID", SDKSharePreference.getInitAppID(context));
							intent.putExtra("providerID", SDKSharePreference.getProvideId(context));
							intent.putExtra("chargeType", 0);
							Bundle extra = new Bundle();
							String channelParam = "";
							if (createPayResultModel != null)
							{
								channelParam = createPayResultModel.channelParam;
							}
							// A null channelParam is left out of the extras rather than stored as
							// null.
							if(channelParam != null){
								extra.putString("channelParam",channelParam);
							}
							extra.putString("appPkgMd5", thrAppPkgMd5);
							extra.putBoolean("isRequestServer",true);
							extra.putBoolean("hasAutoPage",true);
							intent.putExtra("extra", extra);

							if(activity!=null && !activity.isFinishing()){
								activity.startActivity(intent);
							}else{						
								Logger.e(logTag, "startActivity");	
								context.startActivity(intent);
							}
							
						}

					} 
	    			else
	    			{
	    				Logger.e(logTag, "ndpayselinfo.payChannelId is null");
	    				Commplatform.operationLocked = false;
	    				PlatformTools.showToast(context,SDKRecourceUtil.getStringId(context, ApplicationInfo.compayServiceFail));
	    				listener.doCallback(CPResultCode.PARAM_ERROR);
	    				paylistener.finishPayProcess(CPResultCode.PARAM_ERROR);
	    				sendRptPayResultReq("903", thrAppPkgMd5, context);
	    				Logger.e(logTag, "createPayResultModelEx.payChannelId is null");
	    			}
	    		} 
	    		else
	    		{
	    			Logger.e(logTag, "createPayResultModelEx is null");
	    			Logger.e(logTag, "您的计费服务暂时不可用！");
	    			Commplatform.operationLocked = false;
	    			PlatformTools.showToast(context,SDKRecourceUtil.getStringId(context, ApplicationInfo.compayServiceFail));
	    			listener.doCallback(CPResultCode.SERVER_ERROR);
	    			paylistener.finishPayProcess(CPResultCode.SERVER_ERROR);
	    			// 创建预订单失败，上报充值中心这笔订单信息
	    			sendRptPayResultReq("904", thrAppPkgMd5, context);
	    		}	    		
	    	
         	}
         });   	    	
    	
    }
	
    private void handlePayResult(final Context context, final CallbackListener listener, final MiscCallbackListener.OnPayProcessListener paylistener,
    		final CreatePayResultModel createPayResultModel,String errcode,String payResultCpParam, ExtPaymentData mExtPaymentData,
    		final String thrAppPkgMd5)
    {
    	// 充值中心返回时，判断界面是不是处于提交订单状态，如果是其他状态则不上报订单
    	if (!WebviewActivity.isSubmitPayRes)
    	{
    		insertAndSendRecord(errcode, thrAppPkgMd5);
    		Commplatform.operationLocked = false;
    		if ("0".equals(errcode))
    		{
    			Logger.d(logTag, "doThirdPay SUCCESS");
    			final PayResult payResult = parsePayResultJson(createPayResultModel.cpParam);
		    		
		    		getTempActivity(context).runOnUiThread(new Runnable()
		    		{
		    			public void run()
		    			{
		    				listener.doCallback(CPResultCode.PAY_SUCCESS , payResult);
		    				paylistener.finishPayProcess(CPResultCode.PAY_SUCCESS, payResult);
		    			}
		    		});    		
    		} 
    		else
    		{
    			Logger.d(logTag, "doThirdPay FAIL");
    			// 上报充值中心支付结果
    			sendRptPayResultReq(errcode, thrAppPkgMd5, context);
    			PlatformTools.showToast(context, 3);
    			getTempActivity(context).runOnUiThread(new Runnable()
    			{
    				public void run()
    				{
    					listener.doCallback(CPResultCode.PAY_FAILED);
    					paylistener.finishPayProcess(CPResultCode.PAY_FAILED);
    				}
    			});
    		}
    	} else
    	{
    		// In the submit state the first code is only reported. The outcome is decided later,
    		// when WebviewActivity delivers the third-party result through the listener registered
    		// below.
    		getTempActivity(context).runOnUiThread(new Runnable()
    		{
    			public void run()
    			{
    				// 影响关闭过程，将其放置在上报之后
    				sendRptPayResultReq(errcode, thrAppPkgMd5, context);
    			}

    		});
    		WebviewActivity.setThirdPayResultListener(new ThirdPayResultListener()
    		{
    			public void doPayReturn(String channelParam)
    			{
    				// An empty channelParam is not reported to the server, but it is still
    				// recorded and counts as a failure because it is not "0".
    				if (!StringUtil.isEmpty(channelParam))
    				{
    					sendRptPayResultReq(channelParam, thrAppPkgMd5, context);
    				}
    				// Direct Pay&&Assorted Pay
    				insertAndSendRecord(channelParam, thrAppPkgMd5);
    				Commplatform.operationLocked = false;
    				if ("0".equals(channelParam))
    				{
    					final PayResult payResult = parsePayResultJson(createPayResultModel.cpParam);
    					getTempActivity(context).runOnUiThread(new Runnable()
    					{
    						public void run()
    						{
    							listener.doCallback(CPResultCode.PAY_SUCCESS, payResult);
    							paylistener.finishPayProcess(CPResultCode.PAY_SUCCESS, payResult);
    						}
    					});

    				} else
    				{
    					getTempActivity(context).runOnUiThread(new Runnable()
    					{
    						public void run()
    						{
    							listener.doCallback(CPResultCode.PAY_FAILED);
    							paylistener.finishPayProcess(CPResultCode.PAY_FAILED);
    						}
    					});
    				}
    			}
    		});
    	}
    }
	
	private void sendAuthSubSMS(final Context context,final CallbackListener listener, boolean isCDMANetType, boolean isSmsInterceptSupport)
	{
		RecordDataUtil.reportData(appContext, null, "Commplatform.private.sendAuthSubSMS", null, null);
		final MsgNode msgNode = new MsgNode();
		// Requires init to have returned an SMS command. initResult and smsCmd are dereferenced
		// without checks.
		msgNode.content = initResult.smsCmd.cmd;
		msgNode.boxType = 2;
		msgNode.receiver = initResult.smsCmd.receiver;
		long startSendSMSTime = System.currentTimeMillis();
		
		OperationCallback smsCallback = new OperationCallback()
		{
			public void fail(int code)
			{
				Logger.e(logTag, "sendSmsReq fail | code = " + code);
				// A timeout is not treated as an error. The user is sent to the auth page, the
				// same as on success, and the listener is not called.
				if(code == CPResultCode.SMS_TIMEOUT)
				{
					openAuthSubExtPage(context, listener);
				}else
				{
					Logger.e(logTag, "sendAuthSubSMS fail, code = " + code);
					// Only a user cancel shows the dialog on the static activity. Other failure
					// codes also send a report and show the dialog on the given context.
					if (code == CPResultCode.USER_CANCEL) {
						showAuthSubErrDialog(activity);
					} else {
						RecordDataUtil.reportData(appContext, null, "Commplatform.private.sendAuthSubSMS fail, code = " + code, null, null);
						showAuthSubErrDialog(context);
					}
					listener.doCallback(CPResultCode.FAILED);
				}
			}

			public void success()
			{
				Logger.d(logTag, "sendSmsReq success");
				// 上报数据
				v2Record.beginRecord(context);
				// desc holds the start and end times in milliseconds, e.g.
				// "1000:2500{AuthSubSMS:success}" for a send that took 1.5 s.
				record.desc = startSendSMSTime + ":" + System.currentTimeMillis()
						+ "{AuthSubSMS:success}";
				v2Record.setLastExecTime();
				v2Record.insertRecord(appContext, record);

				openAuthSubExtPage(context, listener);
				// 此处不回调successs，让上层一直处在等待状态，直到状态变为success
			}
		};
	
		SmsHelp.getInstance().sendMsgInBackgroud(msgNode, activity, smsCallback,isCDMANetType,isSmsInterceptSupport);
	}
	
	private void sendGuestLogin(final Context context,
			final MiscCallbackListener.OnLoginProcessListener listener, final GuestLoginModel guestLoginModel)
	{
		Logger.d(logTag, "sendLoginEx");
		RecordDataUtil.reportData(appContext, null, "/tpf/i/guestLogin.action", null, null);
		final long sendRequestTimeLogin = System.currentTimeMillis();
		CommPlatformImpl.getInstance().ndLoginEx(guestLoginModel, new OperationCallback()
		{

			public void fail(int code)
			{
				Logger.e(logTag, "sendLoginEx fail | code = " + code);
				Logger.d(logTag, "login record create begin");
				v2Record.beginRecord(context);
				v2Record.setLastExecTime();
				// desc uses the same start:end format, e.g. "1000:1800{loginEx:fail}". The record
				// is inserted and sent before the listener gets the code.
				record.desc = sendRequestTimeLogin + ":" + System.currentTimeMillis()
						+ "{loginEx:fail}";
				v2Record.insertRecord(appContext, record);
				Logger.d(logTag, "login record create end");
				v2Record.sendData(appContext);
				listener.finishLoginProcess(code, null);
			}

			public void success(LoginStatus loginStatus)
			{
				Logger.d(logTag, "sendLoginEx success");
				Logger.d(logTag, "login record create begin");
				v2Record.beginRecord(context);
				record.desc = sendRequestTimeLogin + ":" + System.currentTimeMillis()
						+ "{loginEx:success}";
				v2Record.setLastExecTime();
				v2Record.insertRecord(appContext, record);
				Logger.d(logTag, "login record create end");
				v2Record.sendData(appContext);
				// The shared lock is cleared before the listener is told of guest login success.
				operationLocked = false;
				listener.finishLoginProcess(LoginResultCode.GUEST_LOGIN_SUCCESS,
						loginStatus);
			}
		});

	}
	
	// 支付与登录流程的操作锁
	static boolean operationLocked = false;
}
