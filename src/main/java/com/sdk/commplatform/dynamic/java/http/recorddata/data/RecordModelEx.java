/*
 * Carries one payment-timing record as sixteen private String properties, each reached through a
 * plain getter and setter pair, plus a toString that prints them all. The class holds no logic of
 * its own: setters store whatever they are given, including null, and getters return the stored
 * reference. Filling and reading the fields in any order therefore gives the same result.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

/**
 * One payment-timing step of RecordDataTableEx (see RecordDataExUtils for what each type fills).
 */
public class RecordModelEx {

	/**
	 * Every field starts as null and stays null until its setter runs. Nothing here marks which
	 * fields a given type needs, and id is kept as text, not as a number.
	 */
	private String id;
	private String type;
	private String beginTime;
	private String imsi;
	private String iccid;
	private String payResult;
	private String transactionId;
	private String callbackResult;
	private String dataResult;
	private String orderId;
	private String portalResult;
	private String sendMessageResult;
	private String southOrderId;
	private String threadSDKResult;
	private String payMode;
	private String providerid;

	public String getId() {
		return id;
	}

	/**
	 * No trimming or validation: setId("") and setId(null) are both stored exactly as given.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBeginTime() {
		return beginTime;
	}

	/**
	 * beginTime is plain text; this class neither parses it nor checks its format.
	 */
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getPayResult() {
		return payResult;
	}

	public void setPayResult(String payResult) {
		this.payResult = payResult;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getCallbackResult() {
		return callbackResult;
	}

	public void setCallbackResult(String callbackResult) {
		this.callbackResult = callbackResult;
	}

	public String getDataResult() {
		return dataResult;
	}

	public void setDataResult(String dataResult) {
		this.dataResult = dataResult;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPortalResult() {
		return portalResult;
	}

	public void setPortalResult(String portalResult) {
		this.portalResult = portalResult;
	}

	public String getSendMessageResult() {
		return sendMessageResult;
	}

	public void setSendMessageResult(String sendMessageResult) {
		this.sendMessageResult = sendMessageResult;
	}

	public String getSouthOrderId() {
		return southOrderId;
	}

	public void setSouthOrderId(String southOrderId) {
		this.southOrderId = southOrderId;
	}

	public String getThreadSDKResult() {
		return threadSDKResult;
	}

	public void setThreadSDKResult(String threadSDKResult) {
		this.threadSDKResult = threadSDKResult;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public String getProviderid() {
		return providerid;
	}

	public void setProviderid(String providerid) {
		this.providerid = providerid;
	}

	/**
	 * Prints the fields in declaration order, and unset ones show as the word null: a fresh object
	 * gives "RecordModelEx [id=null, type=null, ...".
	 */
	@Override
	public String toString() {
		return "RecordModelEx [id=" + id + ", type=" + type + ", beginTime=" + beginTime
				+ ", imsi=" + imsi + ", iccid=" + iccid + ", payResult=" + payResult
				+ ", transactionId=" + transactionId + ", callbackResult=" + callbackResult
				+ ", dataResult=" + dataResult + ", orderId=" + orderId + ", portalResult=" + portalResult
				+ ", sendMessageResult=" + sendMessageResult + ", southOrderId=" + southOrderId
				+ ", threadSDKResult=" + threadSDKResult + ", payMode=" + payMode + ", providerid=" + providerid + "]";
	}
}
