/*
 * Builds the App.Release protobuf for ad requests from BuildInfo: the type is "debug" when the app
 * is debuggable and "release" otherwise, and the SHA-1 and SHA-256 signing signatures are added
 * when available.
 */
package io.bidmachine;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.explorestack.protobuf.adcom.Context;

public final class AppReleaseFactory {

    @NonNull
    public static Context.App.Release createAppRelease(@NonNull android.content.Context context) {
        BuildInfo buildInfo = BuildInfo.obtain(context);
        Context.App.Release.Builder appRelease = com.explorestack.protobuf.adcom.Context.App.Release.newBuilder();

        appRelease.setType(buildInfo.isDebuggable() ? "debug" : "release");

        // A null or empty signature leaves its field unset instead of writing an empty string.
        String signatureSHA1 = buildInfo.getSha1Signature(context);
        if (!TextUtils.isEmpty(signatureSHA1)) {
            appRelease.setSignatureSHA1(signatureSHA1);
        }

        String signatureSHA256 = buildInfo.getSha256Signature(context);
        if (!TextUtils.isEmpty(signatureSHA256)) {
            appRelease.setSignatureSHA256(signatureSHA256);
        }

        return appRelease.build();
    }
}
