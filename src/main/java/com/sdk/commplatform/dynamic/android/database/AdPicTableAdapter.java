/*
 * Stores AdShowModel entries in AdTable through UserDBUtils, where filePath records whether an
 * ad's picture has been saved locally. insert adds rows whose filePath may be null, and
 * queryNoDownload returns the rows still lacking one. update writes the file path for the row
 * found by its order, after which queryByAdType returns the ready rows of one type, sorted by
 * order. delete empties the table.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

public class AdPicTableAdapter
{
    private static final String logTag = "AdPicTableAdapter";

    /**
     * The model's order field is read from the _order column; every other field maps to the column
     * of the same name.
     */
    private static AdShowModel toAdShowModel(Cursor cursor)
    {
        AdShowModel adShowModel = new AdShowModel();
        adShowModel.order = cursor.getInt(cursor.getColumnIndex("_order"));
        adShowModel.picUrl = cursor.getString(cursor.getColumnIndex("picUrl"));
        adShowModel.link = cursor.getString(cursor.getColumnIndex("link"));
        adShowModel.adType = cursor.getInt(cursor.getColumnIndex("adType"));
        adShowModel.linkType = cursor.getInt(cursor.getColumnIndex("linkType"));
        adShowModel.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
        return adShowModel;
    }

    public static int delete(Context context)
    {
        Logger.d(logTag, "delete");
        // No selection is passed, so all ad rows are removed regardless of type.
        return UserDBUtils.delete(context, "AdTable", null, null);
    }

    public static long insert(Context context, AdShowModel adPicProfile)
    {
        Logger.d(logTag, "insert");
        long count = -1;
        if (adPicProfile == null)
        {
            return count;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("_order", adPicProfile.order);
        contentValues.put("picUrl", adPicProfile.picUrl);
        contentValues.put("link", adPicProfile.link);
        contentValues.put("adType", adPicProfile.adType);
        contentValues.put("linkType", adPicProfile.linkType);
        contentValues.put("filePath", adPicProfile.filePath);
        count = UserDBUtils.insert(context, "AdTable", contentValues);
        return count;
    }

    public static ArrayList queryByAdType(Context context, int adType)
    {
        ArrayList<AdShowModel> datas = new ArrayList<AdShowModel>();
        // Rows of this type with a null filePath are left out, and the rest come back in ascending
        // _order. Example: type-2 rows with orders 3, 1 and 2, where order 2 has no file, give
        // orders 1 then 3.
        Cursor cursor = UserDBUtils.query(context, "AdTable", null, "adType =? and filePath is not null",
            new String[]{String.valueOf(adType)}, null, null, "_order");
        if (cursor != null && cursor.getCount() > 0)
        {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                datas.add(toAdShowModel(cursor));
            }
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return datas;
    }

    public static ArrayList queryNoDownload(Context context)
    {
        ArrayList<AdShowModel> datas = new ArrayList<AdShowModel>();
        // This selection is the exact complement of the filePath filter in queryByAdType; it spans
        // every adType and applies no sort.
        Cursor cursor = UserDBUtils.query(context, "AdTable", null, "filePath is null", null, null, null, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                datas.add(toAdShowModel(cursor));
            }
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return datas;
    }

    public static int update(Context context, AdShowModel adPicProfile)
    {
        Logger.d(logTag, "update");
        int count = -1;
        if (adPicProfile == null)
        {
            return count;
        }
        // Only filePath is ever changed, and when it is null the value set stays empty. Every row
        // sharing the model's order is updated, whatever its adType.
        ContentValues contentValues = new ContentValues();
        if (adPicProfile.filePath != null)
        {
            contentValues.put("filePath", adPicProfile.filePath);
        }
        count = UserDBUtils.update(context, "AdTable", contentValues, "_order =?", new String[]{String.valueOf(adPicProfile.order)});
        return count;
    }
}
