/*
 * Reports user trace data: onStartCommand registers a signal-strength listener and starts a timer
 * that uploads locally recorded rows, while onDestroy stops the timer, makes one last upload,
 * empties the local table, turns trace mode off in preferences and in the request header, and
 * unregisters the listener. Every database, preference and system-service call goes through that,
 * the proxy service stored by setService, so setService must run before the start command.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户轨迹服务，将本地记录的轨迹数据打包上报。
 */
public class UserTraceService extends BaseService {
    private static final String TAG = "UserTraceService";

    private TelephonyManager telephonyManager;
    private UserTraceService$MyPhoneStateListener phoneStateListener;
    /**
     * Latest readings from the listener; they stay empty until its first callback.
     */
    public static String CPowerStrength = "";
    public static String EPowerStrength = "";
    public static String GPowerStrength = "";
    /**
     * Null while no timer runs; startTimer checks timerTask, so a repeated start command does not
     * start a second timer.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Logger.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        sendRecordData();
        // Runs right after the final upload call returns, then resets the trace expiry and flag
        // and sets the trace header to "0".
        RecordDataTable2Adapter.delete(that);
        SDKSharePreference.setTraceExpires(that, 0);
        Logger.i(TAG, "SDKSharePreference.setIsTrace(that, false)");
        SDKSharePreference.setIsTrace(that, false);
        HttpHeadConfig.setX_hw_trace("0");

        // LISTEN_NONE stops signal callbacks to the listener registered in onStartCommand.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand");
        phoneStateListener = new UserTraceService$MyPhoneStateListener(this);
        telephonyManager = (TelephonyManager) that.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        startTimer();
        // Not sticky: once killed, the service is not recreated until another start request
        // arrives.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void setService(Service proxyService, String dexPath) {
        Logger.d(TAG, "setProxy: proxyService= " + proxyService + ", dexPath= " + dexPath);
        this.mProxyService = proxyService;
        // that is the Context for every database, preference and system-service call in this
        // class.
        this.that = proxyService;
        this.mDexPath = dexPath;
    }

    @Override
    public void setDynamicContext(Context dynamicContext) {
        Logger.i(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
    }


    public void startTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    ArrayList<RecordModel2> list = RecordDataTable2Adapter.queryRecordData2(that);
                    if (null != list) {
                        if (list.size() > 0) {
                            sendRecordData();
                        }
                    }
                }
            };

            timer = new Timer();
            // Delay 0 runs the first check at once, then every 60000 ms, once a minute, on the
            // Timer's own thread; a null or empty table skips the upload.
            timer.schedule(timerTask, 0, 60000L);
        }
    }


    /**
     * Sends the records read; they are deleted once the server took them, so a failed upload
     * leaves them for the next round, and rows written meanwhile stay.
     */
    final void sendRecordData() {
        Logger.d(TAG, "sendRecordData");
        ArrayList<RecordModel2> list = RecordDataTable2Adapter.queryRecordData2(that);
        if (list != null && list.size() > 0) {
            // The last row's id bounds the deletion done in the success callback.
            final long lastId = list.get(list.size() - 1).id;
            RecordData2ReqModel requestData = new RecordData2ReqModel();

            requestData.userid = SDKSharePreference.getLoginAccount(that);
            requestData.IMEI = ((TelephonyManager) that.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            requestData.gameID = SDKSharePreference.getInitAppID(that);
            // Timestamps are yyyyMMddHHmmss strings read in the default time zone; the first and
            // last rows give the span, and dividing by 1000 turns milliseconds into seconds. A
            // parse failure is only logged and the request is still sent.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            try {
                requestData.startTime = sdf.parse(list.get(0).timeStramp).getTime() / 1000;
                requestData.stopTime = sdf.parse(list.get(list.size()-1).timeStramp).getTime() / 1000;
            } catch (ParseException e) {
                Logger.e(TAG, "sendRecordData e = " + e.getMessage());
            }

            requestData.recordList = list;

            CommPlatformImpl.getInstance().recordData(requestData, new ClientListener() {

                @Override
                public void onReceive(BaseEvt statusCode, Object baseRsp) {

                }

                @Override
                public void recordDataSuccess(String response) {
                    RecordDataTable2Adapter.deleteUpTo(that, lastId);
                }
            });
        }
    }

}
