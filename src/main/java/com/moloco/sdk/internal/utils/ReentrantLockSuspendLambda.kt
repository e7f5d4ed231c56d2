/*
 * Wraps a suspend function so that each invoke runs it while holding the given mutex, one caller
 * at a time.
 */
package com.moloco.sdk.internal.utils

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ReentrantLockSuspendLambda<T>(
    private val mutex: Mutex,
    private val function: suspend () -> T,
) {
    suspend operator fun invoke(): T {
        return mutex.withLock {
            function.invoke()
        }
    }
}
