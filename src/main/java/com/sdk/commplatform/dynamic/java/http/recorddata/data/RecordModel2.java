package com.sdk.commplatform.dynamic.java.http.recorddata.data;

/**
 * One user-trace or direct-pay record of RecordDataTable2.
 */
public class RecordModel2 {

	public String timeStramp;       // 时间 yyyyMMddHHmmss

	public String networkType;      // 网络类型

	public String singleLength;     // 信号强度

	public String webviewName;      // 页面名称

	public String operationName;    // 操作名称

	public String operationPeriod;  // 操作耗时(毫秒)

	public String operationResult;  // 操作结果

	public String name;             // 记录类别
}
