/*
 * Holds three dispatcher provider functions and resolves the main and IO dispatchers lazily on
 * first read, through initializer objects that call back into this instance's providers; DEFAULT
 * wires in the standard kotlinx Dispatchers singletons.
 */
package app.helpers

import kotlinx.coroutines.CoroutineDispatcher

class CoroutineDispatchers(
    val mainProvider: MainProviderFactory,
    val ioProvider: IoProviderFactory,
    val defaultProvider: DefaultProviderFactory
) {
    /**
     * Resolved once, on first access, through the owner's mainProvider.
     */
    val mainDispatcher: CoroutineDispatcher by lazy(MainDispatcherLazy(owner = this))
    val ioDispatcher: CoroutineDispatcher by lazy(IoDispatcherLazy(owner = this))

    @Suppress("unused")
    private val defaultDispatcherInitializer: CoroutineDispatcher by lazy(DefaultDispatcherInit(owner = this))

    companion object {
        @JvmField
        val DEFAULT: CoroutineDispatchers = CoroutineDispatchers(
            mainProvider = MainProviderFactory,
            ioProvider = IoProviderFactory,
            defaultProvider = DefaultProviderFactory
        )
    }
}
