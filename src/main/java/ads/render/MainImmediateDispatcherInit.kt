/*
 * Returns mainImmediateProvider's result, cast to f0, on each invocation.
 */
package ads.render

import jp.f0

class MainImmediateDispatcherInit(val outer: CoroutineDispatchers) : () -> Any {
	override fun invoke(): Any {
		with(outer) {
			return mainImmediateProvider() as f0
		}
	}
}
