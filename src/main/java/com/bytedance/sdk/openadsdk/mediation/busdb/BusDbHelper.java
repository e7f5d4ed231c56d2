/*
 * Singleton SQLite helper for the database file pagme_bus.db at schema version 2, which
 * SQLiteOpenHelper creates or migrates through the callbacks below using the create statements
 * from WinnerStore and EventTableSchema. Callers get the helper from getInstance and then call
 * query, replace or delete. Each of these opens the writable database lazily. On failure it
 * reports the error and returns an empty cursor, -1 or 0, and it rethrows only while a transaction
 * is open. All data access is synchronized on the one instance.
 */
package com.bytedance.sdk.openadsdk.mediation.busdb;

import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.errors.ErrorUtils;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;

import java.util.ArrayList;

public class BusDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade for databases stored with a lower
     * version, and a stored version above it leads to onDowngrade.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "pagme_bus.db";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built helper.
     */
    private static volatile BusDbHelper instance = null;
    /**
     * Cached writable handle set in openDatabase and replaced when found closed; it stays null
     * until the first access or after a failed open.
     */
    private SQLiteDatabase database = null;

    // Lists user tables, skipping the ones SQLite and Android create themselves
    private ArrayList<String> listTableNames(SQLiteDatabase database) {
        ArrayList<String> names = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(
                    "select name from sqlite_master where type='table' order by name",
                    null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);

                    // Filters out the Android locale table and SQLite's AUTOINCREMENT counter
                    // table, so dropAllTables leaves them in place.
                    if (! "android_metadata".equals(name) && ! "sqlite_sequence".equals(name)) {
                        names.add(name);
                    }
                }
            }

        } catch (Exception e) {
            // On a failed read the names collected so far are returned, possibly none, so callers
            // never get null.
            ErrorUtils.report(e, "", "",
                    "", 125, "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return names;
    }

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two threads that both saw null from building two helpers.
     */
    public static BusDbHelper getInstance() {
        if (instance == null) {
            synchronized (BusDbHelper.class) {
                if (instance == null) {
                    instance = new BusDbHelper();
                }
            }
        }
        return instance;
    }

    private BusDbHelper() {
        // Uses the application context from SdkContext; the file is not opened until
        // getWritableDatabase is first called.
        super(SdkContext.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Removes every user table that listTableNames finds, as the first half of a schema reset
     * before createTables.
     */
    private void dropAllTables(SQLiteDatabase database) {
        ArrayList<String> tables = listTableNames(database);

        if (tables != null && tables.size() > 0) {
            for (String item : tables) {
                database.execSQL("DROP TABLE IF EXISTS " + item + " ;");
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            // Errors are reported and logged but not rethrown, so opening the database does not
            // fail here.
            createTables(database);
        } catch (Throwable e) {
            ErrorUtils.report(e, "", "",
                    "", 48, "");

            Logger2.error("DBBusHelper", e.getMessage());
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            // Resets the schema when the stored version is newer than DB_VERSION, so all tables
            // are dropped and recreated and their rows are discarded.
            if (oldVersion > newVersion) {
                dropAllTables(database);
                createTables(database);
            }
        } catch (Throwable e) {
            ErrorUtils.report(e, "", "",
                    "", 83, "");

            e.getMessage();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            Logger2.debug("DBBusHelper", "onUpgrade....Database version upgrade....."
                    + "old:" + oldVersion + "," + "new:" + newVersion);

            // Same reset as onDowngrade when the stored version is the higher one. Otherwise, for
            // example going from 1 to 2, only the create statements run again and existing tables
            // are not dropped.
            if (oldVersion > newVersion) {
                dropAllTables(database);
                createTables(database);
                Logger2.debug("DBBusHelper", "onUpgrade...Reverse installation. Database reset and create table.....");
            } else {
                createTables(database);
            }
        } catch (Throwable e) {
            ErrorUtils.report(e, "", "",
                    "", 71, "");
        }
    }

    /**
     * Runs the winner table statement first and then the event table statement; if the first
     * throws, the second is skipped and the exception goes to the calling callback.
     */
    private void createTables(SQLiteDatabase db) {
        String create = null;

        Logger2.debug("DBBusHelper", "initDB........");
        create = WinnerStore.createTableSql();
        db.execSQL(create);

        create = EventTableSchema.createTableSql();
        db.execSQL(create);
    }

    // Opens the database lazily; errors are only rethrown inside a transaction
    private synchronized void openDatabase() {
        try {
            // Reuses the cached handle while it is open. A closed or never-opened handle is
            // replaced by getWritableDatabase, which on first open also runs onCreate, onUpgrade
            // or onDowngrade.
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
        } catch (Throwable e) {
            ErrorUtils.report(e, "", "",
                    "", 195, "");

            Logger2.error("DBBusHelper", e.getMessage());

            // Outside a transaction the failure is swallowed and database keeps its old value,
            // possibly null, so the caller's next statement throws into its own catch.
            if (isInTransaction()) {
                throw e;
            }
        }
    }

    private synchronized boolean isInTransaction() {
        if (database != null && database.inTransaction()) {
            return true;
        }
        return false;
    }

    /**
     * The caller must close the returned cursor. On any error an EmptyCursor comes back instead of
     * null, for example when openDatabase failed and database.query then throws a
     * NullPointerException that lands here.
     */
    public synchronized Cursor query(String table, String[] columns,
                                     String selection, String[] selectionArgs, String groupBy,
                                     String having, String orderBy) {

        Cursor cursor = null;
        try {
            openDatabase();
            cursor = database.query(table, columns, selection,
                    selectionArgs, groupBy, having, orderBy);
        } catch (Throwable e) {
            ErrorUtils.report(e, "", "",
                    "", 230, "");

            Logger2.error("DBBusHelper", e.getMessage());
            cursor = new EmptyCursor();

            if (isInTransaction()) {
                // Inside a transaction the error propagates, so the code running the transaction
                // sees the failure rather than an empty result.
                throw e;
            }
        }
        return cursor;
    }

    /**
     * Inserts the row or replaces one that conflicts on a unique key, and returns the row id, or
     * -1 when the write fails outside a transaction.
     */
    public synchronized long replace(String table, String nullColumnHack, ContentValues values) {
        long result = -1;
        try {
            openDatabase();
            result = database.replace(table, nullColumnHack, values);
        } catch (Exception e) {
            ErrorUtils.report(e, "", "",
                    "", 261, "");

            Logger2.error("DBBusHelper", e.getMessage());

            if (isInTransaction()) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Returns the number of deleted rows, or 0 when the delete fails outside a transaction, so 0
     * alone does not tell a failure from no match.
     */
    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        int result = 0;

        try {
            openDatabase();
            result = database.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            ErrorUtils.report(e, "", "",
                    "", 276, "");

            Logger2.error("DBBusHelper", e.getMessage());

            if (isInTransaction()) {
                throw e;
            }
        }
        return result;
    }

    // Cursor without rows, returned when a query fails
    public class EmptyCursor extends AbstractCursor {

        /**
         * Private, so only the enclosing helper creates instances, in query.
         */
        private EmptyCursor() {}

        @Override
        public int getCount() {
            // With a count of 0, AbstractCursor's move methods find no row, so a moveToNext loop
            // ends at once.
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public short getShort(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0;
        }

        @Override
        public double getDouble(int column) {
            return 0;
        }

        @Override
        public String[] getColumnNames() {
            // No column names, so column lookups by name find nothing.
            return new String[0];
        }

        @Override
        public String getString(int column) {
            return null;
        }

        @Override
        public boolean isNull(int column) {
            // Every column reads as null, matching getString.
            return true;
        }

    }
}
