/*
 * Builds form-style request strings for a user-profile query, a profile update and a password
 * change, and sends each through the inherited sendRequest with this adapter as the reply handler.
 * Replies come back through parseInterfaceRespXml, which picks a handler by the action path the
 * request was sent under. That path therefore decides both the server endpoint and the callback
 * interface the caller must supply. Each handler gives parseRespXml an anonymous listener that
 * maps success, server errors and parse errors onto the matching callback, and only the query
 * handler reads element text, collecting it into a UserProfile.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.ModifyUserCallback;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.QueryUserCallback;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.SetPasswordCallback;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.UserProfile;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 个人信息管理模块请求处理类。
 * 
 */
public class UserManagerAdapter extends AbstractHttpAdapter implements
		IUserManagerAdapter {
	
	/**
	 * 日志标签
	 */
	private static final String TAG = "UserManagerAdapter";
	
	/**
	 * 查询用户信息接口：/tpf/i/queryUser.action
	 */
	public static final String QUERY_USER_ACTION = "/tpf/i/queryUser.action";
	
	/**
	 * 修改用户信息接口：/tpf/i/modifyUser.action
	 */
	public static final String MODIFY_USER_ACTION = "/tpf/i/modifyUser.action";
	
	/**
	 * 修改密码接口：/tpf/i/modifyPassword.action
	 */
	public static final String MODIFY_IMPSWORD_ACTION = "/tpf/i/modifyPassword.action";
	
	/**
	 * 设置密码接口：/tpf/i/setPwd.action
	 */
	public static final String SETIMPSWORD_ACTION = "/tpf/i/setPwd.action";
	
	/**
	 * 查询消费信息接口：/tpf/i/queryConsumption.action
	 */
	public static final String QUERY_CONSUMPTION_ACTION = "/tpf/i/queryConsumption.action";
	
	public UserManagerAdapter() {
		super();
	}

	/**
	 * msisdn is appended as given, without encodeParam. The request goes out under
	 * QUERY_USER_ACTION, which later selects handleQueryUserResponse, so back must implement
	 * QueryUserCallback or the cast in parseInterfaceRespXml throws ClassCastException.
	 */
	@Override
	public void queryUser(String msisdn, String token, String password,
			IRequestCallBack back) {
		// The parameters are joined as a form-style query string. The token and password are
		// URL-encoded as UTF-8.
		StringBuffer param = new StringBuffer();
		param.append("msisdn=").append(msisdn);
		param.append("&token=").append(encodeParam(token));
		param.append("&password=").append(encodeParam(password));
		SafeLog.printSafeLog(
				TAG, 
				"queryUser param = " + param.toString(),
                FilterMode.URL_QUERY_STR);
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), QUERY_USER_ACTION,
				param.toString(), null, null, back);
	}

	/**
	 * actionName is the path the request was sent under and is matched with equals against the
	 * constants. back is cast to the interface the chosen handler expects. An action name matching
	 * no branch leads to no handler, and no callback is called.
	 */
	@Override
	protected void parseInterfaceRespXml(Object data, String actionName,
			Map param, byte[] xmlData, IRequestCallBack back) {
		Logger.d(TAG, "parseInterfaceRespXml actionName = " + actionName);
		// new String(byte[]) decodes with the platform default charset and serves only this log
		// line; a null xmlData throws NullPointerException here, before any dispatch.
		Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(xmlData));
		if (actionName.equals(QUERY_USER_ACTION)) {
			handleQueryUserResponse(data, param, xmlData, (QueryUserCallback) back);
		} else if (actionName.equals(MODIFY_USER_ACTION)) {
			handleModifyUserResponse(data, param, xmlData, (ModifyUserCallback) back);
		} else if (actionName.equals(SETIMPSWORD_ACTION)) {
			handleSetPasswordResponse(data, param, xmlData, (SetPasswordCallback) back);
		}
	}

	/**
	 * Unlike queryUser, token is appended raw and only the nickname is URL-encoded, while six
	 * fields are always sent empty. For example, nickName "Tom Lee" gives
	 * "msisdn=m&token=t&nickName=Tom+Lee&userType=&email=&fullName=&birthday=&gender=&payWithPassword=&portrait=p".
	 */
	public void modifyUser(String msisdn, String token,
			UserProfile userProfile, IRequestCallBack back) {
		StringBuffer param = new StringBuffer();
		param.append("msisdn=").append(msisdn);
		param.append("&token=").append(token);
		try {
			// "&nickName=" is appended before encode runs, so if encoding throws, the key stays
			// with an empty value and building continues. A null nickName makes URLEncoder.encode
			// throw NullPointerException, which this catch does not cover.
			param.append("&nickName=").append(URLEncoder.encode(userProfile.nickName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.e(
					TAG, 
					"modifyUser | URLEncoder.encode(), UnsupportedEncodingException = " + e.getMessage()
					);
		}
		param.append("&userType=").append("");
		param.append("&email=").append("");
		param.append("&fullName=").append("");
		param.append("&birthday=").append("");
		param.append("&gender=").append("");
		param.append("&payWithPassword=").append("");
		// portrait is not encoded; a null portrait is written as the text "null" by
		// StringBuffer.append.
		param.append("&portrait=").append(userProfile.portrait);
		SafeLog.printSafeLog(
				TAG, 
				"modifyUser param = " + param.toString(),
                FilterMode.URL_QUERY_STR);
		// MODIFY_USER_ACTION routes the reply to handleModifyUserResponse, so back must implement
		// ModifyUserCallback.
		sendRequest(
				this, 
				ServerUrl.getPortalONEHttpsAddr(),
				MODIFY_USER_ACTION,
				param.toString(), 
				null, 
				null,
				back);
	}

	/**
	 * newPwd comes before oldPwd in this signature, and CommPlatformImpl.modifyPassword reorders
	 * its arguments to match. The token is appended unencoded, and unlike the other two requests,
	 * these parameters are not logged.
	 */
	@Override
	public void modifyPassword(String token, String newPwd, String oldPwd,
			IRequestCallBack back) {
		// The passwords are URL-encoded as UTF-8 before being concatenated.
		StringBuffer param = new StringBuffer();
		param.append("token=").append(token);
		param.append("&newPwd=").append(encodeParam(newPwd));
		param.append("&oldPwd=").append(encodeParam(oldPwd));
		// This request goes to the set-password path, not MODIFY_IMPSWORD_ACTION. Its response
		// therefore reaches handleSetPasswordResponse, and the callback passed in must be a
		// SetPasswordCallback (Commplatform$68).
		sendRequest(
				this, 
				ServerUrl.getPortalONEHttpsAddr(),
				SETIMPSWORD_ACTION,
				param.toString(), 
				null, 
				null,
				back);
	}

	/**
	 * 查询用户信息的数据处理
	 * @param data
	 * @param param
	 * @param xmlData
	 * @param callback
	 */
	private void handleQueryUserResponse(
			Object data,
			Map param, 
			byte[] xmlData,
			final QueryUserCallback callback) {
		// A new listener, and with it a new UserProfile, is made for each reply, so values from
		// one reply never carry into another. Tags that are absent leave UserProfile's defaults in
		// place. Server and common errors pass the server retCode to queryUserFailed, and a parse
		// failure passes -1.
		parseRespXml(data, xmlData, new IParseRespXmlCallBack() {
			private UserProfile profile = new UserProfile();
			@Override
			public boolean onCommonInterfaceError(Object obj, int retCode,
					String errMsg) {
				callback.queryUserFailed(retCode);
				return true;
			}

			@Override
			public void onEndTag(KXmlParser parser, String tag) {
				//do nothing
			}

			@Override
			public void onGetResultCode(int retCode) {
				//do nothing
			}

			@Override
			public void onInterfaceError(Object obj, KXmlParser parser,
					int retCode, String errMsg) {
				callback.queryUserFailed(retCode);
			}

			@Override
			public void onInterfaceSuccess(Object obj) {
				callback.queryUserSuccess(profile);
				Logger.d(TAG, "onStartTag onInterfaceSuccess");
			}

			@Override
			public void onParseXmlError() {
				callback.queryUserFailed(-1);
			}

			@Override
			public void onStartTag(KXmlParser parser, String tag) throws XmlPullParserException, IOException {
				// Matches on parser.getName() rather than the tag argument; nextText returns the
				// element's text and leaves the parser on its end tag.
				if ("userID".equals(parser.getName())) {
					profile.uid = parser.nextText();
					Logger.d(TAG, "onStartTag profile.uid = " + profile.uid);
				} else if ("msisdn".equals(parser.getName())) {
					profile.accountName = parser.nextText();
					Logger.d(TAG, "onStartTag profile.accountName = " + profile.accountName);
				} else if ("nickName".equals(parser.getName())) {
					profile.nickName = parser.nextText();
					Logger.d(TAG, "onStartTag profile.nickName = " + profile.nickName);
				} else if ("portrait".equals(parser.getName())) {
					profile.portrait = parser.nextText();
					Logger.d(TAG, "onStartTag profile.portrait = " + profile.portrait);
				} else if ("isVIP".equals(parser.getName())) {
					String valueStr = parser.nextText();
					// Empty text keeps vipStatus at its default, "1" gives 1, and non-numeric text
					// such as "yes" makes Integer.parseInt throw NumberFormatException out of
					// onStartTag. vipType below follows the same rule.
					if (!StringUtil.isEmpty(valueStr)) {
						profile.vipStatus = Integer.parseInt(valueStr);
						Logger.d(TAG, "onStartTag profile.vipStatus = " + profile.vipStatus);
					}
				} else if ("vipType".equals(parser.getName())) {
					String valueStr = parser.nextText();
					if (!StringUtil.isEmpty(valueStr)) {
						profile.vipType = Integer.parseInt(valueStr);
						Logger.d(TAG, "onStartTag profile.vipType = " + profile.vipType);
					}
				} else if ("vipPkgName".equals(parser.getName())) {
					profile.vipPkgName = parser.nextText();
					Logger.d(TAG, "onStartTag profile.vipPkgName = " + profile.vipPkgName);
				}
			}
		});
	}
	
	/**
	 * 修改用户信息的数据处理
	 * @param data
	 * @param param
	 * @param xmlData
	 * @param callback
	 */
	private void handleModifyUserResponse(
			Object data,
			Map param, 
			byte[] xmlData,
			final ModifyUserCallback callback) {
		// No element content is read here, so success carries no data; failures pass the server
		// retCode, or -1 on a parse error.
		parseRespXml(data, xmlData, new IParseRespXmlCallBack() {

			@Override
			public boolean onCommonInterfaceError(Object obj, int retCode,
					String errMsg) {
				callback.modifyUserFailed(retCode);
				return true;
			}

			@Override
			public void onEndTag(KXmlParser parser, String tag) {
				//do nothing
			}

			@Override
			public void onGetResultCode(int retCode) {
				//do nothing
			}

			@Override
			public void onInterfaceError(Object obj, KXmlParser parser,
					int retCode, String errMsg) {
				callback.modifyUserFailed(retCode);
			}

			@Override
			public void onInterfaceSuccess(Object obj) {
				callback.modifyUserSuccess();
			}

			@Override
			public void onParseXmlError() {
				callback.modifyUserFailed(-1);
			}

			@Override
			public void onStartTag(KXmlParser parser, String tag) {
				//do nothing
			}
		});
	}
	
	/**
	 * 设置密码的数据处理
	 * @param data
	 * @param param
	 * @param xmlData
	 * @param callback
	 */
	private void handleSetPasswordResponse(
			Object data,
			Map param, 
			byte[] xmlData,
			final SetPasswordCallback callback) {
		// Replies to modifyPassword land here too, because that request is sent under
		// SETIMPSWORD_ACTION; the outcomes map the same way as in the modify-user handler.
		parseRespXml(data, xmlData, new IParseRespXmlCallBack() {

			@Override
			public boolean onCommonInterfaceError(Object obj, int retCode,
					String errMsg) {
				callback.setPasswordFailed(retCode);
				return true;
			}

			@Override
			public void onEndTag(KXmlParser parser, String tag) {
				//do nothing
			}

			@Override
			public void onGetResultCode(int retCode) {
				//do nothing
			}

			@Override
			public void onInterfaceError(Object obj, KXmlParser parser,
					int retCode, String errMsg) {
				callback.setPasswordFailed(retCode);
			}

			@Override
			public void onInterfaceSuccess(Object obj) {
				callback.setPasswordSuccess();
			}

			@Override
			public void onParseXmlError() {
				callback.setPasswordFailed(-1);
			}

			@Override
			public void onStartTag(KXmlParser parser, String tag) {
				//do nothing
			}
		});
	}
}
