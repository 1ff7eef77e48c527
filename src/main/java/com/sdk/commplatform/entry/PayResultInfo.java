/*
 * Plain holder of the outcome of a pay-result query; of its fields, only the order serial and the
 * success flag have getters.
 */
package com.sdk.commplatform.entry;

/**
 * Outcome of a pay-result query: the order, the goods bought and whether the payment succeeded.
 */
public class PayResultInfo {
    private String orderSerial;
    /**
     * The goods count is a double, unlike the int count of BuyInfo.
     */
    private double goodsCount;
    private String goodsId;
    private String goodsName;
    private String payDescription;
    /**
     * Defaults to false, so a result that nobody marked as successful reads as failed.
     */
    private boolean success;

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public void setGoodsCount(double goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPayDescription(String payDescription) {
        this.payDescription = payDescription;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
