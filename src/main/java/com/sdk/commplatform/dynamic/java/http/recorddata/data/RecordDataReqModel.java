/*
 * Produces the recordDataReq XML for "online" records; each record is a RecordModel contributing
 * only a begin and an end value. They sit inside the same user, device, game and time-window
 * header as the sibling request models. The string is logged through SafeLog before it is
 * returned.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.List;

/**
 * 组装online的POJO <BR>
 */
public class RecordDataReqModel implements XmlInterface {

	public String userid;    // 用户id

	public String IMEI;     // 客户端唯一标识

	public String gameID;   // 游戏id

	public long startTime;    // 起始时间
	
	public long stopTime;   // 结束时间

	/**
	 * Elements are cast to RecordModel in toXML; other types throw ClassCastException.
	 */
	public List recordList; // 记录列表

	public String toXML() {
		
		// No records means toXML returns null instead of building an envelope.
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
		sb.append("<name>").append("online").append("</name>");
		sb.append("<recordList>");
		
		for(int i = 0; i < recordList.size(); i++){
			
			RecordModel record = (RecordModel)recordList.get(i);
			sb.append("<record>");
			// Values are appended unformatted: begin 1000 and end 2000 yield
			// <record><begin>1000</begin><end>2000</end></record>.
			sb.append("<begin>").append(record.beginTime).append("</begin>");
			sb.append("<end>").append(record.endTime).append("</end>");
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
