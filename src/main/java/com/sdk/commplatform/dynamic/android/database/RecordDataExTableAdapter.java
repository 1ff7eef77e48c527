/*
 * Stores and reads per-order payment step rows in the RecordDataTableEx table through UserDBUtils,
 * one row per step, each tagged with a type string and keyed by orderId. insert writes a
 * RecordModelEx as column values, and cursorToRecordModelEx maps the row under a cursor back onto
 * one. A type "1" row marks an order as complete: isFullRecord checks for it, and
 * deleteUnFullRecordByOrderId uses that check to drop every row of orders that lack it. The query
 * methods return null rather than an empty list when nothing matches, and each one closes its
 * cursor before returning.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.ArrayList;

public class RecordDataExTableAdapter
{
    private static final String TAG = "RecordDataExTableAdapter";
    
    /**
     * 从游标读取一条记录
     */
    private static RecordModelEx cursorToRecordModelEx(Cursor c)
    {
        // A null or empty cursor yields null; the loops in this class call this only after
        // checking the row count is above zero, so there it always returns a record.
        if (c == null || c.getCount() <= 0)
        {
            return null;
        }
        
        RecordModelEx record = new RecordModelEx();
        record.setId(c.getString(c.getColumnIndex("_id")));
        record.setType(c.getString(c.getColumnIndex("type")));
        record.setBeginTime(c.getString(c.getColumnIndex("beginTime")));
        record.setImsi(c.getString(c.getColumnIndex("imsi")));
        record.setIccid(c.getString(c.getColumnIndex("iccid")));
        record.setPayResult(c.getString(c.getColumnIndex("payResult")));
        record.setTransactionId(c.getString(c.getColumnIndex("transactionId")));
        record.setCallbackResult(c.getString(c.getColumnIndex("callbackResult")));
        record.setDataResult(c.getString(c.getColumnIndex("dataResult")));
        
        // orderId is read back only for type "1" rows; every other type comes back with an empty
        // orderId even though insert stored one, so only the step-1 record of an order carries its
        // orderId after a query.
        if (RecordDataExUtils.PayTimeRecContants.RECORD_NUMBER_1.equals(record.getType()))
        {
            record.setOrderId(c.getString(c.getColumnIndex("orderId")));
        }
        else
        {
            record.setOrderId("");
        }
        
        record.setPortalResult(c.getString(c.getColumnIndex("portalResult")));
        record.setSendMessageResult(c.getString(c.getColumnIndex("sendMessageResult")));
        record.setSouthOrderId(c.getString(c.getColumnIndex("southOrderId")));
        record.setThreadSDKResult(c.getString(c.getColumnIndex("threadSDKResult")));
        record.setPayMode(c.getString(c.getColumnIndex("payMode")));
        record.setProviderid(c.getString(c.getColumnIndex("providerid")));
        return record;
    }
    
    /**
     * 删除所有信息
     * @param context
     * @return
     */
    public static long delete(Context context)
    {
        Logger.d(TAG, "delete");
        // A null where clause and null arguments select every row, so the whole table is cleared;
        // the count is whatever UserDBUtils.delete reports.
        long row = UserDBUtils.delete(context, "RecordDataTableEx", null, null);
        return row;
    }
    
    /**
     * 删除符合ID信息
     * @param context
     * @param id
     * @return
     */
    public static long deleteById(Context context, String id)
    {
        
        // Removes one row by the same _id that cursorToRecordModelEx puts into the record's id.
        long row = UserDBUtils.delete(context, "RecordDataTableEx", "_id = ?",
                new String[] {id});
        return row;
    }
    
    /**
     * 删除符合orderId型信息
     * @param context
     * @param orderId
     * @return
     */
    public static long deleteByOrderId(Context context, String orderId)
    {
        Logger.d(TAG, "deleteByOrderId");
        // Removes every step row of the order at once, whatever its type.
        long row = UserDBUtils.delete(context, "RecordDataTableEx",
                "orderId = ?", new String[] {orderId});
        return row;
    }
    
    /**
     * 删除不完整记录
     * @param context
     */
    public static void deleteUnFullRecordByOrderId(Context context)
    {
        Logger.d(TAG, "deleteUnFullRecordByOrderId");
        
        String orderId = null;
        // Grouping by orderId gives one cursor row per distinct order, so each order is checked
        // once; for example an order with rows of types "2", "3" and "4" but no "1" has all three
        // removed.
        Cursor c = UserDBUtils.query(context, "RecordDataTableEx",
                new String[] {"orderId"},
                null, null, "orderId", null, "_id");
        
        if (c != null && c.getCount() > 0)
        {
            c.moveToFirst();
            while (!c.isAfterLast())
            {
                orderId = c.getString(c.getColumnIndex("orderId"));
                
                // Each check runs its own query, and the delete runs while this cursor is still
                // open.
                if (!isFullRecord(context, orderId))
                {
                    deleteByOrderId(context, orderId);
                }
                c.moveToNext();
            }
        }
        // The cursor is closed on both paths, including when the table is empty.
        if (c != null)
        {
            c.close();
        }
    }
    
    /**
     * 插入记录
     */
    public static long insert(Context context, RecordModelEx recordEx)
    {
        // A null record returns -1 without touching the database; otherwise the result is the id
        // UserDBUtils.insert reports.
        long insertId = -1;
        if (recordEx == null)
        {
            return -1;
        }
        
        // The full record, including imsi and iccid, is logged through SafeLog with
        // FilterMode.STRING instead of Logger.
        SafeLog.printSafeLog(TAG, "insert record:" + recordEx.toString(), FilterMode.STRING);
        
        // _id is not put, so the database assigns it and any id already set on the record is not
        // written.
        ContentValues values = new ContentValues();
        values.put("type", recordEx.getType());
        values.put("beginTime", recordEx.getBeginTime());
        values.put("imsi", recordEx.getImsi());
        values.put("iccid", recordEx.getIccid());
        values.put("payResult", recordEx.getPayResult());
        values.put("transactionId", recordEx.getTransactionId());
        values.put("callbackResult", recordEx.getCallbackResult());
        values.put("dataResult", recordEx.getDataResult());
        values.put("orderId", recordEx.getOrderId());
        values.put("portalResult", recordEx.getPortalResult());
        values.put("sendMessageResult", recordEx.getSendMessageResult());
        values.put("southOrderId", recordEx.getSouthOrderId());
        values.put("threadSDKResult", recordEx.getThreadSDKResult());
        values.put("payMode", recordEx.getPayMode());
        values.put("providerid", recordEx.getProviderid());
        
        insertId = UserDBUtils.insert(context, "RecordDataTableEx", values);
        
        return insertId;
    }
    
    /**
     * 判断是否完整记录
     * @param context
     * @param orderId
     * @return
     */
    public static boolean isFullRecord(Context context, String orderId)
    {
        Logger.d(TAG, "isFullRecord");
        Cursor c = null;
        
        // Only the row count matters, so just the orderId column is fetched; an order with at
        // least one type "1" row gives true.
        c = UserDBUtils.query(context,
                "RecordDataTableEx", new String[] {"orderId"},
                "type = ? and orderId = ? ",
                new String[] {RecordDataExUtils.PayTimeRecContants.RECORD_NUMBER_1, orderId}, null, null,
                "_id");
        
        // The cursor is closed on both branches before the result is returned.
        if (c != null && c.getCount() > 0)
        {
            if (c != null)
            {
                c.close();
            }
            return true;
        }
        else
        {
            if (c != null)
            {
                c.close();
            }
            return false;
        }
    }
    
    /**
     * 查询所有信息
     * @param context
     * @return
     */
    public static ArrayList queryAll(Context context)
    {
        // Stays null when the table is empty, so callers must check for null before iterating.
        ArrayList<RecordModelEx> rec = null;
        
        Cursor c = UserDBUtils.query(context, "RecordDataTableEx", null, null, null, null, null,
                "_id");
        
        if (c != null && c.getCount() > 0)
        {
            rec = new ArrayList<RecordModelEx>();
            c.moveToFirst();
            while (!c.isAfterLast())
            {
                rec.add(cursorToRecordModelEx(c));//移动游标查找
                c.moveToNext();
            }
        }
        if (c != null)
        {
            c.close();
        }
        return rec;
    }
    
    /**
     * 查询符合类型记录
     * @param context
     * @return
     */
    public static ArrayList queryAllOrderId(Context context)
    {
        ArrayList<String> listOrderId = null;
        
        Logger.d(TAG, "queryAllOrderId");
        
        String orderId = null;
        // Grouping by orderId lists an order once even when it has both a type "b" and a type "c"
        // row.
        Cursor c = UserDBUtils.query(context, "RecordDataTableEx",
                new String[] {"orderId"},
                "type = ? or type = ? ",
                new String[] {RecordDataExUtils.PayTimeRecContants.RECORD_NUMBER_B,
                        RecordDataExUtils.PayTimeRecContants.RECORD_NUMBER_C}, "orderId", null,
                "_id");
        
        if (c != null && c.getCount() > 0)
        {
            listOrderId = new ArrayList<String>();
            c.moveToFirst();
            while (!c.isAfterLast())
            {
                orderId = c.getString(c.getColumnIndex("orderId"));
                listOrderId.add(orderId);
                c.moveToNext();
            }
        }
        if (c != null)
        {
            c.close();
        }
        
        return listOrderId;
    }
    
    /**
     * 按照订单号查询记录
     * @param context
     * @param orderId
     * @return
     */
    public static ArrayList queryAllRecordByOrderId(Context context, String orderId)
    {
        ArrayList rec = null;
        
        Logger.d(TAG, "queryAllRecordByOrderId");
        
        // Returns every step row of one order in insertion (_id) order, but only its type "1"
        // record keeps the orderId after mapping.
        Cursor c = UserDBUtils.query(context, "RecordDataTableEx", null,
                "orderId = ?", new String[] {orderId}, null, null,
                "_id");
        
        if (c != null && c.getCount() > 0)
        {
            rec = new ArrayList();
            c.moveToFirst();
            while (!c.isAfterLast())
            {
                rec.add(cursorToRecordModelEx(c));
                c.moveToNext();
            }
        }
        if (c != null)
        {
            c.close();
        }
        return rec;
    }
    
    /**
     * 查询线程SDK结果
     * @param context
     * @return
     */
    public static String queryThreadSDKResult(Context context, String orderId)
    {
        // Starts as an empty string, which is returned when no type "6" row exists; with several
        // such rows the earliest by _id wins, and a row stored without a thread SDK result may
        // give null.
        String result = "";
        
        Logger.d(TAG, "queryThreadSDKResult");
        
        String orderIds = orderId;
        Cursor c = UserDBUtils.query(context, "RecordDataTableEx",
                new String[] {"threadSDKResult"},
                "type = ? and orderId = ?",
                new String[] {RecordDataExUtils.PayTimeRecContants.RECORD_NUMBER_6, orderIds}, null, null,
                "_id");
        
        if (c != null && c.getCount() > 0)
        {
            c.moveToFirst();
            result =
                    c.getString(c.getColumnIndex("threadSDKResult"));
            
        }
        if (c != null)
        {
            c.close();
        }
        return result;
    }
    
}
