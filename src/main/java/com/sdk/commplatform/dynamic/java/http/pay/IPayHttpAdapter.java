package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;

/**
 * 支付模块请求接口
 */
public interface IPayHttpAdapter
{
    /**
     * 下发短信验证码
     */
    void sendSms(String msisdn, String action, double amount, IRequestCallBack callBack);

    /**
     * 查询游戏币余额
     */
    void getVirtualBalance(String token, IRequestCallBack callBack);

    /**
     * 查询收费物品详情
     */
    void querySkuDetail(String appID, String skuList, String country, String timeStamp,
        IRequestCallBack requestCallBack);

    /**
     * 查询订单
     */
    void checkPaySuccess(String orderID, String token, String appID,
        IRequestCallBack requestCallBack);

    /**
     * 快捷支付
     */
    void directPay(UnipayExtModel model, IRequestCallBack requestCallBack);
}
