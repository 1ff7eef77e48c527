/*
 * Maps SkuDetail product records to and from rows of the "PtInfoTable" table through UserDBUtils.
 * insert writes six SkuDetail fields as columns, and delete passes UserDBUtils.delete no
 * selection. queryByAppId reads the table in _ID order and turns each row back into a SkuDetail
 * with cursorToServiceData. The column names in insert and cursorToServiceData must match exactly,
 * or a row will not round-trip.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.SkuDetail;

import java.util.ArrayList;

public class ServiceDataTableAdapter {
    private static final String logTag = "ServiceDataTableAdapter";

    /**
     * cursor change to object
     *
     * @param cursor cursor
     * @return SkuDetail
     */
    public static SkuDetail cursorToServiceData(Cursor cursor) {
        // Reads only the row the cursor points at, so the caller must position it first. A null or
        // empty cursor yields null.
        SkuDetail serviceData = null;
        if (null != cursor && cursor.getCount() > 0) {
            serviceData = new SkuDetail();
            serviceData.productId = cursor.getString(cursor.getColumnIndex("productID"));
            serviceData.price = cursor.getString(cursor.getColumnIndex("productPrice"));
            // priceAmount is the one numeric column, read back with getDouble to match the Double
            // stored by insert.
            serviceData.price_amount = cursor.getDouble(cursor.getColumnIndex("priceAmount"));
            serviceData.price_currency_code = cursor.getString(cursor.getColumnIndex("priceCurCode"));
            serviceData.title = cursor.getString(cursor.getColumnIndex("productTitle"));
            serviceData.description = cursor.getString(cursor.getColumnIndex("productDescription"));
        }
        return serviceData;
    }

    /**
     * Delete All ServiceData,only one
     *
     * @param context context
     * @return long
     */
    public static long delete(Context context) {
        Logger.d(logTag, "ServiceDataTableAdapter delete");
        // Both the where clause and its arguments are null, so no row filter is passed.
        return UserDBUtils.delete(context, "PtInfoTable", null, null);
    }

    /**
     * Insert ServiceData,only one
     *
     * @param context context
     * @param view    SkuDetail
     * @return long
     */
    public static long insert(Context context, SkuDetail view) {
        Logger.d(logTag, "ServiceDataTableAdapter insert");
        // A null detail returns -1 without calling the database.
        if (view == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("productID", view.productId);
        values.put("productPrice", view.price);
        values.put("priceAmount", view.price_amount);
        values.put("priceCurCode", view.price_currency_code);
        values.put("productTitle", view.title);
        values.put("productDescription", view.description);
        return UserDBUtils.insert(context, "PtInfoTable", values);
    }

    /**
     * query ServiceDataList
     *
     * @param context context
     * @return ArrayList of SkuDetail
     */
    public static ArrayList queryByAppId(Context context) {
        Logger.d(logTag, "ServiceDataTableAdapter queryByAppId");
        ArrayList<SkuDetail> AppInfoList = new ArrayList<SkuDetail>();

        // Sorting on BaseColumns._ID returns rows in ascending _ID order.
        String sortOrder = BaseColumns._ID;
        Cursor mCursor = UserDBUtils.query(context, "PtInfoTable", null, null, null, null, null, sortOrder);

        // For a null or empty cursor the loop is skipped and an empty list is returned, never
        // null.
        if (null != mCursor && mCursor.getCount() > 0) {
            mCursor.moveToFirst();

            while (!mCursor.isAfterLast()) {
                // The cursor is already on a valid row here, so the count check inside
                // cursorToServiceData always passes and each element is non-null.
                SkuDetail AppInfoView = cursorToServiceData(mCursor);
                AppInfoList.add(AppInfoView);
                mCursor.moveToNext();
            }
        }
        // The cursor is closed whether or not it held rows.
        if (mCursor != null) {
            mCursor.close();
        }
        return AppInfoList;
    }
}
