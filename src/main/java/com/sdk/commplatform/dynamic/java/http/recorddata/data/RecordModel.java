package com.sdk.commplatform.dynamic.java.http.recorddata.data;

/**
 * One online-time span of RecordDataTable: begin and end (yyyyMMddHHmmss) and the day key the
 * span is sent under.
 */
public class RecordModel {

	public String beginTime;   // 开始时间

	public String endTime;     // 结束时间

	public String nextDay;     // 日期标识

	public RecordModel() {
	}

	public RecordModel(String beginTime, String endTime, String nextDay) {
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.nextDay = nextDay;
	}

	@Override
	public String toString() {
		return "RecordModel [beginTime=" + beginTime + ", endTime=" + endTime + ", nextDay=" + nextDay + "]";
	}
}
