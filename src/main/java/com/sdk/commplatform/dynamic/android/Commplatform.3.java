package com.sdk.commplatform.dynamic.android;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformInterface;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.config.SDKTokenConfig;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.UpdateActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.android.utils.VersionUtils;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.ads.data.AD;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.UserProfile;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;
import java.util.List;

public class Commplatform implements CommplatformInterface{
    private static final long TEN_HOURS_MILLIS = 36000000L;
    private static final String WEBVIEW_ACTIVITY_CLASS = "com.sdk.commplatform.dynamic.android.ui.WebviewActivity";
    private static final String fullScreenWebviewActivityClass = "com.sdk.commplatform.dynamic.android.ui.FullScreenWebviewActivity";
    private static final String pauseActivityClass = "com.sdk.commplatform.dynamic.android.ui.PauseActivity";
    private static final String forceUpgradeActivityClass = "com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity";
    private static final String webViewLoadServiceClass = "com.sdk.commplatform.dynamic.android.service.WebViewLoadService";
    private static Commplatform instance = new Commplatform();
    private static String adPicDir = Environment.getExternalStorageDirectory().getPath() + "/GameSDK/AdPic/";

    /** log tag **/
    private static final String logTag = "NdCommplatform";

    static Context appContext;
    static String sessionId = "";
    private static long initRequestMillis = -1;
    static boolean operationLocked = false;

    boolean initialized = false;

    
    private void autoLoginRequest(final Context context, final MiscCallbackListener.OnLoginProcessListener finishListener,
                                  final String token, final int orientation) {
        Logger.d(logTag, "autoLoginRequest");

        AutoLoginModel model = new AutoLoginModel();
        model.account = SDKSharePreference.getAutoLoginAccount(context);
        model.password = SDKSharePreference.getAutoLoginPassword(context);
        model.appid = SDKSharePreference.getInitAppID(context);
        model.versionCode = PlatformTools.getPackageVersionName(context);
        model.authToken = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(context));

        if(token != null) {
            model.token = token;

        } else {
            model.token = SDKTokenConfig.getToken();
        }

        int accountType = SDKSharePreference.getLoginAccountType(context);
        if (accountType == 0x01) {
            model.loginType = String.valueOf(0x01);
            model.loginAccountType = 0x01;
        } else if (accountType == 0x02) {
            model.loginType = String.valueOf(0x02);
            model.loginAccountType = 0x02;
        }else if (accountType == 3) {
        	//facebook第三方验证登陆
        	model.token = SDKSharePreference.getFaceBookAutoLoginToken(context);
        	model.loginType = String.valueOf(0x01);
        	model.loginAccountType = 2;
        } else if(accountType == 4) {
            model.loginType = String.valueOf(0x01);
            model.loginAccountType = 2;
        }

        final long start = System.currentTimeMillis();
        CommPlatformImpl.getInstance().autoLogin(model, new ILoginLister() {

            @Override
            public void onResponse(final AutoLoginResPackage response) {
                Logger.d(logTag, "autoLogin resultCode = " + response.operResultCode + " operateTime = "
                        + (System.currentTimeMillis() - start));

                if (response.operResultCode == ErrorCode.OPERATE_SUCCESS) {
                    sessionId = response.sessionID;

                    LoginResultModel loginResult = new LoginResultModel();
                    loginResult.isAutoLogin = true;
                    loginResult.sessionID = response.sessionID;

                    if (response.userInfo != null) {
                        loginResult.userInfo = response.userInfo;
                    }

                    MsgSender.sendMsg(context, MsgType.LOGIN_SUCCESS, new UserState(loginResult.sessionID, loginResult.userInfo
                            .getUin()));

                    finishListener.finishLoginProcess(LoginState.ERROR_CODE_LOGIN_BY_AUTO_LOGIN_SUCCESS.getCode());
                    operationLocked = false;

                } else {
                    MsgSender.sendMsg(context, MsgType.AUTO_LOGIN_FAILURE, new LoginError(response.operResultCode,
                            response.serviceDesc));

                    if (response.operResultCode == ErrorCode.TOKEN_INVALID) {
                        sessionId = "";
                        SDKSharePreference.saveSessionID(context, sessionId);

                    } else if (response.operResultCode == ErrorCode.AUTOLOGIN_FAILED) {
                        SDKSharePreference.setAutoLoginMode(context, 0x00);
                        
                        //Last Auth Fail
                        SDKSharePreference.setIsLastAuthFail(context, true);
                    }
                    
                    if (response.operResultCode == ErrorCode.TOKEN_INVALID
                    		||response.operResultCode == ErrorCode.FACEBOOK_LOGIN_FAIL) {
                        // notify main thread process auto login fail
                        Intent intent = new Intent();
                        intent.setAction("notify_login_fail");
                        intent.putExtra("serviceResultCode", String.valueOf(response.operResultCode));
                        intent.putExtra("serviceDesc", response.serviceDesc);
                        context.sendBroadcast(intent);

                    } else {
                        if (SDKSharePreference.getLoginAccountType(context) == 0x02) {
                            autoLoginPolicy(finishListener, orientation);

                        } else {
                            jumpToLoginPage(finishListener);
                        }
                    }
                }
            }

            @Override
            public void onError(int code) {
                operationLocked = false;
                Logger.d(logTag, "autoLogin onError code = " + code + " operateTime = "
                        + (System.currentTimeMillis() - start));
                finishListener.finishLoginProcess(code);
            }
        });
    }

    /**
     * Opens the extension authorization page in a full-screen web view.
     */
    private void openAuthSubExtPage(Context context, String jsonData, final CallbackListener listener) {
        Logger.d(logTag, "authSubExtPage");

        Intent intent = new Intent();
        intent.setClass(appContext, ProxyActivity.class);
        intent.putExtra("extra.class", fullScreenWebviewActivityClass);
        Bundle mBundle = new Bundle();
        mBundle.putString("url", jsonData);
        mBundle.putBoolean("loginForPay", false);
        intent.putExtras(mBundle);
        appContext.startActivity(intent);

        WebviewActivity.setNdCommCallback(new NdCommCallback() {

            @Override
            public void callback(ResCode resultCode, Object... args) {
                listener.callback(resultCode.getCode(), args);
            }
        });
    }

    private void modifyUser2(final Context context, String jsonData, UserProfile userProfile, final CallbackListener listener) {
        Logger.i(logTag, "---------modifyUser begin---------");
        if (sessionId.equals("")) {
            sessionId = SDKSharePreference.getSessionID(context);
        }
        initConfig(appContext);

        Logger.d(logTag, "modifyUser do");
        CommPlatformImpl.getInstance().modifyUser(jsonData, sessionId, userProfile, new IModifyUserListener() {
            @Override
            public void onSuccess(ModifyUserResPackageData modifyUserResPackageData) {
                listener.callback(ResCode.MODIFY_SUCCESS.getCode(),
                        new UserState(modifyUserResPackageData.getSessionID(), modifyUserResPackageData.getUin()));
            }

            @Override
            public void onError(int errorCode, String description) {
                Logger.d(logTag, "errorCode = " + errorCode + ", desc = " + description);
                if (errorCode == ErrorCode.MODIFY_FAIL) {
                    listener.callback(ResCode.MODIFY_FAILURE.getCode(), description);

                } else {
                    dispatchErrorCode(listener, errorCode);
                }
            }
        });
        Logger.i(logTag, "---------modifyUser end---------");
    }

    /**
     * Subscription API
     */
    private void subscribePackage(Context context, String bundleID, String productID, final CallbackListener listener) {
        RecordDataUtil.reportData(appContext, null, "subbundle.action", null, null);
        final long start = System.currentTimeMillis();
        WebviewActivity.setNdCommCallback(new NdCommCallback() {

            @Override
            public void callback(ResCode resultCode, Object... args) {
                Logger.d(logTag, "packageActive process time = " + (System.currentTimeMillis() - start));

                if (resultCode == ResCode.PACKAGE_ACTIVE_SUCCESS) {
                    UserState userState = (UserState) args[0];
                    listener.callback(resultCode.getCode(), userState);

                } else {
                    listener.callback(resultCode.getCode(), args);
                }
            }
        });

        Intent intent = new Intent();
        intent.setClass(context, ProxyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        StringBuffer sb = new StringBuffer();
        sb.append(ServerUrl.getPortalONEHttpsAddr());
        sb.append("/tpf/i/subbundle.action");
        sb.append("?productID=").append(productID);
        sb.append("&bundleID=").append(bundleID);
        sb.append("&contentCode=").append(SDKSharePreference.getInitAppID(appContext));
        sb.append("&token=").append(sessionId);

        SafeLog.printSafeLog(logTag, "subscribePkg url = " + sb.toString(), FilterMode.URL_QUERY_STR);

        intent.putExtra("extra.class", WEBVIEW_ACTIVITY_CLASS);
        Bundle mBundle = new Bundle();
        mBundle.putString("url", sb.toString());
        mBundle.putBoolean("isPay", true);
        intent.putExtras(mBundle);

        context.startActivity(intent);
    }

    private void subscribeApplication(final CallbackListener listener) {
        RecordDataUtil.reportData(appContext, null, "/tpf/i/subapplication.action", null, null);
        final long start = System.currentTimeMillis();

        Intent intent = new Intent();
        intent.setClass(appContext, ProxyActivity.class);
        StringBuffer sbf = new StringBuffer();
        sbf.append(ServerUrl.getPortalONEHttpsAddr());
        sbf.append("/tpf/i/subapplication.action");
        sbf.append("?contentCode=").append(SDKSharePreference.getInitAppID(appContext));
        sbf.append("&token=").append(sessionId);
        intent.putExtra("extra.class", WEBVIEW_ACTIVITY_CLASS);
        Bundle mBundle = new Bundle();
        mBundle.putString("url", sbf.toString());
        mBundle.putBoolean("isPay", true);
        intent.putExtras(mBundle);
        appContext.startActivity(intent);
        WebviewActivity.setNdCommCallback(new NdCommCallback() {
            @Override
            public void callback(ResCode resultCode, Object... args) {
                Logger.d(logTag, "subscribeApplication process time = " + (System.currentTimeMillis() - start));

                if (resultCode == ResCode.APPLICATION_ACTIVE_SUCCESS) {
                    UserState userState = (UserState) args[0];
                    listener.callback(resultCode.getCode(), userState);
                } else {
                    listener.callback(resultCode.getCode(), args);
                }
            }
        });

    }

    private void dispatchErrorCode(final CallbackListener listener, int errorCode) {
        if (errorCode == 20602) {
            listener.callback(-19032, null);

        } else if (errorCode == 9993
                || errorCode == 9994
                || errorCode == 9995) {
            listener.callback(-18003, null);

        } else if (errorCode == 9999) {
            listener.callback(-1, null);

        } else {
            listener.callback(-10, null);
        }
    }

    

    private void notifyPaymentResult(CallbackListener listener, CheckPayResultModel response) {
        if (response.operResultCode == 0) {
            PaymentState paymentState = new PaymentState();
            paymentState.setTradeNo(response.orderInfo.orderID);
            paymentState.setThirdAppId(response.orderInfo.thirdAppId);
            paymentState.setSubject(response.orderInfo.goodsName);
            paymentState.setDesc(response.orderInfo.desc);
            paymentState.setAmount(response.orderInfo.amount);
            paymentState.setUin(response.orderInfo.payAccount);
            paymentState.setConsumeStreamId(response.orderInfo.consumeStreamId);
            paymentState.setChargeAmount(response.orderInfo.chargeAmount);
            paymentState.setChargeAmountExclVAT(response.orderInfo.chargeAmountExclVAT);
            paymentState.setChargeAmountIncVAT(response.orderInfo.chargeAmountIncVAT);
            paymentState.setCountry(response.orderInfo.country);
            paymentState.setCurrency(response.orderInfo.currency);
            paymentState.setShare(response.orderInfo.share);
            paymentState.setPayChannel(response.orderInfo.payChannel);
            paymentState.setIsTest(response.orderInfo.isTest);

            paymentState.setNote(response.orderInfo.note);
            SafeLog.printSafeLog(logTag, "checkOrderCallbackPaymentSuccess paymentState = " + paymentState.toString(),
                    FilterMode.STRING);
            if (response.orderInfo.orderStatus == 1) {
                listener.callback(0, paymentState);

            } else if (response.orderInfo.orderStatus == 2) {
                listener.callback(-18003, paymentState);

            } else if (response.orderInfo.orderStatus == 3) {
                listener.callback(-4004, paymentState);

            } else {
                listener.callback(-18003, paymentState);
            }
        }
    }
    
    private void jumpToAutoLoginPage(final MiscCallbackListener.OnLoginProcessListener finishListener) {
        Logger.d(logTag, "jumpToAutoLoginPage");

        final long start = System.currentTimeMillis();
        Logger.d(logTag, "AutoLogin process");

        Intent intent = new Intent();
        intent.setClass(appContext, ProxyActivity.class);
        intent.putExtra("extra.class", AutoLoginActivity.class.getName());
        appContext.startActivity(intent);

        AutoLoginActivity.setCallback(new AutoLoginActivity.AutoLoginCallback<AutoLoginResponse>() {
            @Override
            public void excute(AutoLoginResponse response) {
                Logger.d(logTag, String.format("jumpToAutoLoginPage HTTP_AUTO_LOGIN response, status: %s, authFailedCounter:%d",
                        response.status.getCode(), SDKSharePreference.getAutoLoginAuthFailedCounter(appContext)));

                if (response.status == LoginState.ERROR_CODE_LOGIN_BY_AUTO_LOGIN_SUCCESS) {
                    if (response.authorizeInfo != null) {
                        sessionId = response.authorizeInfo.sessionID;
                        SDKSharePreference.saveUserId(appContext, response.authorizeInfo.userInfo.uin);
                        
                        //Last Auth is Success
                        SDKSharePreference.setIsLastAuthFail(appContext, false);
                    } else {
                        sessionId = "";
                    }

                    SDKSharePreference.resetAutoLoginAuthFailedCounter(appContext);
                    sendBroadcast(note_login_success);

                    LoginResultModel resultModel = new LoginResultModel();
                    resultModel.sessionID = response.authorizeInfo.sessionID;
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUin(response.authorizeInfo.userInfo.uin);
                    userInfo.setSafetyEmail(response.authorizeInfo.userInfo.safetyEmail);
                    userInfo.setSafetyPhoneNumber(response.authorizeInfo.userInfo.safetyTelPhone);
                    resultModel.userInfo = userInfo;

                    MsgSender.sendMsg(appContext, MsgType.LOGIN_SUCCESS, new UserState(resultModel.sessionID, resultModel.userInfo.getUin()));

                    Logger.d(logTag, "error code = "
                            + String.valueOf(LoginState.ERROR_CODE_LOGIN_BY_AUTO_LOGIN_SUCCESS.getCode())
                            + " desc = " + "AutoLogin success and to execute LoginListener");
                    
                    finishListener.finishLoginProcess(LoginState.ERROR_CODE_LOGIN_BY_AUTO_LOGIN_SUCCESS.getCode());

                } else {
                    operationLocked = false;
                    Logger.d(logTag, "error code = "
                            + String.valueOf(response.status.getCode()) + " desc = " + "finish to execute LoginListener");
                    finishListener.finishLoginProcess(response.status.getCode());
                }

                long operateTime = System.currentTimeMillis() - start;
                Logger.d(logTag, "login process and execute LoginListener time=" + operateTime);
            }
        });
    }

    
    private void autoLoginPolicy(MiscCallbackListener.OnLoginProcessListener finishListener, int oritation) {
        Logger.d(logTag, "autoLoginPolicy");

        if (SDKSharePreference.getAutoLoginFailPolicy(appContext) == 1) {
            Logger.d(logTag, "autoLoginPolicy | getAutoLoginFailPolicy == 1");

            operationLocked = false;
            finishListener.finishLoginProcess(-12);

        } else if (SDKSharePreference.getAutoLoginFailPolicy(appContext) == 0) {
            Logger.d(logTag, "autoLoginPolicy | getAutoLoginFailPolicy == 0");

            loginNoAutoNormal(finishListener, oritation);

        } else {
            Logger.d(logTag, "autoLoginPolicy | getAutoLoginFailPolicy not 0 or 1");
            // any other policy falls back to normal login
            loginNoAutoNormal(finishListener, oritation);
        }
    }


    private static boolean initInProgress = false;
    private static InitSimpleCallBack initSimpleCallBack = null;

    private void initSimple(InitSimpleCallBack callback) {
        Logger.d(logTag, "---------initSimple begin---------");

        if (initInProgress) {
            operationLocked = false;
            Logger.d(logTag, "isOperationLocked");
            Logger.d(logTag, "initSimple is process");

            callback.InitSimpleFailed();

        } else {
            initSimpleCallBack = callback;
            initInProgress = true;

            InitModel initModel = initModel(appContext);
            Logger.d(logTag, "Current SDK dynamic version = " + getSDKVersion() + " static version = " + getStaticSdkVersion() + " sdkType = " + SDKChannelConfig.getInstance().getAppType());
            RecordDataUtil.reportData(appContext, null, "/tpf/i/init.action", null, null);
            initRequestMillis = System.currentTimeMillis();
            
            String gameSDKPath = Environment.getExternalStorageDirectory() + "/gamesdk";
            File filejar = new File(gameSDKPath);
            if (!filejar.exists() && !filejar.isDirectory()) {
            	boolean flag = filejar.mkdirs();
            	Logger.d(logTag, "initSimple, mkdirs:" + flag);
            }
            String tmpJar = gameSDKPath + "/gamesdk.apk";
            String apkPath = appContext.getApplicationInfo().sourceDir;
            Logger.d(logTag, "apkPath = " + apkPath);
            FileUtils.copyFile(new File(apkPath), new File(tmpJar));
            
            String tmpDex = gameSDKPath + "/classes.dex";
            FileUtils.zipSoFileFromApk("classes.dex", tmpDex, SdkUtils.getSDKFilePath());
            
            String url = ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/init.action";

            Logger.i(logTag, "init url = " + url);

            String reqHead = HttpHeadConfig.getHead();

            String xmlRePkg = initModel.toXML();
            new HttpRequestTask(url, xmlRePkg, reqHead,
                    InitResultModel.HTTP_INIT, new HttpCallback<InitResultModel>(tmpJar, tmpDex){
            	
                @Override
                public void onGetData(final InitResultModel result, String msg, int retHttpCode) {
                    String netWorkType = PlatformTools.networkType(appContext);
                    if (netWorkType != null && !netWorkType.equals("")) {
                        processAds(result, netWorkType);
                    }

                    final boolean initOk = (result != null && result.operResultCode == ErrorCode.OPERATE_SUCCESS);
                    Logger.d(logTag, "initSimple finish and reset initInProgress = false processTime=" + (System.currentTimeMillis() - initRequestMillis));
                    initInProgress = false;

                    if (initOk) {
                        if (result.forceUpgrade != null && result.forceUpgrade.size() > 0) {
                            Logger.d(logTag, "initSimple, initModel forceUpgrade exists");
                            UpdateUiInfo updateInfo = null;

                            for (int i = 0; i < result.forceUpgrade.size(); i++) {
                                Logger.d(logTag, "forceUpgrade cycle " + i);

                                if(result.forceUpgrade.elementAt(i) != null &&
                                        result.forceUpgrade.elementAt(i).gameID.equals(SDKChannelConfig.getInstance().getAndroidGameid())
                                        && result.forceUpgrade.elementAt(i).appID.equals(SDKChannelConfig.getInstance().getInitAppID())) {
                                    Logger.d(logTag, "forceUpgrade cycle " + i + " | choosed " + " Commplatform.getForceUpgradeCycle()  = " + SDKChannelConfig.getForceUpgradeCycle());
                                    updateInfo = new UpdateUiInfo();
                                    updateInfo.build(result.forceUpgrade.elementAt(i));
                                    break;
                                }
                            }

                            if (updateInfo != null) {
                                performInitSuccessLogic(result, initOk, false);
                                showUpdateAndInit(result, updateInfo, null);

                            } else {
                                performInitSuccessLogic(result, initOk, true);
                            }

                        } else {
                            Logger.d(logTag, "before performInitSuccessLogic");
                            performInitSuccessLogic(result, initOk, true);
                            Logger.d(logTag, "after performInitSuccessLogic");
                            
                            // download dynamic apk
                            downloadDynamicApk(result);
                        }

                    } else {
                        initFailedLogic(result);
                    }

                }
            }).start();

            Logger.d(logTag, "---------initSimple end---------");
        }
    }


    private void activeRecord2(final ActiveRecordModel activeRecordModel) {
        CommPlatformImpl.getInstance().activeRecord(activeRecordModel, new IActiveRecordListener() {

            @Override
            public void onSuccess(ActiveRecordResPackageData activeRecordResPackageData) {
                Logger.d(logTag, "activeRecord2");
            }

            @Override
            public void onError(int errorCode, String description) {
                Logger.d(logTag, "activeRecord2, errorCode = " + errorCode + ", desc = " + description);
            }
        });
    }

    private void mergeOprStatics(ActiveRecordModel loginticket, List<OprStaticsModel> opStatics) {
        if (!opStatics.isEmpty()) {
            OprStaticsModel nmodel = new OprStaticsModel();
            nmodel.oprID = opStatics.get(0).oprID;
            nmodel.resultCode = opStatics.get(0).resultCode;
            long maxTime = 0;

            for (OprStaticsModel model: opStatics) {
                maxTime += model.delay;
            }

            nmodel.delay = maxTime / opStatics.size();
            nmodel.count = opStatics.size();
            loginticket.oprStaticsList.add(nmodel);
        }
    }

    private void saveAd(AD ad, boolean downPic) {
        if (ad != null) {
            AdShowModel adModel = new AdShowModel();
            Logger.d(logTag, "adPicDownLoadManager new ads");

            adModel.order = ad.order;
            adModel.picUrl = ad.picUrl;
            adModel.link = ad.link;
            adModel.adType = ad.adType;
            adModel.linkType = ad.linkType;
            AdPicTableAdapter.insert(appContext, adModel);

            if (downPic) {
                downloadAdPic(adModel);
            }
        }
    }

    private void downloadAdPic(final AdShowModel ad) {
        if (ad != null) {
            Logger.d(logTag, "down picUrl=" + ad.picUrl);
            String picTag = null;
            String path = null;

            if (ad.adType == 1) {
                picTag = "pause";
                path = adPicDir + picTag + "_" + ad.order + ".png";

            } else if (ad.adType == 2) {
                picTag = "exit";
                path = adPicDir + picTag + "_" + ad.order + ".png";

            } else {
                picTag = "open";
                path = adPicDir + picTag + "_" + ad.order + ".png";
            }

            if (!StringUtil.isEmpty(ad.picUrl)) {
                DownLoadTask adPicDownloadTask = new DownLoadTask(ad.picUrl, new DownLoadCallback() {
                    @Override
                    public void downLoadSuccess(DownLoadTask task) {
                        AdPicTableAdapter.update(appContext, ad.order);
                    }

                    @Override
                    public void downLoadProgressChanged(DownLoadTask task) {}

                    @Override
                    public void downLoadFailed(DownLoadTask task) {}
                }, null, path, 0, null);

                DownLoadManager.getinstance().addTask(adPicDownloadTask);
            }
        }
    }
    
    private void downloadDynamicApk(final InitResultModel initResult) {
        Logger.d(logTag, "---------downloadDynamicApk begin---------");
        
        Logger.d(logTag, "dowmlaod DynamicAPK version = " + initResult.sdkFile.sdkVersion);
        String cacheVersion = VersionUtils.getDynamicVersion(appContext, "gamesdk", "");
        Logger.i(logTag, "cacheVersion = " + cacheVersion);
        if (initResult.sdkFile.sdkVersion == null || cacheVersion == null ||
                !compareVersion(cacheVersion, initResult.sdkFile.sdkVersion)) {
            Logger.d(logTag, "SdkUtils.getDownloadSdkDir = " + SdkUtils.getDownloadSdkDir(appContext).getAbsolutePath());
            File tmpSdk = SdkUtils.getDownloadSdkFile(appContext, "gamesdktmp.apk");
            if (tmpSdk.exists()) {
            	boolean flag = tmpSdk.delete();
	    		Logger.d(logTag, "downloadDynamicApk, del tmpsdk:" + flag);
            }

            if (initResult.sdkFile.sdkUrl != null) {
                Logger.d(logTag, "new DownLoadTask ");
                final DownLoadTask vsdkDownload = new DownLoadTask(initResult.sdkFile.sdkUrl, 
                		new DownLoadCallback() {

                    @Override
                    public void downLoadSuccess(DownLoadTask task) {
                    	Logger.d(logTag, "downLoadSuccess!!!");
                    }

                    @Override
                    public void downLoadProgressChanged(DownLoadTask task) {
                    }
                    @Override
                    public void downLoadFailed(DownLoadTask task) {
                    	Logger.d(logTag, "downLoadFailed = " + task.getError());
                    }
                }, null, SdkUtils.getDownloadSdkDir(appContext).getAbsolutePath() + "/gamesdktmp.apk", 0, null);
                Logger.d(logTag, "new DownLoadTask 2 ");
                DownLoadManager.getinstance().addTask(vsdkDownload);
            }
            Logger.d(logTag, "---------downloadDynamicApk end---------");
        }
    }

    private void showUpdateAndInit(InitResultModel initModel, UpdateUiInfo updateInfo, final OnInitCompleteListener listener) {
        NdCommCallback callback = new NdCommCallback() {
            @Override
            public void callback(ResCode resultCode, Object... args) {
                if (resultCode == ResCode.UPDATE_LATER) {
                    Logger.d(logTag, "update cycle reset");
                    SDKSharePreference.updateForceUpgradeCycle(appContext);

                    if (listener != null) {
                        listener.initSuccess();
                    }

                    if (SDKSharePreference.getUpdateSign(appContext)) {
                        Logger.d(logTag, "getUpdateSign = true");
                        jumpToPage(pauseActivityClass);
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                jumpToPage(pauseActivityClass);
                            }
                        }, PauseActivity.SHOWPAUSE_ACTIVITY_DELAY);
                    }

                } else {
                    Logger.d(logTag, "resultCode " + resultCode.name());
                    if (listener != null) {
                        listener.initFailed();
                    }
                }
            }
        };

        jumpToUpdatePage(updateInfo);
        UpdateActivity.setNdCommCallback(callback);
    }

    private void processAds(InitResultModel initModel, String netWorkType) {
        Logger.d(logTag, "adInfoManger begin");
        AdPicTableAdapter.delete(appContext);

        if (initModel != null && initModel.ad != null) {
            boolean isWifi = false;

            if (netWorkType.equals("WIFI")) {
                Logger.d(logTag, "adInfoManger NetworkType = wifi");
                isWifi = true;
            } else {
                Logger.d(logTag, "adInfoManger NetworkType != wifi");
            }

            for (int i = 0; i < initModel.ad.size(); i++) {
                saveAd((AD) initModel.ad.elementAt(i), isWifi);
            }

            Logger.d(logTag, "adInfoManger end");
        } else {
            Logger.d(logTag, "adInfoManger ad = null");
        }
    }
}
