/* Stand-in for the Pangle SDK public API (com.bytedance.sdk.openadsdk.api), served by no registry
 * reached here: only the members the project calls. No ad server is reachable, so every ad request
 * fails with Pangle's no-ad error. */
package com.bytedance.sdk.openadsdk.api.model;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class PAGErrorModel {
    /** Pangle's "no ad" code. */
    public static final int NO_AD = 20001;

    private final int errorCode;
    private final String errorMessage;

    public PAGErrorModel(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Stand-in internals: a request answered with no ad, on the main thread. */
    public static void failLoad(Consumer<PAGErrorModel> onError) {
        PAGErrorModel error = new PAGErrorModel(NO_AD, "no ad");
        new Handler(Looper.getMainLooper()).post(() -> onError.accept(error));
    }
}
