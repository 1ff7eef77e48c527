package com.sdk.commplatform.dynamic.java.http.ads.data;

/**
 * One advertisement as the init reply lists it.
 */
public class AD {
    /**
     * Plain holder; fields keep their defaults (0, null) until set.
     */
    public int order;
    public String picUrl;
    public String link;
    public int adType;
    public int linkType;
}
