package com.sdk.commplatform.entry;

/**
 * Order created by uniPayExt2, given to its order listener before the payment starts.
 */
public class OrderInfo {
    /**
     * These are public fields with capitalised names, and game code reads them under these names.
     */
    public String ConsumeStreamId;
    public String PayOrderID;
}
