/* Stand-in for the Pangle SDK public API (com.bytedance.sdk.openadsdk.api), served by no registry
 * reached here: only the members the project calls. No ad server is reachable, so every ad request
 * fails with Pangle's no-ad error. */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.PAGMInitSuccessModel;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public final class PAGMSdk {
    public interface PAGMInitCallback {
        void success(PAGMInitSuccessModel successModel);

        void fail(PAGErrorModel errorModel);
    }

    /** Starts with an app id; without one Pangle fails its init. */
    public static void init(Context context, PAGMConfig config, PAGMInitCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (config.getAppId() == null || config.getAppId().isEmpty()) {
            main.post(() -> callback.fail(new PAGErrorModel(4000, "app id is empty")));
        } else {
            main.post(() -> callback.success(new PAGMInitSuccessModel()));
        }
    }
}
