/*
 * Static access point for app-wide services. Five shared fields are each built by passing a
 * numbered factory to ko.k_2.b. Two helpers create an AdContext and read the core services.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.v_2;
import androidx.room.w_2;

import com.moloco.sdk.internal.android_context.AndroidContextProvider;
import com.moloco.sdk.internal.services.PlatformInit;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdContext;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class AppServices {
    @NotNull
    public static final ko.r_2 lazyCoreServices = ko.k_2.b(new androidx.room.s_2(3));
    @NotNull
    public static final ko.r_2 lazyProtoService = ko.k_2.b(new androidx.room.t_2(3));
    @NotNull
    public static final ko.r_2 lazySessionStore = ko.k_2.b(new androidx.sqlite.db.framework.d(2));
    @NotNull
    public static final ko.r_2 lazyDatabaseService = ko.k_2.b(new v_2(3));
    @NotNull
    public static final ko.r_2 lazyDatabaseAccess = ko.k_2.b(new w_2(2));

    /**
     * Builds a new AdContext on every call. It wraps the context that AndroidContextProvider
     * returns for a null argument.
     */
    @NotNull
    public static AdContext createAdContext() {
        return new AdContext(AndroidContextProvider.getContext(null));
    }

    /**
     * The cast assumes the factory behind lazyCoreServices yields a PlatformInit.
     * CrashReporterFactory and ErrorReporterFactory pass this value into each ErrorService they
     * build.
     */
    @NotNull
    public static PlatformInit getCoreServices() {
        return (PlatformInit) lazyCoreServices.getValue();
    }
}
