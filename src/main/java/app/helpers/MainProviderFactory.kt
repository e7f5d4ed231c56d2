/*
 * Provider function returning kotlinx Dispatchers.Main, the UI-thread dispatcher.
 */
package app.helpers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object MainProviderFactory : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher = Dispatchers.Main
}
