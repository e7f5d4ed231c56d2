/*
 * get() always returns the same value; the no-argument constructor creates a new single-thread
 * executor for each holder.
 */
package ads.render

import java.util.concurrent.Executors
import y5.Provider

class SingleThreadExecutorHolder(val value: Any) : Provider {
	constructor() : this(Executors.newSingleThreadExecutor())

	override fun get(): Any = value
}
