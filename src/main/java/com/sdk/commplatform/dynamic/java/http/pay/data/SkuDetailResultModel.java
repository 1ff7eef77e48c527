/*
 * Carries a SKU-detail response. total starts at 0 and skuDetailList starts as an empty raw
 * ArrayList, so both can be read before anything fills them.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

import java.util.ArrayList;

public class SkuDetailResultModel {
    public int operResultCode;
    public String desc;
    public String timeStamp;
    public int total;
    public ArrayList skuDetailList;
    
    public SkuDetailResultModel() {
        super();
        this.total = 0;
        this.skuDetailList = new ArrayList();
    }
}
