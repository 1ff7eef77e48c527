/*
 * Every public method goes through getDatabase, which builds the single helper on first use and
 * asks it for the writable database; SQLiteOpenHelper opens usersdk.db and runs onCreate to make
 * all seven tables only when the file is new. The helper and its open database last for the
 * process. Each wrapper catches only SQLiteException, so other runtime exceptions reach the
 * caller.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * The SDK's local database: one helper on the application context, opened once and left open
 * (callers close their cursors). The methods mirror SQLiteDatabase; a database failure is logged
 * and gives null, -1 or 0, as the table adapters expect.
 */
public class UserDBUtils
{
    private static final String TAG = "UserDBUtils";
    
    private static final String DB_NAME = "usersdk.db";
    
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it calls
     * onUpgrade rather than onCreate on existing files, so a table added to CREATE_TABLES reaches
     * existing installs only through onUpgrade.
     */
    private static final int DB_VERSION = 1;
    
    /** Tables of the *TableAdapter classes; begin/end are accepted by SQLite as column names. */
    private static final String[] CREATE_TABLES = {
        "CREATE TABLE IF NOT EXISTS RecordDataTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, begin TEXT,"
            + " end TEXT, nextDay TEXT)",
        "CREATE TABLE IF NOT EXISTS RecordDataTable2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestramp TEXT,"
            + " networkType TEXT, singleLength TEXT, webviewName TEXT, operationName TEXT, operationPeriod TEXT,"
            + " operationResult TEXT, name TEXT)",
        "CREATE TABLE IF NOT EXISTS RecordDataTableEx (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT,"
            + " beginTime TEXT, imsi TEXT, iccid TEXT, payResult TEXT, transactionId TEXT, callbackResult TEXT,"
            + " dataResult TEXT, orderId TEXT, portalResult TEXT, sendMessageResult TEXT, southOrderId TEXT,"
            + " threadSDKResult TEXT, payMode TEXT, providerid TEXT)",
        "CREATE TABLE IF NOT EXISTS ActiveRecordTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, oprID TEXT,"
            + " resultCode TEXT, delay INTEGER, count INTEGER, updateTime TEXT)",
        "CREATE TABLE IF NOT EXISTS AdTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, _order INTEGER, picUrl TEXT,"
            + " link TEXT, adType INTEGER, linkType INTEGER, filePath TEXT)",
        "CREATE TABLE IF NOT EXISTS ExtSDKDataTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, providerId TEXT,"
            + " appid TEXT, appSecret TEXT, pid TEXT)",
        "CREATE TABLE IF NOT EXISTS PtInfoTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, productID TEXT,"
            + " productPrice TEXT, priceAmount REAL, priceCurCode TEXT, productTitle TEXT,"
            + " productDescription TEXT)"
    };
    
    /**
     * Built once under getDatabase's class lock and never reset.
     */
    private static DBHelper dbHelper;
    
    private static class DBHelper extends SQLiteOpenHelper
    {
        DBHelper(Context context)
        {
            // A null factory gives the default cursor type.
            super(context, DB_NAME, null, DB_VERSION);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // SQLiteOpenHelper runs onCreate inside one transaction, so a failing statement leaves
            // none of the tables and the next open runs onCreate again; IF NOT EXISTS keeps each
            // statement harmless when its table already exists.
            for (String sql : CREATE_TABLES)
            {
                db.execSQL(sql);
            }
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Only version 1 exists so far.
        }
    }
    
    /**
     * Synchronized so two threads cannot each build a helper; getWritableDatabase may throw
     * SQLiteException when the file cannot be opened, which the callers catch because they call
     * this inside their try blocks.
     */
    private static synchronized SQLiteDatabase getDatabase(Context context)
    {
        if (context == null)
        {
            Logger.e(TAG, "getDatabase context is null");
            return null;
        }
        if (dbHelper == null)
        {
            // The helper keeps the application context rather than one tied to a shorter-lived
            // component; the fallback covers a context whose getApplicationContext returns null.
            Context appContext = context.getApplicationContext();
            dbHelper = new DBHelper(appContext != null ? appContext : context);
        }
        return dbHelper.getWritableDatabase();
    }
    
    public static Cursor query(Context context, String table, String[] columns, String selection,
        String[] selectionArgs, String groupBy, String having, String orderBy)
    {
        try
        {
            SQLiteDatabase db = getDatabase(context);
            // A non-null cursor belongs to the caller, who must close it; null means no context or
            // a failed query, so callers test for null before reading.
            return db == null ? null : db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }
        catch (SQLiteException e)
        {
            Logger.e(TAG, "query " + table + " e = " + e.getMessage());
            return null;
        }
    }
    
    /**
     * @return the new row id, -1 on failure
     */
    public static long insert(Context context, String table, ContentValues values)
    {
        try
        {
            SQLiteDatabase db = getDatabase(context);
            // SQLiteDatabase.insert itself returns -1 on a constraint failure, so -1 covers both
            // that case and the failures caught here.
            return db == null ? -1 : db.insert(table, null, values);
        }
        catch (SQLiteException e)
        {
            Logger.e(TAG, "insert " + table + " e = " + e.getMessage());
            return -1;
        }
    }
    
    /**
     * @return the number of rows changed; 0 on failure or when values is empty (nothing to set)
     */
    public static int update(Context context, String table, ContentValues values, String whereClause,
        String[] whereArgs)
    {
        // SQLiteDatabase.update rejects empty values with IllegalArgumentException, which the
        // catch below would not take, so the empty case returns early.
        if (values == null || values.size() == 0)
        {
            return 0;
        }
        try
        {
            SQLiteDatabase db = getDatabase(context);
            return db == null ? 0 : db.update(table, values, whereClause, whereArgs);
        }
        catch (SQLiteException e)
        {
            Logger.e(TAG, "update " + table + " e = " + e.getMessage());
            return 0;
        }
    }
    
    /**
     * @return the number of rows removed, 0 on failure
     */
    public static int delete(Context context, String table, String whereClause, String[] whereArgs)
    {
        try
        {
            SQLiteDatabase db = getDatabase(context);
            // A null whereClause removes every row, and the count is then the table's former size,
            // for example 12 for a table of 12 rows.
            return db == null ? 0 : db.delete(table, whereClause, whereArgs);
        }
        catch (SQLiteException e)
        {
            Logger.e(TAG, "delete " + table + " e = " + e.getMessage());
            return 0;
        }
    }
}
