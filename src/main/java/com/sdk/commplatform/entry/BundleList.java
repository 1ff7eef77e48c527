package com.sdk.commplatform.entry;

import java.util.List;

/**
 * The bundles on offer.
 */
public class BundleList {
    public List<BundleInfo> bundleList;
    /**
     * totalCount is a separate field and is not taken from bundleList.size().
     */
    public int totalCount;
}
