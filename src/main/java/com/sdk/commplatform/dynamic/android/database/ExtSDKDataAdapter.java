/*
 * Persists ExtSDKInfo entries in ExtSDKDataTable through UserDBUtils: delete clears the table,
 * insert adds one row per call, and query reads all rows back as models.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

public class ExtSDKDataAdapter
{
    private static final String logTag = "ExtSDKDataAdapter";

    private static ExtSDKInfo toExtSDKInfo(Cursor cursor)
    {
        ExtSDKInfo extSDKInfo = new ExtSDKInfo();
        extSDKInfo.providerId = cursor.getString(cursor.getColumnIndex("providerId"));
        extSDKInfo.appid = cursor.getString(cursor.getColumnIndex("appid"));
        extSDKInfo.appSecret = cursor.getString(cursor.getColumnIndex("appSecret"));
        extSDKInfo.pid = cursor.getString(cursor.getColumnIndex("pid"));
        return extSDKInfo;
    }

    public static int delete(Context context)
    {
        Logger.d(logTag, "delete");
        // No selection is passed, so every stored entry is removed.
        return UserDBUtils.delete(context, "ExtSDKDataTable", null, null);
    }

    public static long insert(Context context, ExtSDKInfo extSDKInfo)
    {
        Logger.d(logTag, "insert");
        // Returns -1 without touching the database when extSDKInfo is null, and otherwise the
        // result of UserDBUtils.insert. This method does not look for an existing row with the
        // same providerId before inserting.
        long count = -1;
        if (extSDKInfo == null)
        {
            return count;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("providerId", extSDKInfo.providerId);
        contentValues.put("appid", extSDKInfo.appid);
        contentValues.put("appSecret", extSDKInfo.appSecret);
        contentValues.put("pid", extSDKInfo.pid);
        count = UserDBUtils.insert(context, "ExtSDKDataTable", contentValues);
        return count;
    }

    public static ArrayList query(Context context)
    {
        // Rows come back in cursor order with no filter or sort; a null or empty cursor gives an
        // empty list rather than null.
        ArrayList<ExtSDKInfo> datas = new ArrayList<ExtSDKInfo>();
        Cursor cursor = UserDBUtils.query(context, "ExtSDKDataTable", null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                datas.add(toExtSDKInfo(cursor));
            }
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return datas;
    }
}
