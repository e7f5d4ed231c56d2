package com.norvomex.ads;

import com.norvomex.ads.promote.CreativeCache;

import org.json.JSONObject;

import lib.sdk.callbacks.CreativeCallback;

/**
 * A promotion unit: its adUnit is the id of a promoted app in the promotion config. A load fetches
 * the app's creative through the creative cache; the ad is ready once the file is on disk.
 */
public abstract class PromotionAdBase extends AbstractAd {
    protected boolean ready = false;

    /** The app's creative that a load fetches: "video" or "icon". */
    protected abstract String creativeKey();

    protected JSONObject app() {
        try {
            return PromotionInit.config == null ? null : PromotionInit.config.findApp(Integer.parseInt(adUnit));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean isReady() {
        // destroyed is set while the ad is on screen, as the other networks' ads do.
        return ready && !destroyed;
    }

    @Override
    public void doLoad() {
        ready = false;
        JSONObject app = app();
        if (app == null) {
            loadFailed(3, "no promoted app " + adUnit);
            return;
        }
        final String url = app.optString(creativeKey());
        CreativeCache.getCreativePath(url, new CreativeCallback() {
            @Override
            public void onSuccess(String path) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        ready = true;
                        if (listener != null) {
                            listener.onLoaded(PromotionAdBase.this);
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFailed(2, "creative not fetched: " + url);
                    }
                });
            }
        });
    }

    private void loadFailed(int code, String message) {
        loading = false;
        if (listener != null) {
            listener.onLoadFailed(this, code, message);
        }
    }

    @Override
    public boolean handleFailure(int code, String message) {
        return false;
    }
}
