/*
 * Wipes every entry in an InitCacheStore's preferences as a coroutine body. create makes a fresh
 * instance bound to the same cache, invoke starts it, and invokeSuspend clears and commits in one
 * pass without suspending.
 */
package com.moloco.sdk.internal.services.init;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.moloco.sdk.internal.services.init.InitCacheImpl$clearAll$2", f = "InitCache.kt", l = {}, m = "invokeSuspend")
public final class InitCacheClearAllCoroutine extends SuspendLambda implements Function2 {
    public final InitCacheStore cache;

    public InitCacheClearAllCoroutine(InitCacheStore initCacheStore, Continuation<? super InitCacheClearAllCoroutine> completion) {
        super(2, (Continuation) completion);
        this.cache = initCacheStore;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // A new instance per run keeps each coroutine's state separate, and only the cache
        // reference is carried over.
        return (Continuation<Unit>) (Continuation) new InitCacheClearAllCoroutine(this.cache, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InitCacheClearAllCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here before any edit, so the cache is left
        // untouched in that case.
        ResultKt.throwOnFailure(result);
        // commit writes synchronously on the current thread, unlike apply.
        this.cache.preferences.edit().clear().commit();
        return Unit.INSTANCE;
    }
}
