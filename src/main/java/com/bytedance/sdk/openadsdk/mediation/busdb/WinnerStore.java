/*
 * Caches winning bids in the sb_disk table, keyed by ad unit. saveWinner queues an insert on the
 * thread pool. queryWinners reads that unit's unexpired rows and rebuilds BidResponse objects from
 * the stored winner JSON. Expired rows are then deleted in the background, and rows can also be
 * deleted by request id. Because writes and deletes are queued, the table may briefly hold rows
 * that a query has already filtered out.
 */
package com.bytedance.sdk.openadsdk.mediation.busdb;

import android.content.ContentValues;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.bytedance.sdk.component.threading.NamedTask;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.BidResponse;
import com.bytedance.sdk.openadsdk.mediation.thread.ThreadPoolManager;

/**
 * 存储竞价胜利结果
 */
public class WinnerStore {
    private static volatile WinnerStore instance = null;

    private WinnerStore() {}

    /**
     * Builds the CREATE TABLE statement for sb_disk. saveWinner fills only some columns, so
     * ad_type and is_resolve stay at 0 and adn_version stays unset.
     */
    public static String createTableSql() {
        StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append("sb_disk").append(" (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT")
                .append(",").append("winner TEXT ")
                .append(",").append("adm_request_id TEXT ")
                .append(",").append("ad_unit_id TEXT ")
                .append(",").append("adn_name TEXT ")
                .append(",").append("ad_placement_id TEXT ")
                .append(",").append("cpm INTEGER default 0")
                .append(",").append("ad_type INTEGER default 0")
                .append(",").append("sdk_version TEXT ")
                .append(",").append("adn_version TEXT ")
                .append(",").append("is_resolve INTEGER default 0")
                .append(",").append("expiration INTEGER ")
                .append(",").append("expiration_time INTEGER ")
                .append(",").append("gen_time INTEGER")
                .append(")");
        return builder.toString();
    }

    public static WinnerStore getInstance() {
        if (instance == null) {
            synchronized (WinnerStore.class) {
                if (instance == null) {
                    instance = new WinnerStore();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存竞价胜利者
     *
     * @param bid 胜利结果
     * @param winner 胜利者
     * @param placementId 胜利者广告位
     * @param adUnitId 广告代码位
     */
    public void saveWinner(final BidResponse bid, final String winner, final String placementId, final String adUnitId) {
        // A null bid, or an empty winner, placement id or ad unit id, skips the save entirely.
        if (bid == null || TextUtils.isEmpty(winner) || TextUtils.isEmpty(placementId) || TextUtils.isEmpty(adUnitId)) {
            return;
        }
        ThreadPoolManager.executeWork(new NamedTask("pagm_insert", 6) {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    // queryWinners later parses this string, so it must be JSON that
                    // BidResponse.fromJson accepts. ad_placement_id is taken from the bid's slot
                    // id, not from placementId.
                    values.put("winner", winner);
                    values.put("adm_request_id", bid.getAdmRequestId());
                    values.put("ad_unit_id", adUnitId);
                    values.put("adn_name", bid.getName());
                    values.put("ad_placement_id", bid.getSlotId());
                    BigDecimal decimal = new BigDecimal(bid.getPrice());
                    // The price is stored as an integer scaled by 100000 with the fraction cut
                    // off: a price of 1.5 becomes 150000, and 0.000015 becomes 1.
                    values.put("cpm", decimal.multiply(BigDecimal.valueOf(100000)).longValue());
                    values.put("sdk_version", "8.4.6.1");
                    values.put("expiration", bid.getExpiration());
                    // queryWinners compares expiration_time with the current time to decide
                    // whether a row is still valid.
                    values.put("expiration_time", bid.getExpireTime());
                    values.put("gen_time", System.currentTimeMillis());
                    AdDbUtils.insert("sb_disk", values);
                } catch (Throwable e) {
                    ErrorReporter.report(e, "", "", "", 102, "");
                }
            }
        });
    }

    /**
     * 查询某代码位上未过期的竞价胜利者
     *
     * @param adUnitId 代码位
     * @return 未过期的竞价胜利者列表
     */
    public List<BidResponse> queryWinners(String adUnitId) {
        // Unlike UserValueStore, an empty ad unit id yields an empty list rather than null.
        List<BidResponse> results = new ArrayList<>();
        if (TextUtils.isEmpty(adUnitId)) {
            return results;
        }
        String nowTime = String.valueOf(System.currentTimeMillis());
        // One timestamp serves both bounds. A row qualifies while its expiration_time is at least
        // now and its gen_time is earlier than now.
        Map<String, List<String>> map = AdDbUtils.query("sb_disk", null, "ad_unit_id=? AND (expiration_time>=? AND gen_time<?)", new String[]{adUnitId, nowTime, nowTime}, null, null, null);
        SafeCursor cursor = new SafeCursor(map);

        try {
            if (cursor.moveToFirst()) {
                do {
                    int winner = cursor.getColumnIndex("winner");
                    if (winner == -1) {
                        // A continue in a do-while jumps to the moveToNext test, so a row without
                        // winner text is skipped and the loop goes on.
                        continue;
                    }
                    String winnerJson = cursor.getString(winner);
                    if (TextUtils.isEmpty(winnerJson)) {
                        continue;
                    }
                    // Malformed JSON throws here and ends the loop, but the rows parsed before it
                    // are still returned.
                    BidResponse bidResponse = BidResponse.fromJson(new JSONObject(winnerJson));
                    if (bidResponse != null) {
                        results.add(bidResponse);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 135, "");
        } finally {
            cursor.close();
        }
        // The queued cleanup removes this unit's rows that have expired or have a gen_time later
        // than nowTime, and it may finish after the list is returned.
        removeExpired(adUnitId, nowTime);
        return results;
    }

    /**
     * 回收竞价数据
     *
     * @param requestId 竞价id
     */
    public void removeByRequestId(final String requestId) {
        ThreadPoolManager.executeWork(new NamedTask("pagm_remove_req") {
            @Override
            public void run() {
                // Deletes every cached row with this request id, across all ad units.
                AdDbUtils.delete("sb_disk", "adm_request_id=?", new String[]{requestId});
            }
        });
    }

    /**
     * 回收代码位过期缓存胜利结果
     *
     * @param adUnitId 代码位
     * @param nowTime 当前系统时间
     */
    private void removeExpired(final String adUnitId, final String nowTime) {
        ThreadPoolManager.executeWork(new NamedTask("pagm_remove_exp") {
            @Override
            public void run() {
                String where = "ad_unit_id=? AND (expiration_time<? OR gen_time>?)";
                AdDbUtils.delete("sb_disk", where, new String[]{adUnitId, nowTime, nowTime});
            }
        });
    }
}
