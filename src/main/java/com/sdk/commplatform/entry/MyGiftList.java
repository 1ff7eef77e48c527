/*
 * Holds a list of the user's gifts and a separate total count.
 */
package com.sdk.commplatform.entry;

import java.util.List;

/**
 * The user's gifts.
 */
public class MyGiftList {
    public List<MyGiftInfo> giftList;
    public int totalCount;
}
