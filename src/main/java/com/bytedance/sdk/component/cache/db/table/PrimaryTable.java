/*
 * Describes the cache table of type 1 and version 0, taking its name from the shared SDK cache
 * config on each call and building its create statement.
 */
package com.bytedance.sdk.component.cache.db.table;

import android.content.Context;

import com.bytedance.sdk.component.cache.db.core.SdkManager;
import com.bytedance.sdk.component.cache.db.core.config.callback.ConfigCallback;
import com.bytedance.sdk.component.bqj.vd.qs.dispatch.CacheConfig;

public class PrimaryTable extends CacheTableBase {
    public PrimaryTable(Context context, ConfigCallback configCallback) {
        super(context, configCallback);
    }

    @Override
    public byte getType() {
        return 1;
    }

    @Override
    public String getTableName() {
        CacheConfig cacheConfig = SdkManager.getInstance().getCacheConfig();
        // Null until the SDK holds a cache config.
        return cacheConfig != null ? cacheConfig.getPrimaryTableName() : null;
    }

    public static String createTableSql(String tableName) {
        // IF NOT EXISTS makes repeat runs harmless; UNIQUE id rejects a second row with the same
        // id.
        return "CREATE TABLE IF NOT EXISTS " +tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "id TEXT UNIQUE,value TEXT ,gen_time TEXT , retry INTEGER default 0 , encrypt INTEGER default 0)";
    }

    @Override
    public byte getVersion() {
        return 0;
    }
}
