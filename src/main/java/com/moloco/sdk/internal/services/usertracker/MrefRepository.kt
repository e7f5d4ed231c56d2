/*
 * Persists one user-tracker identifier as a string in the data store under a single fixed key, so
 * each store replaces the previous value.
 */
package com.moloco.sdk.internal.services.usertracker

import com.moloco.sdk.internal.services.DataStoreService

private const val MREF_KEY = "com.moloco.sdk.mref"

internal class MrefRepository(
    private val dataStoreService: DataStoreService
) : UserTrackerRepository {
    override suspend fun storeIdentifier(identifier: String) {
        dataStoreService.saveString(MREF_KEY, identifier)
    }

    override suspend fun loadIdentifier(): String? {
        return dataStoreService.readString(MREF_KEY)
    }
}
