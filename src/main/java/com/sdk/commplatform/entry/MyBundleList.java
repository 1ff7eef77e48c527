package com.sdk.commplatform.entry;

import java.util.List;

/**
 * The bundles the user subscribed to.
 */
public class MyBundleList {
    public List<MyBundleInfo> bundleList;
    /**
     * totalCount is a separate field and is not taken from bundleList.size().
     */
    public int totalCount;
}
