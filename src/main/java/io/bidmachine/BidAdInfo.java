/*
 * Flattens one OpenRTB bid, its seat and its AdCOM ad into an immutable summary: ids, seat, price,
 * adapter key, custom parameters from the auction extension, client parameters from the
 * header-bidding ad, and the creative format. Both maps are fresh HashMaps that hold copies of the
 * protobuf entries. toString shows only the bid-level ids and price.
 */
package io.bidmachine;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.explorestack.protobuf.adcom.Ad;
import com.explorestack.protobuf.openrtb.Response;

import io.bidmachine.protobuf.AdExtension;
import io.bidmachine.protobuf.headerbidding.HeaderBiddingAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BidAdInfo implements models.AdResponse {
    @NonNull
    public final String bidId;
    @Nullable
    public final String demandSource;
    public final double price;
    @NonNull
    public final String creativeId;
    @Nullable
    public final String cid;

    @NonNull
    public final HashMap<String, Object> customParams;
    @NonNull
    public final String adapterKey;
    @NonNull
    public final HashMap<String, String> clientParams;
    @Nullable
    public final CreativeFormat creativeFormat;

    public BidAdInfo(@NonNull AdsType adsType, @NonNull Response.Seatbid seatbid, @NonNull Response.Seatbid.Bid bid, @NonNull Ad ad, @NonNull NetworkAdapter adapter, @Nullable AdExtension bmAuctionAdExtension) {
        bidId = bid.getId();
        demandSource = seatbid.getSeat();
        price = bid.getPrice();
        bid.getDeal();
        String[] advertisersDomains = null;
        creativeId = ad.getId();
        cid = bid.getCid();
        if (ad.getAdomainCount() > 0) {
            List<String> domains = ad.getAdomainList();
            advertisersDomains = domains.toArray(new String[0]);
        }
        HashMap<String, Object> dereferencedCustomParams = new HashMap<>();
        // Any exception while reading the extension's map is swallowed, so a bad extension never
        // stops the bid from being built.
        try {
            if (bmAuctionAdExtension != null) {
                dereferencedCustomParams.putAll(bmAuctionAdExtension.getCustomParamsMap());
            }
        } catch (Exception ignored) {
        }
        customParams = dereferencedCustomParams;
        adapterKey = adapter.getKey();
        // The ads type decides where the header-bidding payload sits in the ad. A null payload or
        // a null map leaves clientParams empty.
        HeaderBiddingAd headerBiddingAd = adsType.obtainHeaderBiddingAd(ad);
        HashMap<String, String> parameters = new HashMap<>();
        if (headerBiddingAd != null) {
            Map<String, String> clientParameters = headerBiddingAd.getClientParamsMap();
            if (clientParameters != null) {
                parameters.putAll(clientParameters);
            }
        }
        clientParams = parameters;
        // Precedence: a display ad with a banner or non-empty markup is Banner even if it also has
        // a native object. A display ad with neither is Native only if it has a native object, and
        // null otherwise. Video is chosen only when there is no display at all. For example,
        // display with adm set and native present gives Banner.
        CreativeFormat cf = null;
        if (ad.hasDisplay()) {
            Ad.Display display = ad.getDisplay();
            if (display.hasBanner() || !TextUtils.isEmpty(display.getAdm())) {
                cf = CreativeFormat.Banner;
            } else if (display.hasNative()) {
                cf = CreativeFormat.Native;
            }
        } else if (ad.hasVideo()) {
            cf = CreativeFormat.Video;
        }
        creativeFormat = cf;
    }

    @Override
    @NonNull
    public final String toString() {
        return "id=" + bidId
                + ", demandSource=" + demandSource
                + ", price=" + price
                + ", creativeId=" + creativeId
                + ", cid=" + cid;
    }
}
