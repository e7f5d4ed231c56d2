package app.dispatch3

/**
 * Reads the shared instance on every access; nothing is cached here.
 */
inline val AppRegistries.Dispatchers: FirebaseAppRegistry
	get() = FirebaseAppRegistry.getInstance()
