/*
 * Models one bid result read from a JSON object, with its expiry time fixed when it is parsed.
 * Instances sort by price with the highest bid first. The static helpers accept a bid only if its
 * slot id matches one of the given ad response infos. fromJsonWithLink also stamps the manager's
 * link id onto the JSON and registers the bid in BidResultStore, and buildResult wraps a matched
 * bid into an AdLoadInfo.
 */
package com.bytedance.sdk.openadsdk.mediation.bidding.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adn.bidding.BidResultStore;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdResponseInfo;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Bid响应实体类
 */
public class BidResponse implements Comparable {
    /**
     * 是否上报
     */
    private final AtomicBoolean reported = new AtomicBoolean(false);
    private boolean parsed;
    /**
     * 是否缓存到本地文件的标记
     */
    private boolean cacheDisk;
    /**
     * 此 Bid 是否已加载，初始值为 false
     */
    private volatile boolean loaded = false;
    private String mAid;
    private String linkId;
    private int pricingType;
    /**
     * Lifetime in milliseconds as received; expireTime is the absolute moment it ends.
     */
    private long expiration;
    private long expireTime;
    private int biddingType;

    private String winCallback;
    private String name;
    private String price;
    private String loadPrice;
    private String adm;
    private String slotId;
    private String failCallback;
    private String appId;
    private String adExtra;
    private String admRequestId;
    private boolean parseAdm;
    private boolean ableMultipleParse;

    /**
     * The JSON must not be null; strings such as price and slot_id become empty when absent,
     * callbacks, m_aid and ad_extra become null, pricing_type defaults to 1 and the lifetime to
     * 3,000,000 ms.
     */
    public static BidResponse fromJson(JSONObject json) {
        BidResponse mResponse = new BidResponse();
        mResponse.biddingType = json.optInt("req_bidding_type");
        mResponse.price = json.optString("price");
        mResponse.loadPrice = json.optString("load_price");
        mResponse.adm = json.optString("adm");
        mResponse.name = json.optString("name");
        mResponse.appId = json.optString("app_id");
        mResponse.slotId = json.optString("slot_id");
        mResponse.winCallback = json.optString("win_callback", null);
        mResponse.failCallback = json.optString("fail_callback", null);
        mResponse.mAid = json.optString("m_aid", null);
        mResponse.adExtra = json.optString("ad_extra", null);
        mResponse.pricingType = json.optInt("pricing_type", 1);
        mResponse.admRequestId = json.optString("adm_request_id");
        // The expiry is counted from parse time, so a response parsed late expires late.
        mResponse.applyExpiration(json.optLong("expiration", 3000000L));
        mResponse.applyParseAdm(json.optInt("parse_adm"));
        mResponse.ableMultipleParse = json.optBoolean("able_multiple_parse");
        mResponse.cacheDisk = json.optBoolean("cache_disk");
        mResponse.linkId = json.optString("link_id");
        return mResponse;
    }

    public String getWinCallback() {
        return winCallback;
    }

    public String getName() {
        return name;
    }

    /**
     * Casts its argument, so comparing with anything other than a BidResponse throws; sorting a
     * list of these orders it by descending price.
     */
    @Override
    public int compareTo(Object another) {
        return comparePrice((BidResponse) another);
    }

    /**
     * Expired from the exact expireTime onward, not only after it.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public long getExpiration() {
        return expiration;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getLoadPrice() {
        return loadPrice;
    }


    public boolean isReported() {
        return reported.get();
    }

    public String getAdExtra() {
        return adExtra;
    }

    public boolean isParseAdm() {
        return parseAdm;
    }

    public String getAdmRequestId() {
        return admRequestId;
    }

    public String getPrice() {
        return price;
    }

    public String getFailCallback() {
        return failCallback;
    }

    public String getLinkId() {
        return linkId;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public boolean isCacheDisk() {
        return cacheDisk;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getMAid() {
        return mAid;
    }

    public boolean isAbleMultipleParse() {
        return ableMultipleParse;
    }

    public String getAdm() {
        return adm;
    }

    public void setFailCallback(String failCallback) {
        this.failCallback = failCallback;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public void setLoadPrice(String loadPrice) {
        this.loadPrice = loadPrice;
    }

    public void setWinCallback(String winCallback) {
        this.winCallback = winCallback;
    }

    public void setAdExtra(String adExtra) {
        this.adExtra = adExtra;
    }

    public void setAdmRequestId(String admRequestId) {
        this.admRequestId = admRequestId;
    }

    /**
     * Only the value 1 enables adm parsing; 0, a missing key or any other number leave it false.
     */
    private void applyParseAdm(int parseAdm) {
        this.parseAdm = parseAdm == 1;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setReported(boolean reported) {
        this.reported.set(reported);
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }


    public void setParsed(boolean parsed) {
        this.parsed = parsed;
    }

    public void setCacheDisk(boolean cacheDisk) {
        this.cacheDisk = cacheDisk;
    }

    /**
     * Returns null for any null argument or an empty list, and also when the bid's slot id matches
     * no entry in the list.
     */
    public static BidResponse fromJsonWithLink(JSONObject json, AdManager adManager, List<AdResponseInfo> list) {
        if (json == null || adManager == null || list == null || list.isEmpty()) {
            return null;
        }
        try {
            // Writes into the caller's JSON so both the parsed response and the stored JSON carry
            // the manager's link id; if the write fails it is reported and parsing continues.
            json.put("link_id", adManager.getLinkId());
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 87, "");
        }
        BidResponse response = fromJson(json);
        if (findMatchingSlot(response, list) == null) {
            return null;
        }
        // Only a response with a matching slot reaches the result store.
        BidResultStore.getInstance().put(adManager, response, json);
        return response;
    }


    public int getPricingType() {
        return pricingType;
    }

    public void setPricingType(int pricingType) {
        this.pricingType = pricingType;
    }

    public void setMAid(String m_aid) {
        this.mAid = m_aid;
    }

    /**
     * With the default 3,000,000 ms the response expires 50 minutes after parsing.
     */
    private void applyExpiration(long expiration) {
        this.expiration = expiration;
        expireTime = System.currentTimeMillis() + expiration;
    }

    public void setAbleMultipleParse(boolean ableMultipleParse) {
        this.ableMultipleParse = ableMultipleParse;
    }

    /**
     * 按出价比较，出价高的排在前面
     */
    public int comparePrice(BidResponse br) {
        // The other bid is compared against this one, so a higher other price gives a positive
        // result and puts this bid later, e.g. this "1.2" against "3.5" gives 1; an empty or
        // malformed price is reported and treated as equal (0).
        try {
            BigDecimal curPrice = new BigDecimal(this.getPrice());
            BigDecimal bigDecimal = new BigDecimal(br.getPrice());
            return bigDecimal.compareTo(curPrice);
        } catch (NumberFormatException e) {
            ErrorReporter.report(e, "", "", "", 301, "");
        }
        return 0;
    }


    /**
     * Null when the bid's slot id is not among the requested slots; otherwise the manager, the
     * matched slot and the bid are combined.
     */
    public static AdLoadInfo buildResult(AdManager adManager, BidResponse response, List<AdResponseInfo> requestInfoList) {
        AdResponseInfo matchingSlot = findMatchingSlot(response, requestInfoList);
        if (matchingSlot == null) {
            return null;
        }
        return new AdLoadInfo(adManager, matchingSlot, response);
    }

    /**
     * Returns the first entry whose slot id equals the bid's, or null for a null response, an
     * empty slot id, or a null or empty list.
     */
    public static AdResponseInfo findMatchingSlot(BidResponse response, List<AdResponseInfo> adResponseInfos) {
        if (response == null) {
            return null;
        }
        String slotId = response.getSlotId();
        if (TextUtils.isEmpty(slotId)) {
            return null;
        }
        if (adResponseInfos != null && !adResponseInfos.isEmpty()) {
            for (AdResponseInfo adResponseInfo : adResponseInfos) {
                if (slotId.equals(adResponseInfo.getSlotId())) {
                    return adResponseInfo;
                }
            }
        }
        return null;
    }
}
