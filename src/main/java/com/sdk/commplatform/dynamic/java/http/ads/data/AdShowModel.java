package com.sdk.commplatform.dynamic.java.http.ads.data;

/**
 * An advertisement as stored for display, with the local path of its downloaded picture.
 */
public class AdShowModel extends AD {
    /**
     * Local file of the picture at picUrl; null until set.
     */
    public String filePath;
}
