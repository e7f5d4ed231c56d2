/*
 * Provider function returning kotlinx Dispatchers.Default, the shared pool for CPU-bound work.
 */
package app.helpers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DefaultProviderFactory : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher = Dispatchers.Default
}
