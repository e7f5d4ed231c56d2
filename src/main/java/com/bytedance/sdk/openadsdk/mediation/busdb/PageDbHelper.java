/*
 * Manages the local SQLite database file pagmesdk.db at schema version 1, creating the event and
 * stats-event tables when the database is first made. On a downgrade, and in one branch of
 * upgrade, it lists every user table from sqlite_master, drops each one, and creates the two
 * tables again. Every lifecycle callback catches Throwable and reports it, so a schema failure
 * never reaches the caller opening the database.
 */
package com.bytedance.sdk.openadsdk.mediation.busdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.util.ArrayList;
import java.util.Iterator;

public class PageDbHelper extends SQLiteOpenHelper {

    public PageDbHelper(Context context) {
        super(context, "pagmesdk.db", null, 1);
    }

    /**
     * Returns table names in name order, skipping the Android locale table and SQLite's
     * autoincrement bookkeeping table; if the query fails partway, the names read so far are
     * returned and the cursor is still closed.
     */
    private ArrayList<String> queryTableNames(SQLiteDatabase db) {
        ArrayList<String> tableNames = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    if (!name.equals("android_metadata") && !name.equals("sqlite_sequence")) {
                        tableNames.add(name);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 119, "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tableNames;
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(EventTable.getCreateSql());
        db.execSQL(StatsEventTable.getCreateSql());
    }

    private void dropAllTables(SQLiteDatabase db) {
        ArrayList<String> tableNames = queryTableNames(db);
        if (tableNames != null && tableNames.size() > 0) {
            Iterator<String> iterator = tableNames.iterator();
            while (iterator.hasNext()) {
                // Each name is concatenated into the statement as is; IF EXISTS keeps a repeated
                // or already removed name from failing.
                db.execSQL("DROP TABLE IF EXISTS " + iterator.next() + " ;");
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // A failure here is reported and swallowed, leaving the database open with whichever
            // of the two tables were created before the error.
            createTables(db);
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 33, "");
            e.getMessage();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            if (oldVersion > newVersion) {
                dropAllTables(db);
                createTables(db);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 58, "");
            e.getMessage();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            if (oldVersion > newVersion) {
                dropAllTables(db);
                createTables(db);
            } else {
                createTables(db);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 79, "");
        }
    }
}
