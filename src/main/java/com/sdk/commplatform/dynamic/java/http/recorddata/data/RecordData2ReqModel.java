/*
 * Serializes a batch of RecordModel2 entries into one recordDataReq XML string with the data name
 * "traceuser". The same document also carries user, device, game and start/stop time fields.
 * Callers fill the public fields and then call toXML. The result is written through SafeLog in XML
 * filter mode and then returned.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 组装traceuser的POJO <BR>
 */
public class RecordData2ReqModel implements XmlInterface {

	public String userid;    // 用户id

	public String IMEI;      // 客户端唯一标识

	public String gameID;    // 游戏ID

	public long startTime;   // 起始时间
	
	public long stopTime;    // 结束时间

	/**
	 * Raw list: toXML casts every element to RecordModel2, so any other element type throws
	 * ClassCastException.
	 */
	public List recordList;  // 记录列表
	

	@Override
	public String toXML() {
		
		// An absent or empty list produces null rather than an empty envelope, so there is no
		// request body to send.
		if(recordList == null || recordList.size() == 0)
			return null;
		
		StringBuffer sb = new StringBuffer();
		sb.append("<recordDataReq>");
		// Header values are appended as-is; a null String field appears in the output as the text
		// "null".
		sb.append("<userid>").append(userid).append("</userid>");
		sb.append("<IMEI>").append(IMEI).append("</IMEI>");
		sb.append("<gameID>").append(gameID).append("</gameID>");
		sb.append("<startTime>").append(startTime).append("</startTime>");
		sb.append("<stopTime>").append(stopTime).append("</stopTime>");
		sb.append("<dataList>");
		sb.append("<data>");
		sb.append("<name>").append("traceuser").append("</name>");
		sb.append("<recordList>");
		
		for(int i = 0; i < recordList.size(); i++){
			
			RecordModel2 record = (RecordModel2)recordList.get(i);
			sb.append("<record>");
			sb.append("<ts>").append(record.timeStramp).append("</ts>");
			sb.append("<ct>").append(record.networkType).append("</ct>");
			sb.append("<dB>").append(record.singleLength).append("</dB>");
			
			try {
				// Only the webview name is URL-encoded, as UTF-8. It must be non-null, because
				// URLEncoder.encode throws NullPointerException on null and only
				// UnsupportedEncodingException is caught here.
				sb.append("<v>").append(URLEncoder.encode(record.webviewName, "utf-8")).append("</v>");
			} catch (UnsupportedEncodingException e) {
				Logger.e("RecordData2ReqModel", "URLEncoder e = " + e.getMessage());
			}
			
			sb.append("<o>").append(record.operationName).append("</o>");
			sb.append("<d>").append(record.operationPeriod).append("</d>");
			sb.append("<r>").append(record.operationResult).append("</r>");
			sb.append("</record>");
		}
		
		sb.append("</recordList>");
		sb.append("</data>");
		sb.append("</dataList>");
		sb.append("</recordDataReq>");
		SafeLog.printSafeLog("RecordData2ReqModel", "RecordData2ReqModel:" + sb.toString(), FilterMode.XML);
		return sb.toString();
	}

}
