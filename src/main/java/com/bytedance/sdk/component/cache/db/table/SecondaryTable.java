/*
 * Describes the cache table of type 2 and version 3, whose name is read from the shared SDK cache
 * config on each call; it defines no create statement of its own.
 */
package com.bytedance.sdk.component.cache.db.table;

import android.content.Context;

import com.bytedance.sdk.component.cache.db.core.SdkManager;
import com.bytedance.sdk.component.cache.db.core.config.callback.ConfigCallback;
import com.bytedance.sdk.component.bqj.vd.qs.dispatch.CacheConfig;

public class SecondaryTable extends CacheTableBase {
    public SecondaryTable(Context context, ConfigCallback configCallback) {
        super(context, configCallback);
    }

    @Override
    public String getTableName() {
        CacheConfig cacheConfig = SdkManager.getInstance().getCacheConfig();
        // Null until the SDK holds a cache config.
        return cacheConfig != null ? cacheConfig.getSecondaryTableName() : null;
    }

    @Override
    public byte getType() {
        return 2;
    }

    @Override
    public byte getVersion() {
        return 3;
    }
}
