package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Reply of the SMS verify code request; a success carries nothing more.
 */
public class SendSmsResultModel {
}
