package com.moloco.sdk.internal.services.usertracker

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

/**
 * Provides a persistent user id: loads the stored one, or generates and stores a new one.
 */
internal class UserIdProvider(
    private val idGenerator: IdGenerator,
    private val idRepository: UserTrackerRepository
) : UserTrackerCallback {
    private val mutex = Mutex()

    override suspend fun getIdentifier(): String? {
        // The lock makes load-then-store atomic, so concurrent first calls cannot generate and
        // store two different ids.
        mutex.withLock {
            val userId = idRepository.loadIdentifier()
            return userId ?: UUID.randomUUID().toString().also { id ->
                idRepository.storeIdentifier(id)
            }
        }
    }
}
