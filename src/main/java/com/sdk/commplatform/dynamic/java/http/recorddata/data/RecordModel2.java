package com.sdk.commplatform.dynamic.java.http.recorddata.data;

/**
 * One user-trace or direct-pay record of RecordDataTable2.
 */
public class RecordModel2 {

	public String timeStramp;       // time yyyyMMddHHmmss

	public String networkType;      // network type

	public String singleLength;     // signal strength

	public String webviewName;      // page name

	public String operationName;    // operation name

	public String operationPeriod;  // operation time (ms)

	public String operationResult;  // operation result

	public String name;             // record kind

	public long id;                 // row id in RecordDataTable2, not sent
}
