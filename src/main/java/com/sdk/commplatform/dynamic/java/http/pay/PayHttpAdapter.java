/*
 * Builds payment requests (SMS verification code, virtual coin balance, SKU list, order creation,
 * order status, direct pay) and routes their replies to parse callbacks. Each request method
 * builds a query string, or for directPay an XML body, logs it through SafeLog with a filter mode,
 * and passes it with its action path to the inherited sendRequest, using the address from
 * ServerUrl.getPortalONEHttpsAddr. When a reply arrives, parseInterfaceRespXml picks a handler by
 * action path. That handler wraps the caller's callback in a matching parse callback and hands the
 * bytes to parseRespXml. Several requests read the auth token from the JNI store on every call.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CreatePayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付http请求适配转发器
 * 
 */
public class PayHttpAdapter extends AbstractHttpAdapter implements IPayHttpAdapter
{
    private static final String LOG_TAG = "PayHttpAdapter";
    
    /**
     * These are the action paths passed to sendRequest. parseInterfaceRespXml compares a reply's
     * action against them with equals to choose its handler, so a path must match exactly.
     */
    public static final String SEND_SMS_ACTION = "/tpf/i/sendSmsVerifyCode.action"; 
    
    public static final String GET_GAME_COIN_BALABCE = "/tpf/i/getGameCoinBalance.action";
    
    public static final String BUY_GAME_COIN_ACTION = "/tpf/i/buyGameCoin.action";
    
    public static final String SKU_DETAIL_ACTION = "/tpf/i/querySkuList.action";
    
    public static final String CREATE_ORDER = "/tpf/i/createPay.action";
    
    public static final String GET_ORDER = "/tpf/i/getOrder.action";    

    public static final String UNI_PAY_ACTION = "/tpf/i/pay.action";
    
    public static final String UNI_PAYASYN_ACTION = "/tpf/i/payasyn.action";
    
    public static final String UNI_PAY_EXT_ACTION = "/tpf/i/directPay.action";

	public static final String CONFIRM_PAY_SUCCESS = "confirmPaySuccess";
	
	public static final String CONFIRM_PAY = "confirmPay";
	
	public static final String CONFIRM_PAY_FAILED = "confirmPayFailed";

    @Override
    public void sendSms(String msisdn, String action, double amount, IRequestCallBack callBack)
    {
        StringBuffer sb = new StringBuffer();
        // The send type goes under the key "action"; values here are not URL-encoded.
        sb.append("action=").append(action);
        sb.append("&msisdn=").append(msisdn);
        // amount is a double, so it is written in Double.toString form: 10 becomes 10.0 and ten
        // million becomes 1.0E7.
        sb.append("&amount=").append(amount);
        // Logged through SafeLog in URL_QUERY_STR mode. sendRequest still receives the unchanged
        // string.
        SafeLog.printSafeLog(LOG_TAG, "sendSms param = " + sb.toString(), FilterMode.URL_QUERY_STR);
        // callBack must be a SendSmsCallback, because parseInterfaceRespXml casts it to that type
        // for this action.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SEND_SMS_ACTION,
            sb.toString(), null, null, callBack);
    }

    @Override
    public void getVirtualBalance(String token, IRequestCallBack callBack)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("token=").append(token);
        Commplatform commplatform = Commplatform.getInstance();
        // The auth token is looked up fresh from the JNI database directory on every call; this
        // adapter does not keep it.
        String jniDir = PlatformTools.getJniDbDir(commplatform.getContext());
        sb.append("&authToken=").append(JniUtilsWrapper.getAuthToken(jniDir));
        
        sb.append("&appID=").append(
            SDKSharePreference.getInitAppID(Commplatform.getInstance().getContext()));
        SafeLog.printSafeLog(LOG_TAG, "getVirtualBalance param = " + sb.toString(), FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(),
        		GET_GAME_COIN_BALABCE, sb.toString(), null, null, callBack);
    }

    @Override
    protected void parseInterfaceRespXml(Object task, String action, Map param,
        byte[] xmldata, IRequestCallBack callBack)
    {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        // new String(xmldata) decodes with the platform default charset and is used only for this
        // log line.
        Logger.d(LOG_TAG, "parseInterfaceRespXml xmlBytes = " + new String(xmldata));
        if (action.equals(GET_ORDER))
        {
            handleCheckPaySuccess(task, param, xmldata,  (CheckPaySuccessCallback)callBack);
        }
        else if (action.equals(GET_GAME_COIN_BALABCE))
        {
            handleVirtualBalance(task, param, xmldata,  (GetVirtualBalanceCallback)callBack);
        }
        else if (action.equals(SKU_DETAIL_ACTION))
        {
            handleSkuDetail(task, param, xmldata,  (QuerySkuDetailCallback)callBack);
        }
        else if (action.equals(UNI_PAY_EXT_ACTION))
        {
            handleDirectPay(task, param, xmldata,  (DirectPayCallback)callBack);
        }
        else if (action.equals(SEND_SMS_ACTION))
        {
            handleSendSms(task, param, xmldata,  (SendSmsCallback)callBack);
        }
        else if (action.equals(CREATE_ORDER))
        {
            handleCreatePay(task, param, xmldata,  (CreatePayCallback)callBack);
        }
    }
    
    /**
     * Every handle method follows one pattern: wrap the typed callback in a parse callback that
     * also holds this adapter, then let parseRespXml walk the XML and fire that parse callback's
     * events.
     */
    private void handleCreatePay(Object task, Map param, byte[] xmldata, CreatePayCallback callback)
    {
        CreatePayParseCallBack parseCallBack = new CreatePayParseCallBack(this, callback);
        parseRespXml(task, xmldata, parseCallBack);
    }
    
    private void handleSendSms(Object task, Map param, byte[] xmldata, SendSmsCallback callback)
    {
        SendSmsParseCallBack parseCallBack = new SendSmsParseCallBack(this, callback);
        parseRespXml(task, xmldata, parseCallBack);
    }

    private void handleDirectPay(Object task, Map param, byte[] xmldata,
        DirectPayCallback callback)
    {
        DirectPayParseCallBack parseCallBack = new DirectPayParseCallBack(this, callback);
        parseRespXml(task, xmldata, parseCallBack);
    }

    private void handleSkuDetail(Object task, Map param, byte[] xmldata,
        QuerySkuDetailCallback callback)
    {
        SkuDetailParseCallBack parseCallBack = new SkuDetailParseCallBack(PayHttpAdapter.this,
            callback);
        parseRespXml(task, xmldata, parseCallBack);
    }

    private void handleVirtualBalance(Object task, Map param, byte[] xmldata,
    		GetVirtualBalanceCallback callback)
    {
        GetIAPBalanceCallBack iapBalanceCallBack = new GetIAPBalanceCallBack(this, callback);
        parseRespXml(task, xmldata, iapBalanceCallBack);
    }

    private void handleCheckPaySuccess(Object task, Map param, byte[] xmldata,
        CheckPaySuccessCallback callback)
    {
        CheckPaySuccessCallBack successCallBack = new CheckPaySuccessCallBack(this, callback);
        parseRespXml(task, xmldata, successCallBack);
    }

    @Override
    public void querySkuDetail(String appID, String skuList, String country, String timeStamp,
        IRequestCallBack requestCallBack)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("appID=").append(appID);
        Commplatform commplatform = Commplatform.getInstance();
        String jniDir = PlatformTools.getJniDbDir(commplatform.getContext());
        sb.append("&authToken=").append(JniUtilsWrapper.getAuthToken(jniDir));
        sb.append("&timeStamp=").append(timeStamp);
        sb.append("&country=").append(country);
        SafeLog.printSafeLog(LOG_TAG, "querySkuDetail param = " + sb.toString(),
            FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SKU_DETAIL_ACTION,
            sb.toString(), null, null, requestCallBack);
    }

    /**
     * Optional text fields are URL-encoded as UTF-8 and added only when StringUtil reports them
     * non-empty; for example, goodsName "Gold Pack" becomes Gold+Pack. appID, token, secret,
     * orderID, amount, simCardStatus and providerID are always added as they are. iccid and
     * southAppID are added unencoded.
     */
    public void createPayOrder(CreatePayModel model, IRequestCallBack requestCallBack)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("appID=").append(model.appID);
        sb.append("&token=").append(model.token);
        sb.append("&secret=").append(model.secret);
        sb.append("&orderID=").append(model.orderID);
        try
        {
            if (!StringUtil.isEmpty(model.goodsID))
            {
                sb.append("&goodsID=").append(URLEncoder.encode(model.goodsID, "utf-8"));
            }
            if (!StringUtil.isEmpty(model.goodsName))
            {
                sb.append("&goodsName=").append(URLEncoder.encode(model.goodsName, "utf-8"));
            }
            sb.append("&amount=").append(model.amount);
            if (!StringUtil.isEmpty(model.desc))
            {
                sb.append("&desc=").append(URLEncoder.encode(model.desc, "utf-8"));
            }
            if (!StringUtil.isEmpty(model.currency))
            {
                sb.append("&currency=").append(URLEncoder.encode(model.currency, "utf-8"));
            }
            if (!StringUtil.isEmpty(model.note))
            {
                sb.append("&note=").append(URLEncoder.encode(model.note, "utf-8"));
            }
            if (!StringUtil.isEmpty(model.thirdAppID))
            {
                sb.append("&thirdAppID=").append(URLEncoder.encode(model.thirdAppID, "utf-8"));
            }
            if (!StringUtil.isEmpty(model.thirdAppName))
            {
                sb.append("&thirdAppName=").append(URLEncoder.encode(model.thirdAppName, "utf-8"));
            }
            if (!StringUtil.isEmpty(model.thirdAppPkgname))
            {
                sb.append("&thirdAppPkgname=").append(
                    URLEncoder.encode(model.thirdAppPkgname, "utf-8"));
            }
            if (!StringUtil.isEmpty(model.notifyURL))
            {
                sb.append("&notifyURL=").append(URLEncoder.encode(model.notifyURL, "utf-8"));
            }
            // simMsisdn is always encoded, so it must be non-null: URLEncoder.encode throws
            // NullPointerException on null, and the catch below does not handle it.
            sb.append("&simMsisdn=").append(URLEncoder.encode(model.simMsisdn, "utf-8"));
            sb.append("&simCardStatus=").append(model.simCardStatus);
            sb.append("&providerID=").append(model.providerID);
            if (!StringUtil.isEmpty(model.iccid))
            {
                sb.append("&iccid=").append(model.iccid);
            }
            if (!StringUtil.isEmpty(model.southAppID))
            {
                sb.append("&southAppID=").append(model.southAppID);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // If encoding failed, the fields appended before the failure are still sent and every
            // later field is dropped.
            Logger.e(LOG_TAG, "CreatePay | URLEncoder, UnsupportedEncodingException = " + e.getMessage());
        }
        SafeLog.printSafeLog(LOG_TAG, "createPay url param = " + sb.toString(),
            FilterMode.URL_QUERY_STR);
        // Unlike the other requests here, this one passes an explicit 60000 timeout argument to
        // sendRequest.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(),
        		CREATE_ORDER, sb.toString(), null, null, 60000, requestCallBack);
    }

    @Override
    public void checkPaySuccess(String orderID, String token, String appID,
        IRequestCallBack requestCallBack)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("token=").append(token);
        sb.append("&orderID=").append(orderID);
        sb.append("&appID=").append(appID);
        Commplatform commplatform = Commplatform.getInstance();
        String jniDir = PlatformTools.getJniDbDir(commplatform.getContext());
        sb.append("&authToken=").append(JniUtilsWrapper.getAuthToken(jniDir));
        SafeLog.printSafeLog(LOG_TAG, "checkPaySuccess param = " + sb.toString(),
            FilterMode.URL_QUERY_STR);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_ORDER,
            sb.toString(), null, null, requestCallBack);
    }

    @Override
    public void directPay(UnipayExtModel model, IRequestCallBack requestCallBack)
    {
        // A null model returns without sending and without calling requestCallBack, so the caller
        // receives no reply.
        if (null == model)
        {
            return;
        }
        String inputData = model.toXML();
        SafeLog.printSafeLog(LOG_TAG, "directPay in = " + inputData, FilterMode.XML);
        // The model's XML is sent as the request body with no query string. It is converted to
        // bytes with the platform default charset.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), UNI_PAY_EXT_ACTION, null,
            inputData.getBytes(), null, requestCallBack);
    }
}
