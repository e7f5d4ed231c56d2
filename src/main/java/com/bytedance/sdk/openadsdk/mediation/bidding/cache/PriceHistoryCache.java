/*
 * Keeps an in-memory history of recorded user values for each ad unit, backed by UserValueStore,
 * so that average prices can be computed without re-querying storage. The first access for an ad
 * unit loads its list from the store through getOrLoadList and caches it in the shared singleton
 * map. recordPrice appends to that cached list, prunes entries outside the keep window and
 * persists the new entry, while averagePrice reads the same list. Each list is guarded by its own
 * monitor, and the map lock is taken only while a list is first created.
 */
package com.bytedance.sdk.openadsdk.mediation.bidding.cache;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.AdNetworkInfo;
import com.bytedance.sdk.openadsdk.mediation.qsp.settings.SettingsRegistry;
import com.bytedance.sdk.openadsdk.mediation.busdb.UserValueStore;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告位历史价格缓存
 */
public class PriceHistoryCache {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile PriceHistoryCache instance;
    /**
     * Ad unit id to its cached history list; a list is created once and then mutated only while
     * holding that list's own lock.
     */
    private final Map<String, ArrayList<AdNetworkInfo>> historyMap = new ConcurrentHashMap<>();

    private PriceHistoryCache() {
    }

    public static PriceHistoryCache getInstance() {
        if (instance == null) {
            synchronized (PriceHistoryCache.class) {
                if (instance == null) {
                    instance = new PriceHistoryCache();
                }
            }
        }
        return instance;
    }

    /**
     * Static and independent of the cached lists: it turns each ad-unit entry from the settings
     * user-value map into one JSON object, and returns an empty array when that map is null or
     * null if anything throws.
     */
    public static JSONArray exportHistoryJson() {
        try {
            JSONArray jsonArray = new JSONArray();
            final Map<?, ?> priceMap = SettingsRegistry.userValue().getAdUnitValues();
            if (priceMap != null) {
                for (Map.Entry<?, ?> entry : priceMap.entrySet()) {
                    JSONObject jo = new JSONObject();
                    jo.put("ad_unit_id", entry.getKey());
                    jo.put("", entry.getValue());
                    jsonArray.put(jo);
                }
            }
            return jsonArray;
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 136, "");
            return null;
        }
    }

    /**
     * Returns -1 when the id is empty, when the list holds fewer than minSampleCount entries, or
     * when no entry parses; otherwise the mean, e.g. values "1.5", "x", "2.5" give 4.0 over a
     * count of 2, so 2.0.
     */
    public double averagePrice(String adUnitId, int days, int minSampleCount) {
        if (TextUtils.isEmpty(adUnitId)) {
            return -1;
        }
        ArrayList<AdNetworkInfo> usvList = getOrLoadList(adUnitId, days);
        if (usvList.size() < minSampleCount) {
            return -1;
        }
        int totalCount;
        double totalPrice;
        synchronized (usvList) {
            totalCount = usvList.size();
            totalPrice = 0;
            for (AdNetworkInfo entity : usvList) {
                try {
                    totalPrice += Double.parseDouble(entity.getVersion());
                } catch (Throwable e) {
                    ErrorReporter.report(e, "", "", "", 63, "");
                    // An unparsable entry is reported and dropped from the divisor, so it does not
                    // pull the mean toward zero.
                    totalCount--;
                }
            }
        }
        if (totalCount > 0) {
            return totalPrice / totalCount;
        }
        return -1;
    }

    /**
     * The new entry is stamped with the current time, added, and then kept only if it survives the
     * same pruning pass as older entries.
     */
    public void recordPrice(AdLoadInfo loadInfo, String adUnitId, int keepDays) {
        AdNetworkInfo usvEntity = new AdNetworkInfo(adUnitId, String.valueOf(loadInfo.getUserValue()), loadInfo.getAdnInfo().getAdnName(), loadInfo.getAdnInfo().getSlotId(), System.currentTimeMillis());
        ArrayList<AdNetworkInfo> usvList = getOrLoadList(adUnitId, keepDays);

        synchronized (usvList) {
            usvList.add(usvEntity);
            // 清理过期的本地缓存
            try {
                long endTime = System.currentTimeMillis();
                // The window is keepDays whole days in milliseconds, e.g. keepDays 7 keeps entries
                // from the last 604,800,000 ms.
                long startTime = System.currentTimeMillis() - keepDays * 86400000L;
                Iterator<AdNetworkInfo> iterator = usvList.iterator();
                while (iterator.hasNext()) {
                    AdNetworkInfo data = iterator.next();
                    // Entries stamped after the current time are removed as well, so only entries
                    // inside the window remain.
                    if (data.getCreatedAt() < startTime || data.getCreatedAt() > endTime) {
                        iterator.remove();
                    }
                }
            } catch (Throwable e) {
                ErrorReporter.report(e, "", "", "", 94, "");
                e.getMessage();
            }
        }
        // Persisted outside the list lock, so a slow store write does not block readers of this
        // list.
        UserValueStore.getInstance().saveUserValue(usvEntity);
    }

    /**
     * The day count is used only on the first load for an ad unit; later calls return the cached
     * list whatever period they pass.
     */
    private ArrayList<AdNetworkInfo> getOrLoadList(String adUnitId, int keepPeriodDays) {
        ArrayList<AdNetworkInfo> usvList = historyMap.get(adUnitId);
        if (usvList == null) {
            synchronized (historyMap) {
                // 加锁后重新读取，避免并发时重复加载并覆盖已有列表
                usvList = historyMap.get(adUnitId);
                if (usvList == null) {
                    List<AdNetworkInfo> valueList = UserValueStore.getInstance().queryUserValues(adUnitId, keepPeriodDays);
                    if (valueList == null) {
                        usvList = new ArrayList<>();
                    } else {
                        usvList = new ArrayList<>(valueList);
                    }
                    // Even an empty list is cached, so an ad unit with no stored values is not
                    // queried again.
                    historyMap.put(adUnitId, usvList);
                }
            }
        }
        return usvList;
    }
}
