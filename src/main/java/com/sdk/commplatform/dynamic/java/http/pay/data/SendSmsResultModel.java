package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Reply of the SMS verify code request; only the result code is carried.
 */
public class SendSmsResultModel {
    public int operResultCode;
}
