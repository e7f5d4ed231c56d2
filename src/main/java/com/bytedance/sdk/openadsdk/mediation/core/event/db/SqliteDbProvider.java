/*
 * Supplies one shared SQLiteDatabase connection, opened through AdDbHelper, plus fixed string
 * values for the nhd contract. The connection is created on the first qs(Context) call and reused
 * afterwards; vd and qs() return constant names and the other four methods return null.
 */
package com.bytedance.sdk.openadsdk.mediation.core.event.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.sdk.component.bqj.vd.qs.dispatch.nhd;
import com.bytedance.sdk.openadsdk.mediation.busdb.AdDbHelper;

public class SqliteDbProvider implements nhd {
    
    public static final SqliteDbProvider instance = new SqliteDbProvider();
    /**
     * Volatile so the double-checked lock in qs(Context) hands other threads a fully assigned
     * connection.
     */
    private volatile SQLiteDatabase database;

    @Override
    public SQLiteDatabase qs(Context context) {
        if (database == null) {
            synchronized (this) {
                if (database == null) {
                    // Only the context from the first call that opens the connection is used;
                    // later contexts are ignored once it is cached.
                    database = AdDbHelper.getInstance(context).getOpenHelper().getConnection();
                }
            }
        }
        return database;
    }

    @Override
    public java.lang.String vd() {
        return "adevent";
    }

    @Override
    public java.lang.String qs() {
        return "loghighpriority";
    }

    @Override
    public java.lang.String nhd() {
        return null;
    }

    @Override
    public java.lang.String jg() {
        return null;
    }

    @Override
    public java.lang.String qsp() {
        return null;
    }

    @Override
    public java.lang.String lxf() {
        return null;
    }
}
