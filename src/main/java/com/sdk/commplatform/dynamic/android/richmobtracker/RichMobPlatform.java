package com.sdk.commplatform.dynamic.android.richmobtracker;

/**
 * Analytics platforms RichMobTracker can report to.
 */
public enum RichMobPlatform {
    /**
     * The only platform setRichMobTrackerPlatform builds a tracker for.
     */
    RichMobPlatFormGoogle
}
