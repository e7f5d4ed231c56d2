/*
 * Lazy initializer that returns whatever the owner's main provider yields.
 */
package app.helpers

import kotlinx.coroutines.CoroutineDispatcher

class MainDispatcherLazy(val owner: CoroutineDispatchers) : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher = owner.mainProvider()
}
