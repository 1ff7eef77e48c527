/*
 * Implements GAUtilsInterface by forwarding to DataReportUtils, except GA setup, which it sends to
 * the facade itself with a track id supplied by the caller.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.partner.constant.PartnerSDKFacade;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.framework.util.GAUtilsInterface;

import java.util.HashMap;
import java.util.Map;

public class GAUtils implements GAUtilsInterface
{
    /**
     * Cached separately from the facade in DataReportUtils, though both come from
     * PartnerSDKFacadeImpl.getInstance.
     */
    private static PartnerSDKFacade sdkFacade = null;
    private static final String logTag = GAUtils.class.getSimpleName();

    public static synchronized PartnerSDKFacade getfacadeSdk(final Context context) {
        if (null == sdkFacade)
            sdkFacade = PartnerSDKFacadeImpl.getInstance(context);
        return sdkFacade;
    }

    /**
     * 初始化GA统计
     *
     * @param context 上下文
     * @param gaTrackId GA跟踪ID
     */
    public static void initGA(Context context, String gaTrackId)
    {
        Map map = new HashMap();
        map.put("gamesdk_activity", context);
        map.put("ga_trackid", gaTrackId);
        // Sends code 1 to "ga" directly, without checking DataReportUtils.isGAOpen.
        getfacadeSdk(context).invokeAPI(1,"ga",map,null);
    }

    /**
     * 初始化GA统计
     *
     * @param context 上下文
     * @param gaTrackId GA跟踪ID
     */
    @Override
    public void InitGA(Context context, String gaTrackId)
    {
        GAUtils.initGA(context, gaTrackId);
    }

    @Override
    public void InitReport(Context context, Map initData) {
        // initData may be null; initReport creates a map when GA has not been opened.
        DataReportUtils.initReport(context, initData);
    }

    /**
     * 统计异常捕获
     *
     * @param exception 异常信息
     * @param isFatal   是否是Fatal
     */
    @Override
    public void SubmitCaughtException(Context context, Exception exception, Boolean isFatal)
    {
        DataReportUtils.submitCaughtException(context, exception, isFatal);
    }

    @Override
    public void SubmitEvent(String category, String action, String label) {
        // A value of 0 is passed, and submitEvent still sends it as 0 to each open target.
        DataReportUtils.submitEvent(category, action, label, 0L);
    }

}
