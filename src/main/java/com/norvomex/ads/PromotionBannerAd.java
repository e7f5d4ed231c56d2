package com.norvomex.ads;

import android.view.View;

import com.norvomex.ads.promote.delicious.VideoActivity;

import java.util.Map;

import lib.sdk.ads.ui.banner.BannerViewBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Promotion banner: loaded with the icon of the unit's app; shown as the strip of promoted apps
 * (the promotion config's "banner", {"apps": [ids]}, else the unit's app alone). A tap on an app
 * opens its promotion screen.
 */
public class PromotionBannerAd extends PromotionAdBase {
    private View bannerView;

    @Override
    protected String creativeKey() {
        return "icon";
    }

    @Override
    public void show(final StatusListener listener) {
        // The banner's show is reported by AdCore.showBanner, which adds the view.
        statusListener = listener;
        destroyed = true;
        JSONObject strip = PromotionInit.config.data.optJSONObject("banner");
        if (strip == null) {
            strip = new JSONObject(Map.of("apps", new JSONArray().put(Integer.parseInt(adUnit))));
        }
        int height = (int) (60 * activity.getResources().getDisplayMetrics().density);
        bannerView = BannerViewBuilder.create(activity, PromotionInit.config, strip, height, new BannerViewBuilder.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, JSONObject item) {
                listener.onClicked(PromotionBannerAd.this);
                VideoActivity.launch(activity, "banner", item.optInt("id"), PromotionInit.config, activity.getPackageName());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Taken off the screen: its icon stays on disk, so the next show shows it again.
        destroyed = false;
        bannerView = null;
    }

    @Override
    public View getView() {
        return bannerView;
    }
}
