/*
 * Adapts the GameInterface billing library to PartnerSDK. init starts the library with the
 * activity from params and reports a code synchronously. directPay parses a JSON string holding
 * payCode and data, saves the caller's callback, and starts billing with this object as the pay
 * listener. The library later calls onResult, which reports elapsed time and forwards the status
 * code and result object to that saved callback, so directPay must run before onResult. isFound
 * checks whether the billing class can be loaded.
 */
package com.sdk.commplatform.dynamic.android.partner.migubilling;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feature:咪咕计费SDK
 * 
 */
public class MiguBillingSDKProxy implements GameInterface.IPayCallback, PartnerSDK {
	private static final String TAG = "MiguBillingSDKProxy";
	/**
	 * Set only by directPay and read by onResult. It holds the callback of the most recent
	 * payment.
	 */
	private PartnerSDKCallback callback;
	private long payStartTime;

	@Override
	public void init (Map params, PartnerSDKCallback callback) {
		Logger.d(TAG, "MiguBillingSDKProxy.INIT");
		// Used to report how long initializeApp took to DataReportUtils.
		long initStartTime = System.currentTimeMillis();
		// 初始化参数
		final Activity activity = (Activity)params.get("gamesdk_activity");

		Map result = new HashMap(1);
		try {
			// 调用咪咕初始化接口
			GameInterface.initializeApp(activity);
			DataReportUtils.submitInterfaceEvent("3rdSDKAPI_migu", "init", "success", System.currentTimeMillis() - initStartTime);
			result.put("result_code_key", "000000");
			callback.onResult(result);
		} catch (Exception e) {
			// Any exception thrown inside the try, including one from the report call, is answered
			// with 000100.
			result.put("result_code_key", "000100");
			callback.onResult(result);
			Logger.e(TAG, "Catch MiguBillingSDKProxy.INIT Exception! " + e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void directPay (Map params, PartnerSDKCallback callback) {
		Logger.d(TAG, "MiguBillingSDKProxy.directPay");
		// Kept in a field because the billing result arrives later in onResult. It stays 0 until
		// the first directPay, and onResult checks it before reporting.
		payStartTime = System.currentTimeMillis();
		// 初始化参数
		this.callback = callback;

		// 计费启动参数
		JSONObject obj = null;
		Map result = new HashMap(1);
		final Activity activity = (Activity)params.get("gamesdk_activity");
		// This is expected to be a JSON object string with string fields payCode and data.
		String pr = (String)params.get("direct_pay_params");
		try {
			// A malformed string throws JSONException, so obj stays null.
			obj = new JSONObject(pr);
		} catch (JSONException e) {
			result.put("result_code_key", "000100");
			callback.onResult(result);
			Logger.e(TAG, "Catch MiguBillingSDKProxy.directPay JSONException = " + e.getMessage());
		}

		// 检查计费参数是否为空
		if (obj == null) {
			result.put("result_code_key", "000100");
			callback.onResult(result);
			return;
		}

		// getString throws when payCode or data is missing. The catch below reports that as
		// 000100.
		try {
			Logger.d(TAG, "payCode = " + obj.getString("payCode") +
					" data = " + obj.getString("data"));
			// Passing this makes onResult of this instance receive the billing outcome.
			GameInterface.doBilling(activity, true, true,
					obj.getString("payCode"),
					obj.getString("data"), this);
		} catch (Exception e) {
			result.put("result_code_key", "000100");
			callback.onResult(result);
			Logger.e(TAG, "Catch MiguBillingSDKProxy.directPay Exception = " + e.getMessage());
		}
	}

	@Override
	public boolean isFound () {
		try {
			// A successful lookup by name means the billing library is on the classpath.
			// ClassNotFoundException means it is absent.
			Class.forName("cn.cmgame.billing.api.GameInterface");
		} catch (ClassNotFoundException e) {
			Logger.e(TAG, "isFound ClassNotFoundException = " + e.getMessage());
			return false;
		}

		return true;
	}

	@Override
	public void onResult(int status_code, String billingIndex, Object obj) {
		Logger.d(TAG, "onResult finish, status code=" + status_code + ",billingIndex=" + billingIndex);
		// Replaced with an empty string so the toString calls below cannot fail on null.
		if (obj == null) {
			obj = "";
		}

		// Status 1 is labelled timeout when obj is "10" and success otherwise. Any other status
		// becomes "fail : " plus the code, so status 2 gives "fail : 2".
		if (payStartTime > 0) {
			DataReportUtils.submitInterfaceEvent("3rdSDKAPI_migu", "pay", 1 == status_code ?
							(("10".equals(obj.toString())) ? "timeout" : "success") : ("fail : " + status_code),
					System.currentTimeMillis() - payStartTime);
		}
		Map result = new HashMap(1);
		// The raw billing status is passed through as text. The facade's pay branch forwards only
		// this key.
		result.put("result_code_key", String.valueOf(status_code));
		result.put("migu_result_obj", obj.toString());
		// 结果返回
		callback.onResult(result);
	}

	/**
	 * This and every following PartnerSDK method have empty bodies, so calls routed here for this
	 * provider do nothing and never invoke a callback.
	 */
	@Override
	public void facebookLogin(Map params, PartnerSDKCallback callback) {
	}

	@Override
	public void facebookLogout(Map params) {
	}

	@Override
	public void facebookOnActivityResult(Map params) {
	}

	@Override
	public void submitEvent(Map params) {}

	@Override
	public void submitScreen(Map params) {}

	@Override
	public void submitCaughtException(Map params) {}

	@Override
	public void setCustomDimension(Map params) {}

	@Override
	public void setCustomMetric(Map params) {}

	@Override
	public void setUserId(Map params) {}

	@Override
	public void setParams(Map params) {}

	@Override
	public void hwidSDKLogin(Map params, PartnerSDKCallback callback) {}

	@Override
	public void hwidSDKGetUserInfo(Map params, PartnerSDKCallback callback) {}

	@Override
	public void hwidSDKClearAccountData(Map params) {}

	@Override
	public void submitPayEvent(Map params) {}
}
