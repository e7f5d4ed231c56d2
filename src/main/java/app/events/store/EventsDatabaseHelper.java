/*
 * Opens the SQLite database that holds one table per registered event type, taking the repository
 * map from the registry. Readable and writable handles come from the base class's bqj(). Creation
 * hands the whole map to EventTables.createTables. Upgrades from below version 2 add a cypher_type
 * column to each repository's table. The 2 returned by qsp() matches that upgrade check.
 */
package app.events.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.media.h_2;

import com.bytedance.sdk.component.qsp.qs;

import j$.util.concurrent.ConcurrentHashMap;

import util.NameSuffix;

public final class EventsDatabaseHelper extends qs implements AdRouter {
    public final boolean cypherEnabled;
    public final String tableName;
    public final ConcurrentHashMap<Class<? extends eventlog.Event>, EventRepository<? extends eventlog.Event>> handlersByType;

    public EventsDatabaseHelper(Context context, EventRegistry registry, eventlog.Logging.Config baseParams) {
        super(context);
        // The name combines "events_", the config's qsp() value, "_" and NameSuffix.get(). Both
        // lxf() and vd() return this same string.
        tableName = h_2.f(new StringBuilder("events_").append(baseParams.qsp()).toString(), "_").append(NameSuffix.get()).toString();
        cypherEnabled = baseParams.bqj();
        // The map is shared by reference with the registry, so create and upgrade see whatever
        // repositories it holds at that moment.
        handlersByType = registry.repositories;
    }

    @Override
    public final SQLiteDatabase getReadableDatabase() {
        return bqj().getReadableDatabase();
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        return bqj().getWritableDatabase();
    }

    @Override
    public final String lxf() {
        return tableName;
    }

    @Override
    public final boolean nhd() {
        return cypherEnabled;
    }

    @Override
    public final String qs() {
        return "AppLoggerDBOpenHelperV2";
    }

    @Override
    public final int qsp() {
        return 2;
    }

    @Override
    public final String vd() {
        return tableName;
    }

    @Override
    public final void qs(SQLiteDatabase db) {
        try {
            // synchronous is relaxed to NORMAL only under write-ahead logging. Any failure is
            // swallowed so that opening the database still goes ahead.
            if (db.isWriteAheadLoggingEnabled()) {
                db.execSQL("PRAGMA synchronous = NORMAL;");
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public final void vd(SQLiteDatabase db) {
        EventTables.createTables(db, handlersByType);
    }

    @Override
    public final void qs(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each repository table gains cypher_type with default 0, so rows written before the
        // upgrade read back as 0.
        if (oldVersion < 2) {
            for (EventRepository<?> h : handlersByType.values()) {
                db.execSQL("ALTER TABLE " + h.config.nhd() +
                        " ADD COLUMN cypher_type " + "INTEGER" +
                        " DEFAULT 0;");
            }
        }
    }

}
