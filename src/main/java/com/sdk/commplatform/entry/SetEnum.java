package com.sdk.commplatform.entry;

/**
 * Pages that enterSetting opens.
 */
public enum SetEnum {
    RECHARGE,
    RECHARGE_RECORDS,
    CONSUME_RECORDS
}
