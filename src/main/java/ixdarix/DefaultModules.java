package ixdarix;

import kotlin.collections.v0;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies one shared AdRouter built from five results of v0.f().
 */
public final class DefaultModules {
    @NotNull
    public static final AdRouter defaultModule = new AdRouter(v0.f(), v0.f(), v0.f(), v0.f(), v0.f());
}
