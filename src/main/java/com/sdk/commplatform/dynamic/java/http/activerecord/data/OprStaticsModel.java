package com.sdk.commplatform.dynamic.java.http.activerecord.data;

/**
 * Statistics of one operation: how often it ended with resultCode and its delay.
 */
public class OprStaticsModel {
    public String oprID;
    /**
     * Kept as text and written to the upload unchanged.
     */
    public String resultCode;
    public int count;
    /**
     * Delay in milliseconds; merged records hold the average.
     */
    public long delay;
    /**
     * Epoch seconds as decimal text.
     */
    public String updateTime;
}
