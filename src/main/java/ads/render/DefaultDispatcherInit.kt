/*
 * Returns the outer instance's defaultProvider result each time it is invoked.
 */
package ads.render

class DefaultDispatcherInit(val outer: CoroutineDispatchers) : () -> Any {
	override fun invoke(): Any {
		with(outer) {
			return defaultProvider()
		}
	}
}
