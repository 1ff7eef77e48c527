/*
 * Builds the recordDataReq XML for payTimeRec records, using the same header fields and envelope
 * as the other record request models. Each entry is a RecordModelEx read through getters. Type and
 * begin time are written for every record, while the other thirteen fields appear only when they
 * hold text. The finished string is logged via SafeLog with the XML filter and then returned.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.List;

/**
* 
 * 组装payTimeRec的POJO <BR> 
  */
public class RecordDataExReqModel implements XmlInterface{
	
	public String userid;    // 用户id

	public String IMEI;      // 客户端唯一标识

	public String gameID;    // 游戏id

	public long startTime;   // 起始时间
	
	public long stopTime;    // 结束时间

	/**
	 * toXML casts each element to RecordModelEx, so the list must hold only that type.
	 */
	public List recordList;  // 记录列表

	@Override
	public String toXML() {
		// A null or empty list makes toXML return null instead of an empty request.
		if(recordList == null || recordList.size() == 0)
			return null;
		
		StringBuffer sb = new StringBuffer();
		sb.append("<recordDataReq>");
		sb.append("<userid>").append(userid).append("</userid>");
		sb.append("<IMEI>").append(IMEI).append("</IMEI>");
		sb.append("<gameID>").append(gameID).append("</gameID>");
		sb.append("<startTime>").append(startTime).append("</startTime>");
		sb.append("<stopTime>").append(stopTime).append("</stopTime>");
		sb.append("<dataList>");
		sb.append("<data>");
		sb.append("<name>").append("payTimeRec").append("</name>");
		sb.append("<recordList>");
		
		for(int i = 0; i < recordList.size(); i++){
			
			RecordModelEx record = (RecordModelEx)recordList.get(i);
			sb.append("<record>");
			
			// The n and t elements are unconditional; if either getter returns a null reference,
			// the text "null" is written.
			sb.append("<n>").append(record.getType()).append("</n>");
			sb.append("<t>").append(record.getBeginTime()).append("</t>");
			
			// Each optional element is emitted only when its getter returns a non-null string that
			// is not blank after trim, and the untrimmed value is what gets written. For example,
			// an IMSI of "  " is skipped, while " 123 " is written with its spaces.
			if(record.getImsi() != null && record.getImsi().trim().length() > 0)
				sb.append("<is>").append(record.getImsi()).append("</is>");
			if(record.getIccid() != null && record.getIccid().trim().length() > 0)
				sb.append("<ic>").append(record.getIccid()).append("</ic>");
			if(record.getPayResult() != null && record.getPayResult().trim().length() > 0)
				sb.append("<r>").append(record.getPayResult()).append("</r>");
			if(record.getTransactionId() != null && record.getTransactionId().trim().length() > 0)
				sb.append("<tr>").append(record.getTransactionId()).append("</tr>");
			if(record.getOrderId() != null && record.getOrderId().trim().length() > 0)
				sb.append("<oi>").append(record.getOrderId()).append("</oi>");
			if(record.getThreadSDKResult() != null && record.getThreadSDKResult().trim().length() > 0)
				sb.append("<sc>").append(record.getThreadSDKResult()).append("</sc>");
			if(record.getCallbackResult() != null && record.getCallbackResult().trim().length() > 0)
				sb.append("<cr>").append(record.getCallbackResult()).append("</cr>");
			if(record.getSouthOrderId() != null && record.getSouthOrderId().trim().length() > 0)
				sb.append("<so>").append(record.getSouthOrderId()).append("</so>");
			if(record.getDataResult() != null && record.getDataResult().trim().length() > 0)
				sb.append("<dr>").append(record.getDataResult()).append("</dr>");
			if(record.getPortalResult() != null && record.getPortalResult().trim().length() > 0)
				sb.append("<pr>").append(record.getPortalResult()).append("</pr>");
			if(record.getSendMessageResult() !=null && record.getSendMessageResult().trim().length() > 0)
				sb.append("<sr>").append(record.getSendMessageResult()).append("</sr>");
			if(record.getPayMode() != null && record.getPayMode().trim().length() > 0)
				sb.append("<pm>").append(record.getPayMode()).append("</pm>");
			if(record.getProviderid() != null && record.getProviderid().trim().length() > 0)
				sb.append("<pi>").append(record.getProviderid()).append("</pi>");
			// Records with only the required fields still produce a complete record element
			// containing just n and t.
			sb.append("</record>");
		}
		
		sb.append("</recordList>");
		sb.append("</data>");
		sb.append("</dataList>");
		sb.append("</recordDataReq>");
		SafeLog.printSafeLog("RecordDataReqModel", "RecordDataReqModel:" + sb.toString(), FilterMode.XML);
		return sb.toString();
	}
}
