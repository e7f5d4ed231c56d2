/*
 * Holds four provider lambdas and wraps each one with k_2.b. The main wrapper calls its lambda
 * directly, and the other three use the init classes that call back into this instance.
 */
package ads.render

import jp.a1_2
import jp.f0
import ko.k_2

class CoroutineDispatchers(
	val mainProvider: () -> f0,
	val mainImmediateProvider: () -> f0,
	val ioProvider: () -> f0,
	val defaultProvider: () -> f0,
) {
	@JvmField
	val mainDispatcher = k_2.b { mainProvider() }

	@JvmField
	val mainImmediateDispatcher = k_2.b(MainImmediateDispatcherInit(this))

	@JvmField
	val ioDispatcher = k_2.b(IoDispatcherInit(this))

	@JvmField
	val defaultDispatcher = k_2.b(DefaultDispatcherInit(this))

	/**
	 * Each getter reads .value of its k_2.b wrapper and casts it to f0; mainImmediateDispatcher
	 * has no getter here.
	 */
	fun getMainDispatcher() = mainDispatcher.value as f0

	fun getIoDispatcher() = ioDispatcher.value as f0

	fun getDefaultDispatcher() = defaultDispatcher.value as f0

	/**
	 * DEFAULT takes its providers from op.s_2.a, that value's s(), qp.b.d and a1_2.a.
	 */
	companion object {
		@JvmField
		val DEFAULT = CoroutineDispatchers(
			mainProvider = { op.s_2.a },
			mainImmediateProvider = { op.s_2.a.s() },
			ioProvider = { qp.b.d },
			defaultProvider = { a1_2.a },
		)
	}
}
