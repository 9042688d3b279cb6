/*
 * Opens the app's SQLite database at version 1 through one shared helper and builds its billing
 * table. onCreate and onDowngrade both go through onUpgrade, which applies schema steps one
 * version at a time.
 */
package com.pingan.wifi;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class PawifiDbHelper extends SQLiteOpenHelper {
    private static PawifiDbHelper instance;

    private PawifiDbHelper(Context context) {
        super(context, "pawifi.db", null, 1);
    }

    public static final PawifiDbHelper getInstance(Context context) {
        // Locks on the interned string literal; the first caller's Context is the one the shared
        // helper keeps.
        synchronized ("pawifi.db") {
            if (instance == null) {
                instance = new PawifiDbHelper(context);
            }
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // A fresh database runs the same step as an upgrade from version 0.
        onUpgrade(db, 0, 1);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Apply each schema step from oldVersion + 1 up to newVersion
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            switch (version) {
                case 1:
                    try {
                        // Dropping first lets this step rerun, as onDowngrade does, without a
                        // table-exists error.
                        db.execSQL("DROP TABLE IF EXISTS billing");
                        db.execSQL("CREATE TABLE billing(_id TEXT PRIMARY KEY, _cardId TEXT, _user_id TEXT, _device_id TEXT, _os TEXT, _app_version TEXT, _carrier TEXT, _from TEXT, _log_time TEXT, _status TEXT, _ssid TEXT, _difference TEXT, _fail_net_count INTEGER DEFAULT 0, _fail_count INTEGER DEFAULT 0);");
                    } catch (SQLException e) {
                        Log.e("DatabaseHelper", "couldn't create table(billing) in pawifi.db database");
                        throw e;
                    }
                    break;
                default:
                    // Any target version without a case stops the upgrade with an exception.
                    throw new IllegalStateException("Don't know how to upgrade to " + version);
            }
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS billing");
        } catch (SQLException e) {
            Log.e("DatabaseHelper", "couldn't drop table.");
            throw e;
        }
        // A downgrade rebuilds the billing table empty, so its rows are lost.
        onUpgrade(db, 0, 1);
    }
}
