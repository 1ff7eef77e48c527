/*
 * Receives the outcome of the gift list request and passes it on to the game's listener. Success
 * gives code 0 with the MyGiftList, while failure, cancel and every error path give -1 with null.
 * Each path submits a getMyGift interface event. The success, failure, cancel and common-error
 * paths also record how long the request took under /tpf/i/getSubGiftList.action; connect, HTTP
 * and timeout errors record no duration.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.entry.MyGiftList;

/** 内部类 */
class Commplatform$52 implements GetMyGiftCallback {
    final Commplatform commplatform;
    final CallbackListener listener;
    /**
     * Start time in milliseconds: with startTime 5000 and an end at 5200, the recorded duration is
     * "200".
     */
    final long startTime;

    @Override
    public void getMyGiftFailure() {
        // Plain failure records result "-1", the same code cancel uses.
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGift", "fail", 0L);
        listener.callback(-1,null);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null,
                "/tpf/i/getSubGiftList.action",
                String.valueOf(endTime - startTime), "-1");
    }
    
    @Override
    public void getMyGiftSuccess(MyGiftList giftList) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGift", "success", 0L);
        listener.callback(0,giftList);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null,
                "/tpf/i/getSubGiftList.action",
                String.valueOf(endTime - startTime), "0");
    }
    
    @Override
    public void onCanceled(final Object arg) {
        // Cancel gets its own "cancel" event, but the listener is still answered with -1.
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGift", "cancel", 0L);
        listener.callback(-1,null);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null,
                "/tpf/i/getSubGiftList.action",
                String.valueOf(endTime - startTime), "-1");
    }
    
    @Override
    public boolean onCommonInterfaceError(final Object arg, final int param, final String error) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGift", "fail", 0L);
        listener.callback(-1,null);
        long endTime = System.currentTimeMillis();
        // The error code param is recorded as the result instead of "-1", and the method returns
        // true after the listener has been answered.
        RecordDataUtil.reportData(Commplatform.appContext, null,
                "/tpf/i/getSubGiftList.action",
                String.valueOf(endTime - startTime), String.valueOf(param));
        return true;
    }
    
    @Override
    public void onConnectError(final Object arg, final int param) {
        // These three error paths skip the duration record and only send the event and answer the
        // listener.
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGift", "fail", 0L);
        listener.callback(-1, null);
    }
    
    @Override
    public void onHttpError(final Object arg, final int param) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGift", "fail", 0L);
        listener.callback(-1,null);
    }
    
    @Override
    public void onRequestTimeout(final Object arg) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGift", "fail", 0L);
        listener.callback(-1, null);
    }
    
    Commplatform$52 (final Commplatform commplatform, final CallbackListener listener, final long startTime) {
        this.commplatform = commplatform;
        this.listener = listener;
        this.startTime = startTime;
    }
}
