/*
 * Provider function returning kotlinx Dispatchers.IO, the pool for blocking work.
 */
package app.helpers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object IoProviderFactory : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher = Dispatchers.IO
}
