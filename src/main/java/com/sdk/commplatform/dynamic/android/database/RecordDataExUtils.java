/*
 * Records the timed steps of a payment in RecordDataTableEx, one row per call, by building a
 * RecordModelEx and passing it to RecordDataExTableAdapter.insert. Each recordNumberX method
 * stamps its type constant from PayTimeRecContants, the current millisecond time from TimeTools
 * and an order id, and most add one step-specific result field. The type codes tie these rows to
 * the adapter's queries: a "1" row makes an order complete for isFullRecord, a "6" row feeds
 * queryThreadSDKResult, and "b" or "c" rows make an order appear in queryAllOrderId. The methods
 * return nothing and drop the insert result, so a failed write goes unnoticed by the caller.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;

/**
 * 支付耗时埋点工具类
 */
public class RecordDataExUtils
{
    /**
     * 记录类型与结果常量
     *
     */
    public static interface PayTimeRecContants
    {
        /**
         * Each type code is the value one recordNumberX method writes into the type column; they
         * are compared as exact strings, so the letter codes are lowercase and a query for "B"
         * would match nothing.
         */
        public static final String RECORD_NUMBER_1 = "1";
        
        public static final String RECORD_NUMBER_2 = "2";
        
        public static final String RECORD_NUMBER_3 = "3";
        
        public static final String RECORD_NUMBER_4 = "4";
        
        public static final String RECORD_NUMBER_5 = "5";
        
        public static final String RECORD_NUMBER_6 = "6";
        
        public static final String RECORD_NUMBER_7 = "7";
        
        public static final String RECORD_NUMBER_8 = "8";
        
        public static final String RECORD_NUMBER_9 = "9";
        
        public static final String RECORD_NUMBER_A = "a";
        
        public static final String RECORD_NUMBER_B = "b";
        
        public static final String RECORD_NUMBER_C = "c";
        
        public static final String RECORD_NUMBER_D = "d";
        
        public static final String RECORD_NUMBER_E = "e";
        
        public static final String RECORD_NUMBER_F = "f";
        
        public static final String RECORD_NUMBER_G = "g";
        
        public static final String RECORD_NUMBER_H = "h";
        
        /**
         * Result codes for the result columns; RECORD_SEND_MESSAGE_FAIL has the same string as
         * RECORD_NUMBER_1, so once stored only the column a value sits in tells them apart.
         */
        public static final String RECORD_RESULT_SUCCESS = "0";
        
        //短信发送失败
        public static final String RECORD_SEND_MESSAGE_FAIL = "1";
        
        //支付取消
        public static final String RECORD_RESULT_CANCEL = "-1";
        
        public static final String RECORD_RESULT_ERROR = "999";
        
        public static final String RECORD_RESULT_ERROR_001 = "001";
        
        public static final String RECORD_RESULT_ERROR_902 = "902";
        
    }
    
    /**
     * 第1步耗时
     * 
     * @param context
     * @param iccId
     * @param orderId
     * @param payMode 支付类型，为空或"0"时不记录
     * @param providerid
     */
    public static void recordNumber1(Context context, String iccId, String orderId, String payMode, String providerid)
    {
        // The only writer of a type "1" row, which isFullRecord requires; until it has run for an
        // order, deleteUnFullRecordByOrderId will remove that order's other step rows.
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_1);
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());//时间
        // The imsi column is filled from HttpHeadConfig.getX_hw_mnc_mcc(), not from a parameter.
        recordEx.setImsi(HttpHeadConfig.getX_hw_mnc_mcc());
        recordEx.setIccid(iccId);// iccId
        recordEx.setOrderId(orderId);
        // A payMode of null, "" or "0" leaves payMode unset on the record, so the column gets
        // whatever RecordModelEx holds by default; for example "2" is stored as given.
        if (!StringUtil.isEmpty(payMode) && !payMode.equals("0"))
        {
            recordEx.setPayMode(payMode);// 支付类型
        }
        // providerid is stored only by this step and step 5.
        recordEx.setProviderid(providerid);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第2步耗时
     * 
     * @param context
     * @param providerid 作为订单号记录
     */
    public static void recordNumber2(Context context, String providerid)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_2);
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        // The orderId column holds providerid for this step, so queries by the payment's orderId
        // find this row only when the two values are equal.
        recordEx.setOrderId(providerid);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 3 步耗时
     * 
     * @param context
     * @param orderId
     */
    public static void recordNumber3(Context context, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_3);
        // Timestamp-only step: no result field is set, just type, time and order id.
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 4 步耗时
     * 
     * @param context
     * @param orderId
     */
    public static void recordNumber4(Context context, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_4);
        // Timestamp-only step, the same shape as step 3 with type "4".
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 5 步耗时，记录交易流水号
     * 
     * @param context
     * @param transactionId
     * @param orderId
     * @param providerid
     */
    public static void recordNumber5(Context context, String transactionId, String orderId, String providerid)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_5);
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        // The transaction id is stored only by this step.
        recordEx.setTransactionId(transactionId);//流水id
        recordEx.setOrderId(orderId);
        recordEx.setProviderid(providerid);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 6 步耗时，记录线程SDK结果
     * 
     * @param context
     * @param threadSdkResult
     * @param orderId
     */
    public static void recordNumber6(Context context, String threadSdkResult, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_6);
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        // queryThreadSDKResult reads this value back; if this runs twice for one order, the row
        // with the lower _id is the one returned.
        recordEx.setThreadSDKResult(threadSdkResult);//SDK结果
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 7 步耗时，记录回调结果
     * 
     * @param context
     * @param cancelFlag
     * @param orderId
     */
    public static void recordNumber7(Context context, String cancelFlag, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_7);
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        // The cancelFlag argument is stored as given in callbackResult.
        recordEx.setCallbackResult(cancelFlag);
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 8 步耗时
     * 
     * @param context
     * @param orderId
     */
    public static void recordNumber8(Context context, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_8);
        // Timestamp-only step with type "8".
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 9 步耗时，记录portal结果
     * 
     * @param context
     * @param cancelFlag
     * @param orderId
     */
    public static void recordNumber9(Context context, String cancelFlag, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_9);
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        // The cancelFlag argument is stored as given in portalResult.
        recordEx.setPortalResult(cancelFlag);
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 A 步耗时
     * 
     * @param context
     * @param orderId
     */
    public static void recordNumberA(Context context, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_A);
        // Timestamp-only step with type "a".
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 B 步耗时，记录支付结果
     * 
     * @param context
     * @param cancelFlag
     * @param orderId
     */
    public static void recordNumberB(Context context, String cancelFlag, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_B);
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        // A row of type "b" or "c" is what makes an order appear in queryAllOrderId; the
        // cancelFlag argument goes into payResult.
        recordEx.setPayResult(cancelFlag);
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 C 步耗时，记录南向订单号
     * 
     * @param context
     * @param cancelFlag
     * @param orderId
     */
    public static void recordNumberC(Context context, String cancelFlag, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_C);
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        // The cancelFlag argument is stored as southOrderId, not as a result code.
        recordEx.setSouthOrderId(cancelFlag);
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 D 步耗时
     * 
     * @param context
     * @param orderId
     */
    public static void recordNumberD(Context context, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_D);
        // Timestamp-only step with type "d".
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 E 步耗时，记录数据结果
     * 
     * @param context
     * @param cancelFlag
     * @param orderId
     */
    public static void recordNumberE(Context context, String cancelFlag, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_E);
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        // The cancelFlag argument is stored as given in dataResult.
        recordEx.setDataResult(cancelFlag);
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 F 步耗时
     * 
     * @param context
     * @param orderId
     */
    public static void recordNumberF(Context context, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_F);
        // Timestamp-only step with type "f".
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 G 步耗时
     * 
     * @param context
     * @param orderId
     */
    public static void recordNumberG(Context context, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_G);
        // Timestamp-only step with type "g".
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
    
    /**
     * 第 H 步耗时，记录短信发送结果
     * 
     * @param context
     * @param cancelFlag
     * @param orderId
     */
    public static void recordNumberH(Context context, String cancelFlag, String orderId)
    {
        RecordModelEx recordEx = new RecordModelEx();
        recordEx.setType(PayTimeRecContants.RECORD_NUMBER_H);
        recordEx.setBeginTime(TimeTools.getCurrentMsTime());
        // The cancelFlag argument is stored as given in sendMessageResult.
        recordEx.setSendMessageResult(cancelFlag);
        recordEx.setOrderId(orderId);
        RecordDataExTableAdapter.insert(context, recordEx);
    }
}
