/*
 * Returns the outer instance's ioProvider result each time it is invoked.
 */
package ads.render

class IoDispatcherInit(val outer: CoroutineDispatchers) : () -> Any {
	override fun invoke(): Any {
		with(outer) {
			return ioProvider()
		}
	}
}
