/*
 * Routes a numeric apiType to the partner SDK that matches providerId, and sends each answer to
 * the listener as a JSON string with a resultCode field. getInstance lazily creates one shared
 * instance under the class lock. invokeAPI gets the SDK from PartnerSDKFactory. It then either
 * makes an asynchronous SDK call whose callback turns the SDK's result map (keys such as
 * result_code_key) into JSON, or forwards params with no reply to the listener. An unknown
 * provider or an unknown type is answered at once with an error code.
 */
package com.sdk.commplatform.dynamic.android.partner.impl;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.partner.constant.PartnerSDKFacade;
import com.sdk.commplatform.dynamic.android.partner.factory.PartnerSDKFactory;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方SDK接口实现类
 * 
 */
public final class PartnerSDKFacadeImpl implements PartnerSDKFacade {
	private static final String TAG = "PartnerSDKFacadeImpl";
	@SuppressWarnings("unused")
	private static Context context;

	// 单实例
	private static PartnerSDKFacade instance;

	// 私有化构造函数
	private PartnerSDKFacadeImpl() {
	}

	// 获取单实例
	public synchronized static PartnerSDKFacade getInstance(Context context) {
		// Only the first caller's context is stored. Later calls return the existing instance and
		// ignore the context they pass.
		if (PartnerSDKFacadeImpl.instance == null) {
			PartnerSDKFacadeImpl.instance = new PartnerSDKFacadeImpl();
			PartnerSDKFacadeImpl.context = context;
		}
		return PartnerSDKFacadeImpl.instance;
	}

	@Override
	public void invokeAPI(final int apiType, final String providerId,
			Map params, final OnInvokeAPIListener listener) {
		Logger.i(TAG, "invokeAPI begin apiType=" + apiType + ",providerId="
				+ providerId);
		// A null here means the factory has no SDK for this providerId. The listener then gets
		// resultCode 100001 and no SDK method runs.
		PartnerSDK psdk = PartnerSDKFactory.getSDKByProviderId(providerId);
		if (psdk == null) {
			Logger.w(TAG, "invokeAPI partner sdk nount found");
			if (listener != null) {
				listener.onResult(apiType, providerId, "{\"resultCode\":\""
						+ "100001" + "\"}");
			}
			return;
		}
		// Types 1, 2, 4, 7 and 8 answer through an SDK callback. Type 3 answers at once without
		// touching the SDK. The other listed types only pass params on and never notify the
		// listener.
		switch (apiType) {
			case 1:
				psdk.init(params, new PartnerSDKCallback() {
					@Override
					public void onResult(Map result) {
						// 结果码
						String resultCode = (String) result
								.get("result_code_key");
	
						// The init reply gets a miguObj field only when this string is non-empty.
						// For example, resultCode 000000 with no migu object gives
						// {"resultCode":"000000"}.
						String miguResult = (String) result
								.get("migu_result_obj");
						if (listener != null) {
							if (StringUtil.isEmpty(miguResult))
								listener.onResult(apiType, providerId,
										"{\"resultCode\":\""
												+ resultCode + "\"}");
							else
								listener.onResult(apiType, providerId,
										"{\"resultCode\":\""
												+ resultCode 
												+ "\",\"miguObj\":\""
												+ miguResult + "\"}");
						}
					}
				});
				break;
			case 2:
				psdk.directPay(params, new PartnerSDKCallback() {
					@Override
					public void onResult(Map result) {
						// 结果码
						String resultCode = (String) result.get("result_code_key");
						// Only result_code_key is forwarded for payments. Any other entries the
						// SDK put in the map are dropped here.
						Logger.d(TAG, "resultCode : " + resultCode);
						if (listener != null) {
							listener.onResult(apiType, providerId, "{\"resultCode\":\"" + resultCode + "\"}");
						}
					}
				});
				break;
			case 4:
				psdk.facebookLogin(params, new PartnerSDKCallback() {
					@Override
					public void onResult(Map result) {
						if (listener != null) {
							String resultCode = (String) result.get("result_code_key");
							JSONObject obj = new JSONObject();
							try {
								obj.put("resultCode", resultCode);
								// User id and token are added only for 000000, and the exception
								// message only for 000199. Any other code sends resultCode alone.
								if ("000000".equals(resultCode)) {
									obj.put("fbUserId", result.get("facebook_userid_key"));
									obj.put("fbToken", result.get("facebook_token_key"));
								} else if ("000199".equals(resultCode)) {
									obj.put("fbExceptionMessage", result.get("facebook_exception_message_key"));
								}
							} catch (JSONException e) {
								// On a JSONException the keys already put are still sent, so the
								// listener may get a partial object.
								Logger.e(TAG, "FACEBOOK_LOGIN e = " + e.getMessage());
							}
							listener.onResult(apiType, providerId, obj.toString());
						}
					}
				});
				break;
			case 5:
				psdk.facebookLogout(params);
				break;
			case 6:
				psdk.facebookOnActivityResult(params);
				break;
			case 16:
				psdk.hwidSDKClearAccountData(params);
				break;
			// Type 3 replies 000000 synchronously and never calls into the SDK.
			case 3:
				if (listener != null) {
					listener.onResult(apiType, providerId, "{\"resultCode\":\""
							+ "000000" + "\"}");
				}
				break;
			case 13:
				psdk.submitPayEvent(params);
				break;
			case 17:
				psdk.setParams(params);
				break;
			case 9:
				psdk.submitEvent(params);
				break;
			case 14:
				psdk.submitScreen(params);
				break;
			case 11:
				psdk.submitCaughtException(params);
				break;
			case 10:
				psdk.setCustomDimension(params);
				break;
			case 15:
				psdk.setCustomMetric(params);
				break;
			case 12:
				psdk.setUserId(params);
				break;
			case 7:
				psdk.hwidSDKLogin(params, new PartnerSDKCallback() {
					@Override
					public void onResult(Map result) {
						Logger.d(TAG, "hwidSDKLogin() | onResult");
						if (listener != null) {
							String resultCode = (String) result.get("result_code_key");
							Logger.d(TAG, "hwidSDKLogin() | resultCode = " + resultCode);
							JSONObject obj = new JSONObject();
							try {
								// Account fields are added only for 000000. resultCode is put
								// after them, so it is present whenever no JSONException occurs
								// first.
								if ("000000".equals(resultCode)) {
									obj.put("userId", (String) result.get("hwid_sdk_userid"));
									obj.put("token", (String) result.get("hwid_sdk_token"));
									obj.put("accountName", (String) result.get("hwid_sdk_account_name"));
								}
								obj.put("resultCode", resultCode);
							} catch (JSONException e) {
								Logger.e(TAG, "HWID_LOGIN e = " + e.getMessage());
							}
							listener.onResult(apiType, providerId, obj.toString());
						}
					}
				});
				break;
			case 8:
				psdk.hwidSDKGetUserInfo(params, new PartnerSDKCallback() {
					@Override
					public void onResult(Map result) {
						if (listener != null) {
							String resultCode = (String) result.get("result_code_key");
							Logger.d(TAG, "HWID_GETPROFILE | resultCode = " + resultCode);
							JSONObject obj = new JSONObject();
							try {
								// Same shape as the login reply: profile fields appear only for
								// 000000, and any other code yields just resultCode.
								if ("000000".equals(resultCode)) {
									obj.put("nickname", (String) result.get("hwid_sdk_profile_name"));
									obj.put("portrait", (String) result.get("hwid_sdk_profile_portrait"));
									obj.put("uid", (String) result.get("hwid_sdk_profile_uid"));
									obj.put("accountName", (String) result.get("hwid_sdk_account_name"));
								}
								obj.put("resultCode", resultCode);
							} catch (JSONException e) {
								Logger.e(TAG, "HWID_GETPROFILE e = " + e.getMessage());
							}
							listener.onResult(apiType, providerId, obj.toString());
						}
					}
				});
				break;
			// Any apiType without a case, such as 0 or 18, replies 100002 without calling the SDK.
			default:
				if (listener != null) {
					listener.onResult(apiType, providerId, "{\"resultCode\":\"" + "100002" + "\"}");
				}
				break;
		}
		Logger.i(TAG, "invokeAPI end");
	}
}
