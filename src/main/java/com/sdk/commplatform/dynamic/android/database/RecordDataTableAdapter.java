/*
 * Keeps begin/end time pairs in RecordDataTable, each tagged with a nextDay value, through
 * UserDBUtils. insert adds a pair, update rewrites the end of matching rows, and the readers
 * return the last row, every row for one nextDay, or the distinct nextDay values in first-seen
 * order. cursorToRecordModel maps the begin, end and nextDay columns onto a RecordModel and does
 * not read _id.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

public class RecordDataTableAdapter
{
    private static final String TAG = "RecordDataTableAdapter";
    
    /**
     * 从游标读取一条记录
     */
    private static RecordModel cursorToRecordModel(Cursor c)
    {
        if (c == null || c.getCount() <= 0)
        {
            return null;
        }
        
        RecordModel record = new RecordModel();
        record.beginTime = c.getString(c.getColumnIndex("begin"));
        record.endTime = c.getString(c.getColumnIndex("end"));
        record.nextDay = c.getString(c.getColumnIndex("nextDay"));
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
        long row = UserDBUtils.delete(context, "RecordDataTable", null, null);
        return row;
    }
    
    /**
     * 获取所有不重复的日期
     * @param context
     * @return
     */
    public static ArrayList getDays(Context context)
    {
        ArrayList<String> tag = null;
        
        // Rows come in _id order and contains keeps first-seen order; for example nextDay values
        // "d1", "d2", "d1" give ["d1", "d2"].
        Cursor c = UserDBUtils.query(context, "RecordDataTable", null, null, null, null, null, "_id");
        
        if (c != null && c.getCount() > 0)
        {
            tag = new ArrayList();
            c.moveToFirst();
            while (!c.isAfterLast())
            {
                // 游标查找
                RecordModel record = cursorToRecordModel(c);
                if (record != null)
                {
                    String day = record.nextDay;
                    if (!tag.contains(day))
                    {
                        tag.add(day);
                    }
                    // The cursor advances only inside the non-null branch; since the row count was
                    // checked above zero, cursorToRecordModel returns a record on every pass.
                    c.moveToNext();
                }
            }
        }
        if (c != null)
        {
            c.close();
        }
        return tag;
    }
    
    /**
     * 获取最后一条记录
     * @param context
     * @return
     */
    public static RecordModel getLastRecord(Context context)
    {
        RecordModel record = null;
        Cursor c = UserDBUtils.query(context, "RecordDataTable", null, null, null, null, null, "_id");
        // On an empty table moveToLast fails and cursorToRecordModel sees a count of 0, so null is
        // returned.
        if (c != null)
        {
            c.moveToLast();
            record = cursorToRecordModel(c);
        }
        if (c != null)
        {
            c.close();
        }
        return record;
    }
    
    /**
     * 插入一条记录
     * @param context
     * @param record
     * @return
     */
    public static long insert(Context context, RecordModel record)
    {
        // The record is logged before the null check; string concatenation prints a null record as
        // "null".
        Logger.d(TAG, "insert record:" + record);
        long insertId = -1;
        
        if (record == null)
            return -1;
        
        ContentValues values = new ContentValues();
        values.put("begin", record.beginTime);
        values.put("end", record.endTime);
        values.put("nextDay", record.nextDay);
        insertId = UserDBUtils.insert(context, "RecordDataTable", values);
        return insertId;
    }
    
    /**
     * 按日查询信息
     * @param context
     * @param nextDay
     * @return
     */
    public static ArrayList queryByNextDay(Context context, String nextDay)
    {
        ArrayList<RecordModel> rec = null;
        
        Cursor c = UserDBUtils.query(context, "RecordDataTable", null, "nextDay = ?",
                new String[] {nextDay}, null, null, "_id");
        // Stays null when no row has that nextDay.
        if (c != null && c.getCount() > 0)
        {
            rec = new ArrayList();
            c.moveToFirst();
            while (!c.isAfterLast())
            {
                rec.add(cursorToRecordModel(c));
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
     * 更新信息
     * @param context
     * @param record
     */
    public static int update(Context context, RecordModel record)
    {
        // -1 marks a null record, separate from 0 rows updated.
        if (record == null)
            return -1;
        
        Logger.d(TAG, "update record:" + record);
        int ret = 0;
        ContentValues values = new ContentValues();
        // Only end is written, and only when it is non-null; the selection picks rows whose stored
        // end equals record.beginTime, so with beginTime "t1" every row ending at "t1" gets end
        // set to record.endTime.
        if (record.endTime != null)
            values.put("end", record.endTime);
        
        // 更新
        ret = UserDBUtils.update(context, "RecordDataTable", values, "end = ?",
                new String[] {record.beginTime});
        return ret;
    }
    
}
