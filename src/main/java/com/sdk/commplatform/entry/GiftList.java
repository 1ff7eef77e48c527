package com.sdk.commplatform.entry;

import java.util.List;

/**
 * A page of gifts from the gift module. Its items are the same giftDetailInfo entries that
 * getSubGiftList.action returns, so they are MyGiftInfo as in MyGiftList.
 */
public class GiftList {
    /**
     * The type is MyGiftInfo because the entries match those of MyGiftList.
     */
    public List<MyGiftInfo> giftList;
}
