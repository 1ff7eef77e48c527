/*
 * Writes and reads rows of RecordDataTable2, each holding one operation sample (timestamp, network
 * type, single length, webview name, operation name, period and result) tagged with a name.
 * queryRecordData2 returns every row in _id order with its _id in RecordModel2.id, so deleteUpTo
 * can then remove exactly the rows that were read while keeping any added since. The name column
 * groups rows, so queryRecordData2ByName and deleteByName read or drop one group. Queries return
 * null instead of an empty list when nothing matches.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

public class RecordDataTable2Adapter
{
    private static final String TAG = "RecordDataTable2Adapter";
    
    /** 
     * 从游标读取一条记录
     */
    private static RecordModel2 cursorToRecordModel2(Cursor c)
    {
        if (c == null || c.getCount() <= 0)
        {
            return null;
        }
        
        RecordModel2 record = new RecordModel2();
        // The column key "timestramp" must match the key insert writes.
        record.timeStramp = c.getString(c.getColumnIndex("timestramp"));
        record.networkType = c.getString(c.getColumnIndex("networkType"));
        record.singleLength = c.getString(c.getColumnIndex("singleLength"));
        record.webviewName = c.getString(c.getColumnIndex("webviewName"));
        record.operationName = c.getString(c.getColumnIndex("operationName"));
        record.operationPeriod = c.getString(c.getColumnIndex("operationPeriod"));
        record.operationResult = c.getString(c.getColumnIndex("operationResult"));
        // _id is read as a long for use with deleteUpTo; the name column is not read back, so
        // records built here leave name unset.
        record.id = c.getLong(c.getColumnIndex("_id"));
        return record;
    }
    
    /**
     * 删除所有字段
     * @return
     */
    public static long delete(Context context)
    {
        Logger.d(TAG, "delete");
        long row = UserDBUtils.delete(context, "RecordDataTable2", null, null);
        return row;
    }
    
    /**
     * Deletes the rows up to and including this _id, those that a query in _id order read; rows
     * stored after it stay.
     */
    public static long deleteUpTo(Context context, long lastId)
    {
        Logger.d(TAG, "deleteUpTo");
        // Example: after a read returned ids 1 to 5, lastId 5 removes those five and a row 6
        // inserted in between stays.
        long row = UserDBUtils.delete(context, "RecordDataTable2", "_id <= ?",
                new String[] {String.valueOf(lastId)});
        return row;
    }
    
    /**
     * 按照名称删除信息
     */
    public static long deleteByName(Context context, String tableName)
    {
        Logger.d(TAG, "delete");
        // Matches the name column that insert fills from record.name; the parameter is called
        // tableName but holds that value.
        long row = UserDBUtils.delete(context, "RecordDataTable2", "name = ?",
                new String[] {tableName});
        return row;
    }
    
    /**
     * 插入表格
     * @param context
     * @param record
     * @return
     */
    public static long insert(Context context, RecordModel2 record)
    {
        // A null record returns -1 before any logging or database access.
        long insertId = -1;
        ContentValues values = new ContentValues();
        
        if (record == null)
            return -1;
        
        // The log line covers every stored field except name.
        Logger.d(TAG, "record = " + record.timeStramp + " | " + record.networkType + " | "
                + record.singleLength + " | " + record.webviewName + " | " + record.operationName + " | "
                + record.operationPeriod + " | " + record.operationResult);
        
        values.put("timestramp", record.timeStramp);
        values.put("networkType", record.networkType);
        values.put("singleLength", record.singleLength);
        values.put("webviewName", record.webviewName);
        values.put("operationName", record.operationName);
        values.put("operationPeriod", record.operationPeriod);
        values.put("operationResult", record.operationResult);
        values.put("name", record.name);
        insertId = UserDBUtils.insert(context, "RecordDataTable2", values);
        
        return insertId;
    }
    
    /**
     * 查询所有记录
     */
    public static ArrayList queryRecordData2(Context context)
    {
        // Stays null when the table is empty.
        ArrayList<RecordModel2> rec = null;
        
        Cursor c =
                UserDBUtils.query(context, "RecordDataTable2", null, null, null, null, null,
                        "_id");
        
        if (c != null && c.getCount() > 0)
        {
            rec = new ArrayList();
            c.moveToFirst();
            while (!c.isAfterLast())
            {
                rec.add(cursorToRecordModel2(c));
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
     * 按照名称查询信息
     */
    public static ArrayList queryRecordData2ByName(Context context, String where)
    {
        // Stays null when no row carries the given name.
        ArrayList<RecordModel2> rec = null;
        
        Cursor c = UserDBUtils.query(context, "RecordDataTable2", null, "name = ?",
                new String[] {where}, null, null, "_id");
        
        if (c != null && c.getCount() > 0)
        {
            rec = new ArrayList();
            c.moveToFirst();
            while (!c.isAfterLast())
            {
                rec.add(cursorToRecordModel2(c));
                c.moveToNext();
            }
        }
        if (c != null)
        {
            c.close();
        }
        return rec;
    }
}
