/*
 * Builds and sends the platform's login-related requests to the portal HTTPS address and parses
 * their XML responses. These cover version check, guest, auto and client login, init, logout,
 * session refresh, and app and token validation. Each request method builds either an XML body
 * from a model's toXML or an ampersand-joined parameter string, logs it, and calls the inherited
 * sendRequest with its action path. parseInterfaceRespXml picks a parser by that same action path
 * and casts the callback to the matching type. Each parser is an IParseRespXmlCallBack given to
 * parseRespXml: it fills a result model from start tags and then reports success or an error code.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import android.text.TextUtils;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.Base64;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidAppCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidTokenCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ValidTokenResultModel;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginHttpAdapter extends AbstractHttpAdapter implements  ILoginHttpAdapter {
     
    private static final String TAG = "LoginHttpAdapter"; 
    
    public static final String GUEST_ACCOUNT_ACTION = "/tpf/i/guest.action";
    public static final String LOGOUT_ACTION = "/tpf/i/logoutToken.action";

    public static final String INIT_ACTION = "/tpf/i/init.action";
    public static final String LOGIN_ACTION = "/tpf/i/loginPage.action";
    
    public static final String GUEST_ACTION = "/tpf/i/guestLogin.action";
    public static final String AUTOLOGIN_ACTION = "/tpf/i/autoLogin.action";
    public static final String CHECKVERSION_ACTION= "/tpf/i/checkVersion.action";

    public static final String VALID_APP_ACTION = "/tpf/i/validateApp.action";
	public static final String VALID_TOKEN = "/tpf/i/validateToken.action";
	public static final String REFRESH_ACTION = "/tpf/i/refreshToken.action";
	public static final String CLIENT_LOGIN_ACTION = "/tpf/i/login.action";


    /**
     * 版本检查
     * @param checkVersionModel
     * @param back
     */
    @Override
    public void checkVersion(CheckVersionModel checkVersionModel, IRequestCallBack back) {
        // When the model is null or toXML returns null, nothing is sent and back is never called.
        if (checkVersionModel != null) {
            String postData = checkVersionModel.toXML();
            Logger.d(TAG, "checkVersion postData = " + postData);
            if (postData != null) {
                // Sent as an XML body with no parameter string. getBytes encodes it with the
                // platform default charset.
                sendRequest(this, ServerUrl.getPortalONEHttpsAddr(),
                        CHECKVERSION_ACTION, null, postData.getBytes(), null, back);
            }
        }
    }

    /**
     * 游客登录
     *
     */
    @Override
    public void loginEx(GuestLoginModel guestLoginModel, IRequestCallBack back) {
        // There is no null check here, unlike autoLogin and clientLogin, so guestLoginModel must
        // be non-null.
        StringBuffer param = new StringBuffer();
        // Values are appended exactly as they are, with no URL encoding. In this class only
        // autoLogin's account and password and the model parameter pass through an encoder.
        param.append("token=").append(guestLoginModel.sessionId);
        param.append("&appID=").append(guestLoginModel.appID);
        param.append("&versionCode=").append(guestLoginModel.versionCode);
        // The authToken is read on every request through JniUtilsWrapper, from the directory that
        // PlatformTools.getJniDbDir gives for the platform context.
        param.append("&authToken=").append(
                JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));

        // Parameter strings are logged through SafeLog with FilterMode.URL_QUERY_STR. validApp is
        // the exception and logs through Logger.d.
        SafeLog.printSafeLog(TAG, "loginEx param = " + param.toString(),
                FilterMode.URL_QUERY_STR);
        
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GUEST_ACTION,
                param.toString(), null, null, back);
    }

    /**
     * 自动登录, 带authToken
     *
     * @param autoLoginRequestModel
     * @param back
     */
    public void autoLogin(AutoLoginModel autoLoginRequestModel, IRequestCallBack back) {
        // When the model is null, nothing is sent and back is never called.
        if (autoLoginRequestModel != null) {
            StringBuffer param = new StringBuffer();
            // Only account and password go through encodeParam. appid, versionCode, token and the
            // type fields are appended unchanged.
            param.append("loginAccount=").append(encodeParam(autoLoginRequestModel.account));
            param.append("&security=").append(encodeParam(autoLoginRequestModel.password));
            param.append("&appID=").append(autoLoginRequestModel.appid);
            param.append("&versionCode=").append(autoLoginRequestModel.versionCode);
            param.append("&authToken=").append(JniUtilsWrapper.getAuthToken(
                    PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));
            param.append("&loginType=").append(autoLoginRequestModel.loginType);
            param.append("&token=").append(autoLoginRequestModel.token);
            param.append("&loginAccountType=").append(autoLoginRequestModel.loginAccountType);

            SafeLog.printSafeLog(TAG, "autoLogin param = " + param.toString(), FilterMode.URL_QUERY_STR);

            sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), AUTOLOGIN_ACTION,
                    param.toString(), null, null, back);
        }
    }

    /**
     * 客户端登录
     *
     * @param clientLoginModel
     * @param back
     */
    public void clientLogin(ClientLoginModel clientLoginModel, IRequestCallBack back) {
        // When the model is null, nothing is sent and back is never called.
        if (clientLoginModel != null) {
            StringBuffer param = new StringBuffer();
            param.append("token=").append(clientLoginModel.token);
            param.append("&pinType=").append(clientLoginModel.pinType);
            param.append("&secinfo=").append(clientLoginModel.secinfo);
            param.append("&clientType=").append(clientLoginModel.clientType);
            param.append("&appID=").append(clientLoginModel.appID);
            param.append("&versionCode=").append(clientLoginModel.versionCode);
            param.append("&externalUID=").append(clientLoginModel.externalUID);
            // The receiver param.append("&model=") runs before URLEncoder.encode is evaluated. So
            // if encoding fails, the request still goes out with an empty model value. When
            // encoding succeeds, a model of "Pixel 7" is sent as "Pixel+7".
            try {
                param.append("&model=").append(URLEncoder.encode(clientLoginModel.model, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "clientLogin | URLEncoder.encode(model), UnsupportedEncodingException = "
                        + e.getMessage());
            }
            // The imei is appended unencoded, after the model parameter.
            param.append("&imei=").append(clientLoginModel.imei);

            SafeLog.printSafeLog(TAG, "clientLogin param = " + param.toString(), FilterMode.URL_QUERY_STR);

            sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), CLIENT_LOGIN_ACTION,
                    param.toString(), null, null, back);
        }
    }

    @Override
    public void init(InitModel initModel, IRequestCallBack back) {
        // Only a null model is checked. toXML must return non-null, because getBytes is called on
        // its result directly.
        if (initModel != null) {
            String postData = initModel.toXML();
            
            // The log shows initModel.toLog(), not the XML body that is actually sent.
            SafeLog.printSafeLog(TAG, "init in = " + initModel.toLog(), FilterMode.XML);
            sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), INIT_ACTION,
                    null, postData.getBytes(), null, back);
        }
    }

    @Override
    public void logout(String token) {
        // Sent with a null callback, and parseInterfaceRespXml has no branch for LOGOUT_ACTION, so
        // the outcome of logout is reported to no one.
        StringBuffer param = new StringBuffer();
        param.append("token=").append(token);
        param.append("&authToken=").append(JniUtilsWrapper.getAuthToken(
                PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));
        // The appID is taken from the stored init app ID in SDKSharePreference rather than from a
        // parameter. refreshSession does the same.
        param.append("&appID=").
                append(SDKSharePreference.getInitAppID(Commplatform.getInstance().getContext()));

        SafeLog.printSafeLog(TAG, "logout param = " + param.toString(), FilterMode.URL_QUERY_STR);
        
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), LOGOUT_ACTION,
                param.toString(), null, null, null);
    }

    /**
     * Matches action against seven known paths. A response for any other path, such as INIT_ACTION
     * or LOGOUT_ACTION, is only logged. back is cast to the type its action implies, so each
     * request must be sent with the matching callback, or the cast throws ClassCastException.
     */
    @Override
    protected void parseInterfaceRespXml(Object request, String action, Map headers, byte[] result,
            IRequestCallBack back) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
        // new String(result) decodes with the default charset and is used only for this log line.
        SafeLog.printSafeLog(TAG, "parseInterfaceRespXml xmlBytes = " + new String(result), FilterMode.XML);
        if (action.equals(REFRESH_ACTION)) {
        	parseSessionRefreshResponse(request, headers, result,
                   (SessionRefreshCallback) back);        	
        } else if (action.equals(GUEST_ACTION)) {
        	parseGuestLoginResponse(request, headers, result,
                   (GuestLoginCallback) back);        	
        } else if (action.equals(CHECKVERSION_ACTION)) {
        	parseCheckVersionResponse(request, headers, result,
                   (CheckVersionCallback) back); 	
        } else if (action.equals(AUTOLOGIN_ACTION)) {
        	parseAutoLoginResponse(request, headers, result,
                   (AutoLoginCallback) back); 	
        } else if (action.equals(CLIENT_LOGIN_ACTION)) {
        	parseClientLoginResponse(request, headers, result,
                   (ClientLoginCallback) back);        	
        } else if (action.equals(VALID_APP_ACTION)) {
            parseValidAppResponse(request, headers, result,
                    (ValidAppCallback) back);
        } else if(action.equals(VALID_TOKEN)){
            parseValidTokenResponse(request, headers, result,
                    (ValidTokenCallback) back); 
        }
    }

    /**
	 * 登录凭证验证回包解析
	 * @param request
	 * @param headers
	 * @param result
	 * @param validTokenCallback
	 */
    private void parseValidTokenResponse(Object request, Map headers, byte[] result, final
            ValidTokenCallback validTokenCallback) {
        // A new anonymous parser is built for each response, so validtokenModel starts as null
        // every time.
        parseRespXml(request, result, new IParseRespXmlCallBack() {
        	// Stays null until a serverTime tag is read. If none arrives, validTokenSuccess
        	// receives null.
        	ValidTokenResultModel validtokenModel = null;
        	@Override
            public boolean onCommonInterfaceError(Object requet, int errorCode, String message) {
            	validTokenCallback.validTokenFail(errorCode);
                return true;
            }
        	
        	@Override
            public void onInterfaceError(Object request, KXmlParser parser, int errorCode, String message) {
        		validTokenCallback.validTokenFail(errorCode);
            }
        	@Override
            public void onParseXmlError() {
        		validTokenCallback.validTokenFail(-1);
            }
        	
        	@Override
            public void onEndTag(KXmlParser parser, String tagName) {

            }

            @Override
            public void onGetResultCode(int resultCode) {

            }

            @Override
            public void onInterfaceSuccess(Object request) {
            	validTokenCallback.validTokenSuccess(validtokenModel);
            }

            @Override
            public void onStartTag(KXmlParser parser, String tagName) throws XmlPullParserException, IOException {
            	// Only serverTime creates the model. Every later branch except aeskey writes into
            	// validtokenModel, so those tags depend on serverTime coming earlier in the
            	// response.
            	if ("serverTime".equals(parser.getName())){
            		validtokenModel = new ValidTokenResultModel();
        			validtokenModel.serverTime = parser.nextText();
        		} else if ("aeskey".equals(parser.getName())){
        			String aesKey = parser.nextText();
        			// A non-empty key is saved. An empty key is saved as null, which replaces any
        			// key stored by an earlier response.
        			if (!TextUtils.isEmpty(aesKey)){
        				SDKSharePreference.setAesKey(Commplatform.getInstance().getContext(),aesKey);
        			} else {
        				SDKSharePreference.setAesKey(Commplatform.getInstance().getContext(),null);
        			}
        		} else if ("userID".equals(parser.getName())){
        			// This field, and the profile fields after it, is saved to SDKSharePreference
        			// only when non-empty. An empty tag sets the model field but leaves the
        			// previously saved preference unchanged.
        			validtokenModel.userID = parser.nextText();
        			if (!TextUtils.isEmpty(validtokenModel.userID)){
        				SDKSharePreference.setLoginInfoUserID(Commplatform.getInstance().getContext(), validtokenModel.userID);
        			}
        		} else if ("nickName".equals(parser.getName())){
        			validtokenModel.nickName = parser.nextText();
        			if (!TextUtils.isEmpty(validtokenModel.nickName)){
        				SDKSharePreference.setLoginInfoNickName(Commplatform.getInstance()
                                .getContext(), validtokenModel.nickName);
        			}
        		} else if ("email".equals(parser.getName())){
        			validtokenModel.email = parser.nextText();
        			if (!TextUtils.isEmpty(validtokenModel.email)){
        				SDKSharePreference.setLoginInfoEmail(
                                Commplatform.getInstance().getContext(), validtokenModel.email);
        			}
        		} else if ("portrait".equals(parser.getName())){
        			validtokenModel.portrait = parser.nextText();
        			if (!TextUtils.isEmpty(validtokenModel.portrait)){
        				SDKSharePreference.setLoginInfoPortrait(
                                Commplatform.getInstance().getContext(), validtokenModel.portrait);
        			}
        		} else if ("gender".equals(parser.getName())){
        			validtokenModel.gender = parser.nextText();
        			if (!TextUtils.isEmpty(validtokenModel.gender)){
        				SDKSharePreference.setLoginInfoGender(
                                Commplatform.getInstance().getContext(), validtokenModel.gender);
        			}
        		} else if ("birthday".equals(parser.getName())){
        			validtokenModel.birthday = parser.nextText();
        			if (!TextUtils.isEmpty(validtokenModel.birthday)){
        				SDKSharePreference.setLoginInfoBirthday(
                                Commplatform.getInstance().getContext(), validtokenModel.birthday);
        			}
        		} else if ("msisdn".equals(parser.getName())){
        			validtokenModel.msisdn = parser.nextText();
        			if (!TextUtils.isEmpty(validtokenModel.msisdn)){
        				SDKSharePreference.setLoginInfoMsisdn(
                                Commplatform.getInstance().getContext(), validtokenModel.msisdn);
        			}
        		} else if ("gameData".equals(parser.getName())){
        			validtokenModel.gameData = parser.nextText();
        			if (!TextUtils.isEmpty(validtokenModel.gameData)){
        				SDKSharePreference.setLoginInfoGameData(
                                Commplatform.getInstance().getContext(), validtokenModel.gameData);
        			}
        		} else if ("multiAccounts".equals(parser.getName())){
        			// The multiAccounts text goes into the model field userId, which is separate
        			// from userID, and is saved as the multi-accounts login info.
        			validtokenModel.userId = parser.nextText();
        			if (!TextUtils.isEmpty(validtokenModel.userId)){
        				SDKSharePreference.setLoginInfoMultiAccounts(
                                Commplatform.getInstance().getContext(), validtokenModel.userId);
        			}
        		} else if ("allowH5Pay".equals(parser.getName())){
        			// allowH5Pay is kept only on the model as transAllow and is not saved to
        			// preferences.
        			validtokenModel.transAllow = parser.nextText();
        		}
            }

        });
    }
    /**
   	 * 客户端登录回包解析
   	 * @param request
   	 * @param headers
   	 * @param result
   	 * @param clientLoginCallback
   	 */
    private void parseClientLoginResponse(Object request, Map headers, byte[] result, final ClientLoginCallback clientLoginCallback) {
    	// Uses the named ClientLoginParseCallBack, with a new instance for each response, so no
    	// model state is shared between responses.
    	parseRespXml(request, result, new ClientLoginParseCallBack(this, clientLoginCallback));
    }
    /**
   	 * 用户自动登录回包解析
   	 * @param request
   	 * @param headers
   	 * @param result
   	 * @param autoLoginCallback
   	 */
    private void parseAutoLoginResponse(Object request, Map headers, byte[] result, final AutoLoginCallback autoLoginCallback) {
    	parseRespXml(request, result, new IParseRespXmlCallBack() {
    		// Stays null until a token tag is read. A success without a token delivers null to
    		// autoLoginSuccess.
    		AutoLoginResultModel autologinmodel = null;
			@Override
			public boolean onCommonInterfaceError(Object request,int resultCode, String resultDesc) {
				autoLoginCallback.autoLoginFail(resultCode);
				return true;
			}

			@Override
			public void onInterfaceError(Object request, KXmlParser parser,int errorCode, String message) {
				autoLoginCallback.autoLoginFail(errorCode);
			}
				
			@Override
			public void onParseXmlError() {
				autoLoginCallback.autoLoginFail(-1);
			}

			@Override
			public void onEndTag(KXmlParser parser, String name) {
				
			}

			@Override
			public void onGetResultCode(int resultCode) {
				
			}

			@Override
			public void onInterfaceSuccess(Object request) {
				autoLoginCallback.autoLoginSuccess(autologinmodel);
			}

			@Override
			public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
				// The token tag creates the model. The other branches write into it, so they
				// depend on token arriving first in the response.
				if ("token".equals(parser.getName())){
					autologinmodel = new AutoLoginResultModel();
            		autologinmodel.token = parser.nextText();
        		}else if("expires".equals(parser.getName())){
        			// expires is parsed without an empty check, so empty or non-numeric text makes
        			// Integer.parseInt throw NumberFormatException.
        			autologinmodel.expires = Integer.parseInt(parser.nextText());
        		}else if ("serverTime".equals(parser.getName())){
        			autologinmodel.serverTime = parser.nextText();
        		}else if ("isSNSRebd".equals(parser.getName())){
        			// The isSNSRebd tag goes into profile.isSNSRebd here, while the guest parser
        			// stores the same tag in profile.isSNSRebind.
        			autologinmodel.profile.isSNSRebd = parser.nextText();
        		}else if ("sns".equals(parser.getName())){
        			autologinmodel.sns = parser.nextText();
        		}else if ("gameData".equals(parser.getName())){
        			autologinmodel.gameData = parser.nextText();
        		}else if ("account".equals(parser.getName())){
        			autologinmodel.account = parser.nextText();
        		}else if ("extToken".equals(parser.getName())){
        			autologinmodel.extToken = parser.nextText();
        		}else if ("loginType".equals(parser.getName())){
        			// AutoLoginRequestCallback stores the login state by it: 1 account, 2 guest.
        			autologinmodel.loginType = Integer.parseInt(parser.nextText());
        		}
			}
			
    	});
    }
    /**
   	 * 游客登录回包解析
   	 * @param request
   	 * @param headers
   	 * @param result
   	 * @param guestLoginCallback
   	 */
    private void parseGuestLoginResponse(Object request, Map headers, byte[] result, final GuestLoginCallback guestLoginCallback) {
    	parseRespXml(request, result, new IParseRespXmlCallBack() {
    		// Stays null until a token tag is read. A success without a token passes null to
    		// onGuestLoginSuccess.
    		private GuestLoginResultModel guestLoginModel = null;
			@Override
			public boolean onCommonInterfaceError(Object request,int resultCode, String resultDesc) {
				guestLoginCallback.onGuestLoginFail(resultCode);
				return true;
			}

			@Override
			public void onInterfaceError(Object request, KXmlParser parser,int errorCode, String message) {
				guestLoginCallback.onGuestLoginFail(errorCode);
			}
				
			@Override
			public void onParseXmlError() {
				guestLoginCallback.onGuestLoginFail(-1);
			}

			@Override
			public void onEndTag(KXmlParser parser, String name) {
				
			}

			@Override
			public void onGetResultCode(int resultCode) {
				
			}

			@Override
			public void onInterfaceSuccess(Object request) {
				guestLoginCallback.onGuestLoginSuccess(guestLoginModel);
			}

			@Override
			public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
				// The token tag creates the model. Every later branch writes into guestLoginModel
				// and depends on token arriving first.
				if ("token".equals(parser.getName())){
					guestLoginModel = new GuestLoginResultModel();
            		guestLoginModel.token = parser.nextText();
        		}else if("expires".equals(parser.getName())){
        			guestLoginModel.expires = Integer.parseInt(parser.nextText());
        		}else if ("serverTime".equals(parser.getName())){
        			guestLoginModel.serverTime = parser.nextText();
        		}else if("isSNSRebd".equals(parser.getName())){
        			guestLoginModel.profile.isSNSRebind = parser.nextText();
        		}else if("sns".equals(parser.getName())){
        			guestLoginModel.sns = parser.nextText();
        		}else if("gameData".equals(parser.getName())){
        			guestLoginModel.gameData = parser.nextText();
        		}else if ("account".equals(parser.getName())){
        			guestLoginModel.account = parser.nextText();
        		}else if ("loginType".equals(parser.getName())){
        			// Commplatform$25 stores it as the account type; loginEx keeps a session of type 2.
        			guestLoginModel.loginType = Integer.parseInt(parser.nextText());
        		}else if("alias".equals(parser.getName())){
        			// A non-empty alias is passed, together with the platform context, through
        			// StringUtil.tripAliasPrefix before it is stored. An empty alias leaves
        			// profile.alias at its default.
        			String alias = parser.nextText();
        			if(!StringUtil.isEmpty(alias)){
        				guestLoginModel.profile.alias = StringUtil
                                .tripAliasPrefix(Commplatform.getInstance().getContext(), alias);
        			}
        		}else if("nickName".equals(parser.getName())){
        			// This field and the profile fields after it are assigned only when non-empty,
        			// so an empty tag keeps the model's default value.
        			String nickName = parser.nextText();
        			if(!StringUtil.isEmpty(nickName)){
        				guestLoginModel.profile.nickName = nickName;
        			}
        		}else if("portrait".equals(parser.getName())){
        			String portrait = parser.nextText();
        			if (!StringUtil.isEmpty(portrait)){
        				guestLoginModel.profile.portrait = portrait;
        			}
        		}else if("isVIP".equals(parser.getName())){
        			String isVIP = parser.nextText();
        			if (!StringUtil.isEmpty(isVIP)){
        				guestLoginModel.profile.isVIP = isVIP;
        			}
        		}else if("vipType".equals(parser.getName())){
        			String vipType = parser.nextText();
        			if (!StringUtil.isEmpty(vipType)){
        				guestLoginModel.profile.vipType = vipType;
        			}
        		}else if("vipPkgName".equals(parser.getName())){
        			String vipPkgName = parser.nextText();
        			if (!StringUtil.isEmpty(vipPkgName)){
        				guestLoginModel.profile.vipPkgName = vipPkgName;
        			}
        		}
				
			}
			
    	});
    }
    
    
    /**
   	 * 版本检查回包解析
   	 * @param request
   	 * @param headers
   	 * @param result
   	 * @param checkVersionCallback
   	 */
    private void parseCheckVersionResponse(Object request, Map headers, byte[] result, final CheckVersionCallback checkVersionCallback) {
    	parseRespXml(request, result, new IParseRespXmlCallBack() {
    		// Stays null until a newVersion tag is read, and is passed as null to
    		// checkVersionSuccess if that tag never appears.
    		CheckVersionResultModel checkVersionResultModel = null;
			@Override
			public boolean onCommonInterfaceError(Object request,int resultCode, String resultDesc) {
				checkVersionCallback.checkVersionFail(resultCode);
				return true;
			}

			@Override
			public void onInterfaceError(Object request, KXmlParser parser,int errorCode, String message) {
				checkVersionCallback.checkVersionFail(errorCode);
			}
				
			@Override
			public void onParseXmlError() {
				checkVersionCallback.checkVersionFail(-1);
			}

			@Override
			public void onEndTag(KXmlParser parser, String name) {
				
			}

			@Override
			public void onGetResultCode(int resultCode) {
				
			}

			@Override
			public void onInterfaceSuccess(Object request) {
				checkVersionCallback.checkVersionSuccess(checkVersionResultModel);
				
			}

			@Override
			public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
				// The null check lets a repeated newVersion tag reuse the existing model. Every
				// other branch writes into it, so they depend on newVersion appearing first.
				if ("newVersion".equals(parser.getName())){
					if(null == checkVersionResultModel){
						checkVersionResultModel = new CheckVersionResultModel();
					}
            		// Boolean.valueOf returns true only for "true" in any letter case. Any other
            		// text, including "1", "yes" or an empty string, gives false.
            		checkVersionResultModel.isNewVersion = Boolean.valueOf(parser.nextText());
        		}else if("forceUpdate".equals(parser.getName())){
        			checkVersionResultModel.isForceUpdate = Boolean.valueOf(parser.nextText());
        			
        		}else if("versionCode".equals(parser.getName())){
        			checkVersionResultModel.version = parser.nextText();
        		}else if("fileSize".equals(parser.getName())){
        			checkVersionResultModel.fileSize = parser.nextText();
        		}else if("description".equals(parser.getName())){
        			// The description text passes through the project's Base64.decode before it is
        			// stored.
        			checkVersionResultModel.description = Base64.decode(parser.nextText());
        		}else if("interface".equals(parser.getName())){
        			checkVersionResultModel.interfaceUrl = parser.nextText();
        		}else if("log".equals(parser.getName())){
        			checkVersionResultModel.log = parser.nextText();
        		}else if("portrait".equals(parser.getName())){
        			checkVersionResultModel.portrait = parser.nextText();
        		}
				
			}
			
    	});
    }
    
    /**
     * SessionId刷新回包处理
     * @param request
     * @param headers
     * @param result
     * @param sessionRefreshCallback
     */
    private void parseSessionRefreshResponse(Object request,
            Map headers, byte[] result, final SessionRefreshCallback sessionRefreshCallback) {
        // The refresh response carries nothing this parser reads. Start tags are ignored, and
        // success reports no model.
        parseRespXml(request, result, new IParseRespXmlCallBack() {
            @Override
            public void onStartTag(KXmlParser parser, String name) {
            }

            @Override
            public void onEndTag(KXmlParser parser, String name) {
            }

            @Override
            public void onParseXmlError() {
            	// A parse failure reports -1 with a null description. The two interface error
            	// paths pass on both the server's code and its description.
            	sessionRefreshCallback.refreshFail(-1, null);
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser,int errCode, String errDesc) {
            	sessionRefreshCallback.refreshFail(errCode, errDesc);
            }

            @Override
            public boolean onCommonInterfaceError(Object request,int errCode,
                    String errDesc) {
            	sessionRefreshCallback.refreshFail(errCode, errDesc);
                return true;
            }

            @Override
            public void onInterfaceSuccess(Object request) {
            	sessionRefreshCallback.refreshSuccess();
            }

            @Override
            public void onGetResultCode(int resultCode) {
            }
        });

    }

	/**
	 * 刷新会话凭证
	 * @param sessionId
	 * @param callBack
	 */
	@Override
	public void refreshSession(String sessionId, IRequestCallBack callBack) {
		 // Sends the same token, authToken and appID parameters as logout, but with the caller's
		 // callback, so parseSessionRefreshResponse reports the outcome.
		 StringBuffer param = new StringBuffer();
         param.append("token=").append(sessionId);
         param.append("&authToken=").append(JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));
         param.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.getInstance().getContext()));
         
         SafeLog.printSafeLog(TAG, "refreshSession param = " + param.toString(), FilterMode.URL_QUERY_STR);
         
         sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), REFRESH_ACTION, 
        		 param.toString(), null,null,callBack);
	}

    public void validApp (String appID, String packageName, String keyHash,
            IRequestCallBack callback) {
        // If any argument is null, the method returns without sending and without calling
        // callback.
        if (appID == null || packageName == null || keyHash == null) {
            return;
        }

        StringBuffer param = new StringBuffer();
        param.append("appID=").append(appID);
        param.append("&packageName=").append(packageName);
        param.append("&keyHash=").append(keyHash);

        // Logged in plain form through Logger.d, unlike the other parameter strings, which go
        // through SafeLog.
        Logger.d(TAG, "validApp param = " + param.toString());

        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), VALID_APP_ACTION,
                param.toString(), null, null, callback);
    }
    
    private void parseValidAppResponse(Object request, Map headerModel,
            byte[] xmlByte, final ValidAppCallback validAppCallback) {
        // Only the outcome is reported. Start tags are ignored, and success passes no data.
        parseRespXml(request, xmlByte, new IParseRespXmlCallBack() {

            @Override
            public void onStartTag(KXmlParser parser, String name) {
            }

            @Override
            public void onEndTag(KXmlParser parser, String name) {
            }

            @Override
            public void onParseXmlError() {
            	// A parse failure reports the fixed code -1, matching the other parsers.
            	validAppCallback.validateAppFail(-1);
            }

            @Override
            public void onInterfaceError(Object request, KXmlParser parser,int errCode, String errDesc) {
            	validAppCallback.validateAppFail(errCode);
            }

            @Override
            public boolean onCommonInterfaceError(Object request,int errCode,
                    String errDesc) {
            	validAppCallback.validateAppFail(errCode);
                return true;
            }


            @Override
            public void onInterfaceSuccess(Object request) {
            	validAppCallback.validateAppSuccess();
            }

            @Override
            public void onGetResultCode(int resultCode) {
            }
        });
    }

    public void validToken(String token, String authToken, String model, String imei, IRequestCallBack back) {
        // An empty token, as judged by StringUtil.isEmpty, sends nothing and leaves back uncalled.
        if(!(StringUtil.isEmpty(token))){
            StringBuffer param = new StringBuffer();
            param.append("token=").append(token);
            // authToken comes from the caller here, whereas the other requests read it through
            // JniUtilsWrapper.
            param.append("&authToken=").append(authToken);
            try {
                // Same encoding rule as clientLogin: if URLEncoder.encode fails, "&model=" has
                // already been appended, so the model value is sent empty.
                param.append("&model=").append(URLEncoder.encode(model, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "validToken | URLEncoder.encode(model), UnsupportedEncodingException = "
                        + e.getMessage());
            }
            param.append("&imei=").append(imei);
            
            SafeLog.printSafeLog(TAG, "validToken param = " + param.toString(), FilterMode.URL_QUERY_STR);
            
            // The response comes back through parseInterfaceRespXml under VALID_TOKEN, so back
            // must be a ValidTokenCallback.
            sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), VALID_TOKEN, 
                    param.toString(), null,null,back);
        }
    }

}
