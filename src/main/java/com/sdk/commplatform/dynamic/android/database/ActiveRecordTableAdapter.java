/*
 * Maps OprStaticsModel records to rows of ActiveRecordTable through UserDBUtils, where a row is
 * found by the pair oprID and resultCode. insert creates a row with a count of 1, queryByOprID
 * finds the row for a pair, and update rewrites that row's changed columns and stamps a new
 * updateTime. query reads the whole table and clearActiveRecord empties it.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;

import java.util.ArrayList;
import java.util.List;

public class ActiveRecordTableAdapter
{
    private static final String logTag = "ActiveRecordTableAdapter";

    /**
     * Reads columns by name, so the cursor must contain all five; the queries here pass a null
     * column list, which returns every column.
     */
    private static OprStaticsModel toOprStaticsModel(Cursor cursor)
    {
        OprStaticsModel activeRecordTable = new OprStaticsModel();
        activeRecordTable.oprID = cursor.getString(cursor.getColumnIndex("oprID"));
        activeRecordTable.resultCode = cursor.getString(cursor.getColumnIndex("resultCode"));
        activeRecordTable.delay = cursor.getInt(cursor.getColumnIndex("delay"));
        activeRecordTable.count = cursor.getInt(cursor.getColumnIndex("count"));
        activeRecordTable.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
        return activeRecordTable;
    }

    public static long clearActiveRecord(Context context)
    {
        return UserDBUtils.delete(context, "ActiveRecordTable", null, null);
    }
    
    public static long insert(Context context, OprStaticsModel activeRecordsTable)
    {
        long count = -1;
        if (activeRecordsTable == null)
        {
            return count;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("oprID", activeRecordsTable.oprID);
        contentValues.put("resultCode", activeRecordsTable.resultCode);
        contentValues.put("delay", activeRecordsTable.delay);
        // The model's own count is ignored and a new row always starts at 1; later counts are
        // written through update.
        contentValues.put("count", 1);
        contentValues.put("updateTime", activeRecordsTable.updateTime);
        count = UserDBUtils.insert(context, "ActiveRecordTable", contentValues);
        return count;
    }

    public static List query(Context context)
    {
        List<OprStaticsModel> statisticsDatas = new ArrayList<OprStaticsModel>();
        Cursor cursor = UserDBUtils.query(context, "ActiveRecordTable", null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            // Example: a cursor of three rows yields three models in cursor order; a null or empty
            // cursor yields an empty list, never null.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                statisticsDatas.add(toOprStaticsModel(cursor));
            }
        }
        
        if (cursor != null)
        {
            cursor.close();
        }
        return statisticsDatas;
    }

    public static OprStaticsModel queryByOprID(Context context, String oprId, String resultCode)
    {
        OprStaticsModel activeRecordsTable = null;
        // String.valueOf turns a null oprId or resultCode into the text "null", so the query then
        // matches only rows storing that literal text.
        Cursor cursor = UserDBUtils.query(context, "ActiveRecordTable", null, "oprID =? and resultCode=?",
            new String[]{String.valueOf(oprId), String.valueOf(resultCode)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            // When several rows share the same oprID and resultCode, each one overwrites the
            // previous, so the last row in cursor order is returned; with no match the result is
            // null.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                activeRecordsTable = toOprStaticsModel(cursor);
            }
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return activeRecordsTable;
    }
    
    public static int update(Context context, OprStaticsModel activeRecordsTable)
    {
        int count = -1;
        if (activeRecordsTable == null)
        {
            return count;
        }
        // The row is located by the model's own oprID and resultCode, so resultCode both selects
        // the row and is written back unchanged; this method cannot move a row to a different
        // resultCode.
        ContentValues contentValues = new ContentValues();
        if (activeRecordsTable.resultCode != null)
        {
            contentValues.put("resultCode", activeRecordsTable.resultCode);
        }
        // Zero means "leave unchanged": delay and count are written only when non-zero, so update
        // can never set either back to 0.
        if (activeRecordsTable.delay != 0)
        {
            contentValues.put("delay", activeRecordsTable.delay);
        }
        if (activeRecordsTable.count != 0)
        {
            contentValues.put("count", activeRecordsTable.count);
        }
        contentValues.put("updateTime", HttpHeadConfig.getUTCTimestamp()); // 更新表中的
                                                                                              // 各字段
        count = UserDBUtils.update(context, "ActiveRecordTable", contentValues, "oprID =? and resultCode =?", new String[]{String.valueOf(activeRecordsTable.oprID), String.valueOf(activeRecordsTable.resultCode)});
        return count;
    }
}
