/*
 * Shared Yandex handling. handleImpression reads revenueUSD and the optional network name from the
 * impression's raw JSON into revenue, currency and precision, then fires the revenue callback.
 * handleFailure is true only for NO_FILL.
 */
package com.norvomex.ads;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import org.json.JSONObject;

public abstract class YandexAdBase extends AbstractAd {
    public void handleImpression(ImpressionData data) {
        try {
            JSONObject json = new JSONObject(data.getRawData());

            // Null data or a missing revenueUSD throws into the catch before any field is set, so
            // the callback does not fire.
            double amount = json.getDouble("revenueUSD");
            currency = "USD";
            revenue = amount;
            JSONObject network = json.optJSONObject("network");
            if(network != null) {
                precision = network.optString("name");
            }

            if(this.callback != null) {
                this.callback.onRevenuePaid(YandexAdBase.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleFailure(int errorCode, String description) {
        if(errorCode == AdRequestError.Code.NO_FILL) {
            return true;
        }
        return false;
    }
}
