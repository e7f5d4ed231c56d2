package com.bytedance.sdk.openadsdk.mediation.adr.utils;

import android.view.PixelCopy;

/**
 * Reports a pixel copy that produced no source data.
 */
public final class PixelCopyUtils {

    public static void finishPixelCopy(PixelCopy.OnPixelCopyFinishedListener listener) {
        listener.onPixelCopyFinished(PixelCopy.ERROR_SOURCE_NO_DATA);
    }

}
