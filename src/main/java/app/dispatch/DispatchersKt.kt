/*
 * Adds a Dispatchers property to AppRegistries that calls FirebaseAppRegistry.getInstance() on
 * every read.
 */
package app.dispatch

inline val AppRegistries.Dispatchers: FirebaseAppRegistry
	get() = FirebaseAppRegistry.getInstance()
