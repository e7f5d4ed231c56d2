/*
 * Gives out SQLiteDatabase handles opened through PageDbHelper on the application context. A
 * holder is built with a context and creates one DatabaseConnection. Calling getDatabase on that
 * connection opens the database lazily and returns the cached handle, which is null if opening
 * failed outside a transaction. Opening is serialized across all holders by the static lock sLock.
 */
package com.bytedance.sdk.openadsdk.mediation.busdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.sdk.openadsdk.errors.ErrorUtils;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;

public class DatabaseHolder {

    /**
     * Static, so connections from different holders never run the open block at the same time.
     */
    private static final Object sLock = new Object();
    private Context appContext;
    private DatabaseConnection dbConnection;

    public DatabaseHolder(Context cxt) {
        try {
            if (cxt == null) {
                cxt = SdkContext.getAppContext();
            } else {
                cxt = cxt.getApplicationContext();
            }
            appContext = cxt;

            if (dbConnection == null) {
                dbConnection = new DatabaseConnection();
            }
        } catch (Throwable e) {
            // A failure here leaves dbConnection null, and getConnection then returns null.
            ErrorUtils.report(e, "", "",
                    "", 37, "");
        }
    }

    // Falls back to the SDK context when none was stored
    private Context resolveContext() {
        return appContext == null ? SdkContext.getAppContext() : appContext;
    }

    public DatabaseConnection getConnection() {
        return dbConnection;
    }

    public class DatabaseConnection {
        private SQLiteDatabase database = null;
        private synchronized boolean isInTransaction() {
            if (database != null && database.inTransaction()) {
                return true;
            }
            return false;
        }

        // Opens the database lazily; errors are only rethrown inside a transaction
        private synchronized void openDatabase() {
            try {
                synchronized(sLock) {
                    if (database == null || !database.isOpen()) {
                        PageDbHelper h = new PageDbHelper(resolveContext());
                        database = h.getWritableDatabase();
                        database.setLockingEnabled(false);
                    }
                }
            } catch (Throwable e) {
                ErrorUtils.report(e, "", "",
                        "", 57, "");

                e.getMessage();

                if (isInTransaction()) {
                    throw e;
                }
            }
        }

        /**
         * Each call checks the cached handle and reopens it if closed; the result can be null when
         * opening failed.
         */
        public SQLiteDatabase getDatabase() {
            openDatabase();
            return database;
        }
    }
}
