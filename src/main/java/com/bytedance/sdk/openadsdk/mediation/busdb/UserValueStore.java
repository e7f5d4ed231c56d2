/*
 * Reads and writes per-rit_id rows of the user_value table. saveUserValue queues an insert on the
 * thread pool. queryUserValues reads the rows whose gen_time falls in a window ending now, turns
 * them into AdNetworkInfo objects, and then queues deletion of that rit_id's rows outside the same
 * window. Both writes run asynchronously, so a query made right after a save may not see the new
 * row.
 */
package com.bytedance.sdk.openadsdk.mediation.busdb;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bytedance.sdk.component.threading.NamedTask;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.AdNetworkInfo;
import com.bytedance.sdk.openadsdk.mediation.thread.ThreadPoolManager;

public class UserValueStore {

    private static volatile UserValueStore instance = null;

    /**
     * Lazily created singleton using double-checked locking on the volatile field.
     */
    public static UserValueStore getInstance() {
        if (instance == null) {
            synchronized (UserValueStore.class) {
                if (instance == null) {
                    instance = new UserValueStore();
                }
            }
        }
        return instance;
    }

    /**
     * 查询某代码位的用户价值数据
     *
     * @param ritId 代码位id，为空时返回null
     * @param validTime 表示查找多少天以前的数据，-1表示所有
     * @return 查询结果列表
     */
    public List<AdNetworkInfo> queryUserValues(String ritId, int validTime) {
        List<AdNetworkInfo> results = new ArrayList<>();
        // Returns null here, not the empty list built just above.
        if (TextUtils.isEmpty(ritId)) {
            return null;
        }
        String fromTime = "-1";
        // The lower bound is validTime days back, in milliseconds: validTime 2 gives now minus
        // 172,800,000. With -1 the bound stays the string -1.
        if (validTime != -1) {
            fromTime = String.valueOf(System.currentTimeMillis() - (long) validTime * 24 * 60 * 60 * 1000);
        }
        // The upper bound is exclusive, so a row stamped at exactly this instant is neither
        // returned nor deleted.
        String toTime = String.valueOf(System.currentTimeMillis());

        Map<String, List<String>> map = AdDbUtils.query("user_value", null, "rit_id=?" + " AND (" + "gen_time>=?"
                        + " AND " + "gen_time<?)",
                new String[]{ritId, fromTime, toTime}, null, null, null);
        SafeCursor cursor = new SafeCursor(map);
        try {
            int ritNameIndex = cursor.getColumnIndex("rit_id");
            int versionIndex = cursor.getColumnIndex("cpm");
            int classNameIndex = cursor.getColumnIndex("adn_name");
            int keyIndex = cursor.getColumnIndex("adn_slot_id");
            int createdIndex = cursor.getColumnIndex("gen_time");
            // If any one of the five columns is missing, no row is read and the list comes back
            // empty.
            if (ritNameIndex != -1 && versionIndex != -1 && classNameIndex != -1 && keyIndex != -1 && createdIndex != -1) {
                if (cursor.moveToFirst()) {
                    do {
                        // Columns map back in the order saveUserValue wrote them: rit_id, cpm,
                        // adn_name, adn_slot_id and gen_time become name, version, className, key
                        // and createdAt.
                        String ritName = cursor.getString(ritNameIndex);
                        String version = cursor.getString(versionIndex);
                        String className = cursor.getString(classNameIndex);
                        String key = cursor.getString(keyIndex);
                        long createdAt = cursor.getLong(createdIndex);
                        results.add(new AdNetworkInfo(ritName, version, className, key, createdAt));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 68, "");
        } finally {
            cursor.close();
        }

        // 删除过期数据
        deleteExpired(ritId, fromTime, toTime);

        return results;
    }

    /**
     * 保存一条用户价值数据
     *
     * @param info 用户价值数据
     */
    public void saveUserValue(AdNetworkInfo info) {
        // Info missing a name, version, class name or key is dropped; createdAt is not checked.
        if (info != null && !TextUtils.isEmpty(info.getName())
                && !TextUtils.isEmpty(info.getVersion())
                && !TextUtils.isEmpty(info.getClassName())
                && !TextUtils.isEmpty(info.getKey())) {
            ThreadPoolManager.executeWork(new NamedTask("pagm_uv_ins") {
                @Override
                public void run() {
                    ContentValues values = new ContentValues();
                    values.put("rit_id", info.getName());
                    values.put("cpm", info.getVersion());
                    values.put("adn_name", info.getClassName());
                    values.put("adn_slot_id", info.getKey());
                    values.put("gen_time", info.getCreatedAt());
                    AdDbUtils.insert("user_value", values);
                }
            });
        }
    }

    /**
     * 回收过期历史数据
     *
     * @param ritId 代码位id
     */
    private void deleteExpired(final String ritId, final String fromTime, final String toTime) {

        // Deletes this rit_id's rows with gen_time below fromTime or above toTime, which is
        // everything outside the query window except rows stamped exactly at toTime.
        ThreadPoolManager.executeWork(new NamedTask("pagm_uv_del") {
            @Override
            public void run() {
                String where = "rit_id=?" + " AND (" + "gen_time<?"
                        + " OR " + "gen_time>?)";
                AdDbUtils.delete("user_value", where, new String[]{ritId, fromTime, toTime});
            }
        });
    }
}
