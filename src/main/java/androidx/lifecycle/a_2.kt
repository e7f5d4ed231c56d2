/*
 * Declares six static extension functions on a nullable DefaultLifecycleObserver; each takes a
 * LifecycleOwner and has an empty body, so calling any of them has no effect, even on a null
 * receiver.
 */
package androidx.lifecycle

object a_2 {
    @JvmStatic
    fun DefaultLifecycleObserver?.a(owner: LifecycleOwner) {}

    @JvmStatic
    fun DefaultLifecycleObserver?.b(owner: LifecycleOwner) {}

    @JvmStatic
    fun DefaultLifecycleObserver?.c(owner: LifecycleOwner) {}

    @JvmStatic
    fun DefaultLifecycleObserver?.d(owner: LifecycleOwner) {}

    @JvmStatic
    fun DefaultLifecycleObserver?.e(owner: LifecycleOwner) {}

    @JvmStatic
    fun DefaultLifecycleObserver?.f(owner: LifecycleOwner) {}
}
