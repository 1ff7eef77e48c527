package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;

/**
 * Requests of the pay module
 */
public interface IPayHttpAdapter
{
    /**
     * Sends an SMS verification code
     */
    void sendSms(String msisdn, String action, double amount, IRequestCallBack callBack);

    /**
     * Queries the game coin balance
     */
    void getVirtualBalance(String token, IRequestCallBack callBack);

    /**
     * Queries the details of the priced items
     */
    void querySkuDetail(String appID, String skuList, String country, String timeStamp,
        IRequestCallBack requestCallBack);

    /**
     * Queries an order
     */
    void checkPaySuccess(String orderID, String token, String appID,
        IRequestCallBack requestCallBack);

    /**
     * Direct pay
     */
    void directPay(UnipayExtModel model, IRequestCallBack requestCallBack);
}
