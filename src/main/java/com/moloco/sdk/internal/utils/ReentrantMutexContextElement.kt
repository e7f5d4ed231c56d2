package com.moloco.sdk.internal.utils

import kotlin.coroutines.CoroutineContext

/**
 * A coroutine context element which indicates that there is an owner of the [key] mutex
 * in this coroutine context.
 */
public class ReentrantMutexContextElement(
    override val key: ReentrantMutexContextKey,
) : CoroutineContext.Element
