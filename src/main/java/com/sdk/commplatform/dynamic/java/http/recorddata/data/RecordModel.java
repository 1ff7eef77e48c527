package com.sdk.commplatform.dynamic.java.http.recorddata.data;

/**
 * One online-time span of RecordDataTable: begin and end (yyyyMMddHHmmss) and the day key the
 * span is sent under.
 */
public class RecordModel {

	public String beginTime;   // begin time

	public String endTime;     // end time

	public String nextDay;     // day key

	/**
	 * Leaves all three fields null for later assignment.
	 */
	public RecordModel() {
	}

	/**
	 * Stores the values as given, with no check of the time format.
	 */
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
