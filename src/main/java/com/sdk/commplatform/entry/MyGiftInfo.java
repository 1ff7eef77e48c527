/*
 * Plain holder of one gift's fields; the dates and percent are kept as text, and propertyId is
 * kept as an array.
 */
package com.sdk.commplatform.entry;

/**
 * One gift of the user.
 */
public class MyGiftInfo {
    public String giftId;
    public String giftName;
    public int type;
    public String validTime;
    public String expireTime;
    public String percent;
    public String briefDesc;
    public String detailDesc;
    public String[] propertyId;
}
