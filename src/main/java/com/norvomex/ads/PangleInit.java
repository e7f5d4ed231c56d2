/*
 * Initializes the Pangle SDK with the app id from the platform options, with debug logging in test
 * mode. It reports to the callback on success and on failure alike, so a failed init still counts
 * as a finished platform.
 */
package com.norvomex.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.PAGMInitSuccessModel;
import com.bytedance.sdk.openadsdk.api.init.PAGMConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGMSdk;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import java.util.Map;

import org.json.JSONObject;

import lifecycle.AdLifecycle;

public class PangleInit implements PlatformInitializer, AdLifecycle {
   @Override
   public void trackEvent(String eventName, Map<String, Object> params) {
   }

   @Override
   public void initialize(Activity activity, JSONObject options, boolean test, final InitCallback callback) {
      // options must not be null; a null throws, and the caller's per-platform catch skips Pangle.
      // A missing "appid" gives "".
      String pagmID = options.optString("appid");

      PAGMConfig config = new PAGMConfig.Builder()
            .appId(pagmID)
            .debugLog(test)
            .build();

      PAGMSdk.init(activity, config, new PAGMSdk.PAGMInitCallback() {
         @Override
         public void success(PAGMInitSuccessModel successModel) {
            Log.i("hoho", "PAG SDK Init Success");
            callback.onInitDropped("", "pangle");
         }

         @Override
         public void fail(PAGErrorModel errorModel) {
            Log.e("hoho", "PAG SDK Init Failed: code " + errorModel.getErrorCode() + " "
                  + errorModel.getErrorMessage());
            // Failure is reported the same way as success, so the manager still completes init.
            callback.onInitDropped("", "pangle");
         }
      });
   }
}
