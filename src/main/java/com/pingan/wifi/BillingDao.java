/*
 * Stores billing records in the local "billing" table and moves them through the upload states
 * that BillingManager.upload drives. A new row is first read by queryUnsentRecords in batches.
 * After a batch is sent, it is either deleted, flagged through _fail_net_count, or has _fail_count
 * raised. Rows with a positive fail count then leave the unsent queue and come back only through
 * queryFailedRecords. Every method opens the shared PawifiDbHelper database itself, so callers
 * need no setup beyond a Context.
 */
package com.pingan.wifi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class BillingDao {
    /**
     * Copies the twelve columns that insertBilling writes into the given object; the two fail
     * counters are not read, so returned records never carry their retry state.
     */
    private static void readBillingRecord(Cursor cursor, BillingDomain billingRecord) {
        billingRecord.id = cursor.getString(cursor.getColumnIndex("_id"));
        billingRecord.cardId = cursor.getString(cursor.getColumnIndex("_cardId"));
        billingRecord.userId = cursor.getString(cursor.getColumnIndex("_user_id"));
        billingRecord.deviceId = cursor.getString(cursor.getColumnIndex("_device_id"));
        billingRecord.os = cursor.getString(cursor.getColumnIndex("_os"));
        billingRecord.appVersion = cursor.getString(cursor.getColumnIndex("_app_version"));
        billingRecord.carrier = cursor.getString(cursor.getColumnIndex("_carrier"));
        billingRecord.from = cursor.getString(cursor.getColumnIndex("_from"));
        billingRecord.logTime = cursor.getString(cursor.getColumnIndex("_log_time"));
        billingRecord.status = cursor.getString(cursor.getColumnIndex("_status"));
        billingRecord.ssid = cursor.getString(cursor.getColumnIndex("_ssid"));
        billingRecord.difference = cursor.getLong(cursor.getColumnIndex("_difference"));
    }
    
    /**
     * The fail counters are not written here, so their starting value comes from the table's
     * column defaults; queryUnsentRecords only picks the row up if both read 0.
     */
    public static void insertBilling(Context context, BillingDomain billingRecord) {
        SQLiteDatabase database = PawifiDbHelper.getInstance(context).getWritableDatabase();
                
        ContentValues values = new ContentValues();
        values.put("_id", billingRecord.id);
        values.put("_cardId", billingRecord.cardId);
        values.put("_user_id", billingRecord.userId);
        values.put("_device_id", billingRecord.deviceId);
        values.put("_os", billingRecord.os);
        values.put("_app_version", billingRecord.appVersion);
        values.put("_carrier", billingRecord.carrier);
        values.put("_from", billingRecord.from);
        values.put("_log_time", billingRecord.logTime);
        values.put("_status", billingRecord.status);
        values.put("_ssid", billingRecord.ssid);
        values.put("_difference", billingRecord.difference);
        
        database.insert("billing", null, values);
    }
    
    /**
     * Returns at most 25 rows that have never failed a send and are not flagged as network-failed
     * in the current pass. With no ORDER BY, which 25 come back is up to SQLite. An empty table
     * gives an empty list, never null.
     */
    public static ArrayList<BillingDomain> queryUnsentRecords(Context context) {
        SQLiteDatabase database = PawifiDbHelper.getInstance(context).getReadableDatabase();

        String selection = "_fail_count=? AND _fail_net_count=?";
        String[] selectionArgs = { "0", "0" };
        String limit = "25";
        Cursor cursor = null;
        ArrayList<BillingDomain> billingRecords = new ArrayList<BillingDomain>();
        try {
            cursor = database.query("billing", null, selection, selectionArgs, null, null, null, limit);
            while (cursor != null && cursor.moveToNext()) {
                BillingDomain billingRecord = new BillingDomain();
                readBillingRecord(cursor, billingRecord);
                billingRecords.add(billingRecord);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return billingRecords;
    }
    
    /**
     * Returns every row with at least one failed send, with no limit and whatever its network
     * flag, for the one-by-one retry in upload.
     */
    public static ArrayList<BillingDomain> queryFailedRecords(Context context) {
        SQLiteDatabase database = PawifiDbHelper.getInstance(context).getReadableDatabase();

        String selection = "_fail_count>?";
        String[] selectionArgs = { "0" };
        Cursor cursor = null;
        ArrayList<BillingDomain> billingRecords = new ArrayList<BillingDomain>();
        try {
            cursor = database.query("billing", null, selection, selectionArgs, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                BillingDomain billingRecord = new BillingDomain();
                readBillingRecord(cursor, billingRecord);
                billingRecords.add(billingRecord);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return billingRecords;
    }
    
    /**
     * Builds one "_id=?" term per record joined by OR, for example "_id=? OR _id=?" with two ids.
     * The list must not be empty: an empty where clause is treated by delete as no filter.
     */
    public static void deleteRecords(Context context, ArrayList<BillingDomain> billingRecords) {
        SQLiteDatabase database = PawifiDbHelper.getInstance(context).getWritableDatabase();
                
        StringBuilder whereClause = new StringBuilder();
        String[] whereArgs = new String[billingRecords.size()];
        int index = 0;
        for (BillingDomain billingRecord : billingRecords) {
            if (index == 0) {
                whereClause.append("_id=?");
            } else {
                whereClause.append(" OR _id=?");
            }
            whereArgs[index++] = String.valueOf(billingRecord.id);
        }
        database.delete("billing", whereClause.toString(), whereArgs);
    }
    
    /**
     * Sets the network flag to 1 so queryUnsentRecords skips these rows for the rest of the upload
     * pass. This stops the batch loop from resending them; upload clears the flag at the start of
     * its next run.
     */
    public static void markNetFailed(Context context, ArrayList<BillingDomain> billingRecords) {
        SQLiteDatabase database = PawifiDbHelper.getInstance(context).getWritableDatabase();
                
        StringBuilder whereClause = new StringBuilder();
        String[] whereArgs = new String[billingRecords.size()];
        int index = 0;
        for (BillingDomain billingRecord : billingRecords) {
            if (index == 0) {
                whereClause.append("_id=?");
            } else {
                whereClause.append(" OR _id=?");
            }
            whereArgs[index++] = billingRecord.id;
        }
        
        ContentValues values = new ContentValues();
        values.put("_fail_net_count", 1);

        database.update("billing", values, whereClause.toString(), whereArgs);
    }
    
    /**
     * Raw SQL is used because ContentValues can only set fixed values, not "_fail_count+1". After
     * this, the rows move to the failed queue, and upload deletes them once the count reaches 3.
     */
    public static void incrementFailCount(Context context, ArrayList<BillingDomain> billingRecords) {
        SQLiteDatabase database = PawifiDbHelper.getInstance(context).getWritableDatabase();
                
        StringBuilder whereClause = new StringBuilder();
        String[] whereArgs = new String[billingRecords.size()];
        int index = 0;
        for (BillingDomain billingRecord : billingRecords) {
            if (index == 0) {
                whereClause.append("_id=?");
            } else {
                whereClause.append(" OR _id=?");
            }
            whereArgs[index++] = billingRecord.id;
        }
        
        StringBuilder sql = new StringBuilder();
        sql.append("update billing set ");
        sql.append("_fail_count=_fail_count+1 ");
        sql.append("where ").append(whereClause);
        database.execSQL(sql.toString(), whereArgs);
    }
}
