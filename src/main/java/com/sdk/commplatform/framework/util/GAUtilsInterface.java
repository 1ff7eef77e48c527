package com.sdk.commplatform.framework.util;

import android.content.Context;

import java.util.Map;

/**
 * Analytics calls the shell makes through the SDK's analytics facade.
 */
public interface GAUtilsInterface {

    void InitGA(Context context, String gaTrackId);

    void InitReport(Context context, Map initData);

    /**
     * isFatal is a boxed Boolean, so a null compiles and implementations must check it before
     * unboxing.
     */
    void SubmitCaughtException(Context context, Exception exception, Boolean isFatal);

    void SubmitEvent(String category, String action, String label);
}
